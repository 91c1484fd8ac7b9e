package net.obroren.fv;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import net.obroren.fv.uiAdapters.CropSelectionRowAdapter;

/**
 * Seeds tab: every crop of CropLibrary.
 */
public class SeedTab extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_list);
        setListAdapter(new CropSelectionRowAdapter(this));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The adapter's item id is the crop id.
        Bundle bundle = new Bundle();
        bundle.putLong("selectedCropId", id);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // The result is set on the parent Selector, as FavouriteTab does.
        this.getParent().setResult(RESULT_OK, mIntent);

        finish();
    }
}
