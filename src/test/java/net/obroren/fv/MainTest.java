package net.obroren.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Starts the app as the launcher does: through the manifest's MAIN/LAUNCHER activity. */
    @Test
    public void launcherStartsMainWithEmptyListAndIntro() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.obroren.fv");
        assertNotNull(launch);
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();

        assertEquals(0, main.getListView().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_list).getVisibility());
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertNotNull(intro.findViewById(R.id.btnOK));
    }
}
