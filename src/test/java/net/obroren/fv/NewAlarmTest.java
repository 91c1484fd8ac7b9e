/*
 * Tests the new-timer form. chooseSeed presses Choose, builds Selector from the intent the form
 * started, and attaches SeedTab as Selector's child. It then taps a crop by name and hands
 * Selector's result back to the form, the same way the real selection works. The tests check the
 * fields the form fills in, its validation toasts, and what Create stores and arms.
 */
package net.obroren.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.obroren.fv.helpers.CropLibrary;
import net.obroren.fv.helpers.TimersDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewAlarmTest {

    final Context app = RuntimeEnvironment.getApplication();

    /** Presses Choose on NewAlarm, runs the seeds tab as Selector's child and taps the named crop. */
    static void chooseSeed(NewAlarm form, String cropName) {
        form.findViewById(R.id.btn_Choose).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        // SeedTab sets its result on its parent, so Selector must exist and be attached before the
        // tap.
        Selector selector = Robolectric.buildActivity(Selector.class, choose.intent).setup().get();
        SeedTab seeds = Robolectric.buildActivity(SeedTab.class).setup().get();
        shadowOf(seeds).setParent(selector);
        shadowOf(seeds.getListView()).performItemClick(position(seeds.getListView(), cropName));
        assertTrue(seeds.isFinishing());
        // The form receives Selector's result code and intent, not SeedTab's.
        shadowOf(form).receiveResult(choose.intent, shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
    }

    static int position(ListView list, String cropName) {
        int position = 0;
        // The adapter items are Crop objects, matched on cropName; a missing name runs past the
        // end and throws.
        while (!((Crop) list.getAdapter().getItem(position)).cropName.equals(cropName)) {
            position++;
        }
        return position;
    }

    static String growingTime(ListView list, String cropName) {
        return MainTest.text(list.getAdapter().getView(position(list, cropName), null, list), R.id.cropSel_txReady);
    }

    @Test
    public void addChooseSeedAndCreateStoresTimerAndArmsAlarm() throws Exception {
        ActivityController<Main> running = MainTest.runMain();
        Main main = running.get();
        main.findViewById(R.id.btn_add).performClick();
        // Pausing and stopping Main stands in for it going to the background while the form is
        // open.
        running.pause().stop();
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        NewAlarm form = Robolectric.buildActivity(NewAlarm.class, add.intent).setup().get();
        View screen = form.getWindow().getDecorView();

        chooseSeed(form, "Watermelon");
        assertEquals("Watermelon", MainTest.text(screen, R.id.txCrop));
        assertEquals(R.drawable.pic99,
                shadowOf(form.findViewById(R.id.imgSelectedCrop).getBackground()).getCreatedFromResId());
        // Choosing an ordinary crop shows the adjustment controls and keeps the custom-name field
        // hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llAdjustments).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.llCustomName).getVisibility());
        assertTrue(MainTest.text(screen, R.id.txReadyDate).length() > 0);
        ((TextView) form.findViewById(R.id.txFarmName)).setText("3");
        form.findViewById(R.id.btn_Create).performClick();

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        FVTimer timer = new TimersDBAdapter(app).fetchNextTimer();
        assertEquals(99L, (long) timer.getCrop().id);
        assertEquals("3", timer.getFarmNo());
        long expected = System.currentTimeMillis() + (3 * 24 + 23) * MainTest.HOUR;
        // The ready time is now plus the crop's growing time, checked within one minute.
        assertTrue(Math.abs(expected - timer.getStartTime()) < 60 * 1000L);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(MainTest.alarms()).peekNextScheduledAlarm();
        assertEquals(timer.getStartTime(), alarm.triggerAtTime);
        // The alarm's PendingIntent is aimed at AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, null);
        // The created-alarm toast and the new row show once Main has the result and is resumed.
        running.restart().start().resume();
        assertEquals(main.getString(R.string.main_msg_alarm_created), ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.getListView().getCount());
    }

    @Test
    public void seedsTabListsEveryCropWithItsGrowingTime() {
        ListView list = Robolectric.buildActivity(SeedTab.class).setup().get().getListView();

        assertEquals(CropLibrary.crops.size(), list.getCount());
        assertEquals("3 days and 23 hours.", growingTime(list, "Artichoke"));
        assertEquals("2 days.", growingTime(list, "Daffodil"));
        assertEquals("10 hours.", growingTime(list, "Acorn Squash"));
        // The custom crop shows an instruction in place of a growing time.
        assertEquals("Select to enter your own alarm", growingTime(list, " - Custom Timer - "));
    }

    @Test
    public void createRejectsMissingCropPastDateAndUnnamedCustomCrop() throws Exception {
        NewAlarm form = Robolectric.buildActivity(NewAlarm.class).setup().get();
        View screen = form.getWindow().getDecorView();

        form.findViewById(R.id.btn_Create).performClick();
        // With no crop chosen, Create reports the missing-date message.
        assertEquals(form.getString(R.string.new_lb_missing_date), ShadowToast.getTextOfLatestToast());

        chooseSeed(form, "Watermelon");
        form.findViewById(R.id.btn_AdjustAlarm).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, Calendar.JANUARY, 1);
        MainTest.confirm();
        // Two confirms: the first accepts the past date and opens the time picker, and the second
        // accepts the time.
        MainTest.confirm();
        assertTrue(MainTest.text(screen, R.id.txReadyDate).contains("2020"));
        form.findViewById(R.id.btn_Create).performClick();
        assertEquals(form.getString(R.string.new_lb_too_late_date), ShadowToast.getTextOfLatestToast());

        chooseSeed(form, " - Custom Timer - ");
        assertEquals(View.VISIBLE, form.findViewById(R.id.llCustomName).getVisibility());
        form.findViewById(R.id.btn_Create).performClick();
        // Choosing the custom crop shows the name field, and an empty name is rejected.
        assertEquals("You must enter a custom name.", ShadowToast.getTextOfLatestToast());

        assertEquals(0, MainTest.count(new TimersDBAdapter(app)));
        // None of the three rejections stores a row or closes the form.
        assertFalse(form.isFinishing());
        form.findViewById(R.id.btn_Cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }
}
