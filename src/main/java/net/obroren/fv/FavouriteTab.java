/*
 * Lists the favourite crops from the timers database. Tapping a row returns that row's crop_id to
 * the parent activity as selectedCropId and closes the tab, and a long-press menu removes the
 * favourite. The cursor is requeried after a removal and on resume so the list follows database
 * changes. The database adapter is closed when the activity is destroyed.
 */
package net.obroren.fv;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.obroren.fv.helpers.TimersDBAdapter;
import net.obroren.fv.uiAdapters.SelectionRowAdapter;

/**
 * Favourite crops tab.
 */
public class FavouriteTab extends ListActivity {

    // Menu constants
    private static final int MENU_REMOVE_FROM_FAVOURITES = Menu.FIRST;

    private Cursor mCropsCursor;
    private TimersDBAdapter mDbAdapter;
    /**
     * Tag for debugging.
     */
    private static final String TAG = "[FAVOURITETAB] ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mDbAdapter = new TimersDBAdapter(this);
        } catch (Exception e) {
            Utils.showToast(this, "Could not open database, please make sure SD card is present and NOT mounted.");
            finish();
            return;
        }
        mCropsCursor = mDbAdapter.fetchAllFavourites();

        setContentView(R.layout.selection_list);
        // The activity manages this cursor, so the cursor follows the activity lifecycle.
        startManagingCursor(mCropsCursor);
        SelectionRowAdapter uiAdapter = new SelectionRowAdapter(this, mCropsCursor);
        setListAdapter(uiAdapter);
        registerForContextMenu(getListView());

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, MENU_REMOVE_FROM_FAVOURITES, 0, getString(R.string.remove_from_favourites));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case MENU_REMOVE_FROM_FAVOURITES:
                // The menu's list position selects the cursor row, and column 0 of that row is
                // passed to deleteFavourite as the favourite's row id.
                mCropsCursor.moveToPosition(info.position);
                long rowId = mCropsCursor.getLong(0);
                removeSelectedItem(rowId);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        mCropsCursor.moveToPosition(position);
        Long selectedCropId = mCropsCursor.getLong(mCropsCursor.getColumnIndexOrThrow("crop_id"));
        Bundle bundle = new Bundle();
        bundle.putLong("selectedCropId", selectedCropId);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // The result is set on the parent activity, so this tab must be hosted inside one for
        // getParent() to be non-null.
        this.getParent().setResult(RESULT_OK, mIntent);

        finish();
    }

    private void removeSelectedItem(long rowId) {
        mDbAdapter.deleteFavourite(rowId);
        // Requerying refreshes the list so the removed row disappears.
        mCropsCursor.requery();
    }

    @Override
    protected void onResume() {
        // The cursor is still null if onCreate stopped early because the database could not be
        // opened.
        if (mCropsCursor != null) {
            mCropsCursor.requery();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when the database could not be opened
        if (mDbAdapter != null) {
            mDbAdapter.close();
        }
    }
}
