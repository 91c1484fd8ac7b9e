/*
 * Drives the favourites tab as a child of Selector. It seeds two favourites, checks how a row is
 * drawn, and removes one through the context menu. It then taps the one that is left and expects
 * its crop id back as Selector's result, because FavouriteTab sets its result on its parent.
 */
package net.obroren.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import net.obroren.fv.helpers.TimersDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTabTest {

    @Test
    public void listsFavouritesHandsTappedCropBackAndRemovesOne() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(RuntimeEnvironment.getApplication());
        db.createFavourite(MainTest.WATERMELON);
        // The rows follow the order of insertion, so row 1 is crop 1, which is drawn as Acorn
        // Squash with a ten hour growing time.
        db.createFavourite(1L);
        Selector selector = Robolectric.buildActivity(Selector.class).setup().get();
        FavouriteTab faves = Robolectric.buildActivity(FavouriteTab.class).setup().get();
        // The parent must be attached before the tap, or the tab would have no Selector to set its
        // result on.
        shadowOf(faves).setParent(selector);

        assertEquals(2, faves.getListView().getCount());
        View row = faves.getListAdapter().getView(1, null, faves.getListView());
        assertEquals("Acorn Squash", ((TextView) row.findViewById(R.id.cropSel_txCropName)).getText().toString());
        assertEquals("10 hours.", ((TextView) row.findViewById(R.id.cropSel_txReady)).getText().toString());

        // Removing row 0 deletes the watermelon favourite, so the only database row left is crop
        // 1.
        MainTest.contextMenu(faves, 0, R.string.remove_from_favourites);
        assertEquals(1, faves.getListView().getCount());
        Cursor left = db.fetchAllFavourites();
        assertTrue(left.moveToFirst());
        assertEquals(1L, left.getLong(left.getColumnIndexOrThrow("crop_id")));
        assertFalse(left.moveToNext());
        left.close();

        shadowOf(faves.getListView()).performItemClick(0);
        assertTrue(faves.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The key is the same selectedCropId that SeedTab uses, so the caller handles both tabs
        // alike.
        assertEquals(1L, shadowOf(selector).getResultIntent().getLongExtra("selectedCropId", 0));
    }
}
