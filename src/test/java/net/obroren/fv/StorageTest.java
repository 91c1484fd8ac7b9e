/*
 * Checks the timers database as it is stored. One test writes an FVTimer through TimersDBAdapter,
 * reads it back two ways, then opens the file directly to check its version and tables. The other
 * test blocks the database folder and expects Main to report this and finish.
 */
package net.obroren.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.obroren.fv.helpers.CropLibrary;
import net.obroren.fv.helpers.TimersDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void newDatabaseIsMadeInExternalFolderAtVersion9AndKeepsTimers() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        FVTimer timer = new FVTimer();
        timer.setCrop(CropLibrary.crops.get(MainTest.CUSTOM_CROP));
        timer.setStartTime(System.currentTimeMillis() + MainTest.HOUR);
        timer.setCustomName("Magic Beans");
        timer.setFarmNo("4");
        // Uses the createTimer overload that takes a whole FVTimer rather than separate fields.
        long id = db.createTimer(timer);

        // Fetching by id and fetching the next timer must both map every column back into the
        // FVTimer.
        for (FVTimer read : new FVTimer[] {db.fetchTimer(id), db.fetchNextTimer()}) {
            assertEquals(id, read.getId());
            assertEquals(timer.getStartTime(), read.getStartTime());
            assertEquals(MainTest.CUSTOM_CROP, (long) read.getCrop().id);
            assertEquals("Magic Beans", read.getCustomName());
            assertEquals("4", read.getFarmNo());
        }

        // The database lives in a farmville folder on external storage and is opened read-only
        // here.
        File file = new File(Environment.getExternalStorageDirectory(), "farmville/farmville.db");
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The stored user version must be 9.
        assertEquals(9, stored.getVersion());
        List<String> columns = new ArrayList<String>();
        Cursor info = stored.rawQuery("PRAGMA table_info(timers)", null);
        while (info.moveToNext()) {
            columns.add(info.getString(info.getColumnIndexOrThrow("name")));
        }
        info.close();
        assertTrue(columns.contains("customName") && columns.contains("farmNo"));
        // The query throws if the faves table is missing; the cursor is closed at once.
        stored.query("faves", null, null, null, null, null, null).close();
        stored.close();
    }

    @Test
    public void mainSaysSoAndClosesWhenDatabaseFolderCannotBeMade() throws Exception {
        // A plain file with the folder's name stops the database folder from being created.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "farmville").createNewFile());

        // Only create() runs, because Main is expected to give up there.
        Main main = Robolectric.buildActivity(Main.class).create().get();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open database"));
        assertTrue(main.isFinishing());
    }
}
