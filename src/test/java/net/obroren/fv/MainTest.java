/*
 * Tests the main timer list screen from end to end under Robolectric. Each test seeds the timers
 * database through TimersDBAdapter and starts Main. It then acts through a list context menu, the
 * options menu, dialogs or activity results. Finally it checks the list, the stored rows, toasts
 * and the alarm that peekNextScheduledAlarm reports. The static helpers runMain, contextMenu,
 * confirm, alarms, count and text are also used by the other test classes, so a change to them
 * affects those tests too.
 */
package net.obroren.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import net.obroren.fv.helpers.TimersDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Milliseconds in an hour (3,600,000); the tests add multiples of it to
     * System.currentTimeMillis() to place timers in the past or the future.
     */
    static final long HOUR = 60 * 60 * 1000L;
    /**
     * A crop id that the tests treat as the custom-timer crop: its rows show the timer's custom
     * name, and the alarm falls back to " - Custom Timer - " when no timer row is found.
     */
    static final long CUSTOM_CROP = 11061975L;
    static final long WATERMELON = 99L; // 3 days 23 hours

    /**
     * Each test starts from an empty database and empty preferences, which the first-start
     * assertions rely on.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /** Main as it starts after the first run: the intro was confirmed before. */
    static ActivityController<Main> runMain() {
        // Setting showIntro1 in advance keeps the intro dialog from opening; commit writes the
        // value synchronously, before Main reads it in onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showIntro1", true).commit();
        // setup() runs create, start and resume, so the list has already been filled from the
        // database when this returns.
        return Robolectric.buildActivity(Main.class).setup();
    }

    static Main startMain() {
        return runMain().get();
    }

    /** Long-presses a row the way the list does, then picks the context menu entry with that text. */
    static void contextMenu(ListActivity screen, int position, int itemText) {
        // Idling first lets pending layout finish; getChildAt counts only laid-out children, so
        // position must be a row that is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        View row = screen.getListView().getChildAt(position);
        assertTrue(screen.getListView().showContextMenuForChild(row));
        // Robolectric shows the context menu as an AlertDialog whose adapter items are the
        // MenuItems, so the wanted entry is found by comparing titles with the resource string.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        int index = 0;
        // The search has no bound: if no title matches, the index runs past the adapter's end and
        // the call throws instead of failing an assertion.
        while (!((MenuItem) items.getItem(index)).getTitle().equals(screen.getString(itemText))) {
            index++;
        }
        shadowOf(menu).clickOnItem(index);
        // The second idle runs the work that the menu handler posted, such as refreshing the list,
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        // DatePickerDialog and TimePickerDialog are AlertDialogs, so this also presses their
        // positive button; the idle then lets the callbacks run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlarmManager alarms() {
        // The same service that Main and the receivers schedule with, so its shadow shows what
        // they armed.
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    static int count(TimersDBAdapter db) {
        Cursor c = db.fetchAllTimers();
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Starts the app as the launcher does: through the manifest's MAIN/LAUNCHER activity. */
    @Test
    public void launcherStartsMainWithEmptyListAndIntro() throws Exception {
        // Resolved from the merged manifest, so this fails if Main no longer has the MAIN/LAUNCHER
        // filter.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("net.obroren.fv");
        assertNotNull(launch);
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
        Main main = controller.get();

        assertEquals(0, main.getListView().getCount());
        // With no timers, the empty_list view takes the place of the rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_list).getVisibility());
        // No app handles speech here, so the speak button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_add_speech).getVisibility());
        // showIntro1 is not set here, so the intro dialog opens on this first start.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertNotNull(intro.findViewById(R.id.btnOK));

        controller.destroy();
        // Destroying the activity must close the adapter's database; the test checks this through
        // mDbAdapter.getDb().
        assertFalse(main.mDbAdapter.getDb().isOpen());
    }

    @Test
    public void introShareOpensBrowserAndOkIsRemembered() {
        // Built without runMain, so the intro dialog shows.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();

        intro.findViewById(R.id.addFBMeBtn).performClick();
        // The share button starts an ACTION_VIEW intent for the sharer address, not a send intent.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getDataString().startsWith("http://www.facebook.com/sharer.php"));

        intro.findViewById(R.id.btnOK).performClick();
        assertFalse(intro.isShowing());
        // OK both dismisses the dialog and stores showIntro1 as true, which is the value runMain
        // sets in advance.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("showIntro1", false));
    }

    @Test
    public void goPaidPromptShowsOnThirtiethStartAndOpensMarket() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // Starting at 28, the first start raises the count to 29 with no prompt, and the second
        // raises it to 30 and shows the prompt. The prompt is therefore tied to reaching 30, not
        // to every start.
        sp.edit().putInt("usageCount", 28).commit();

        startMain();
        // A null result means that no alert dialog opened on the 29th start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(29, sp.getInt("usageCount", 0));

        Main main = startMain();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        confirm();
        // Confirming the prompt opens PAID_MARKET_URL.
        assertEquals(Main.PAID_MARKET_URL, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void listShowsTimersEarliestFirstWithNameReadyDateAndTimeLeft() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long now = System.currentTimeMillis();
        // 26 h 5 min 30 s ahead. The spare 30 seconds keep the shown time left at "1 day 2 hr 5
        // mins" even after a few milliseconds pass, because the seconds are not shown.
        long ready = now + 26 * HOUR + 5 * 60 * 1000L + 30 * 1000L;
        db.createTimer(CUSTOM_CROP, now + 50 * HOUR, "Magic Beans", "2");
        db.createTimer(WATERMELON, ready, "", "");
        // Inserted out of order, with an expired row and a null farm number, so the list must sort
        // by start time and still cope with a null.
        db.createTimer(1L, now - HOUR, "", null);

        Main main = startMain();

        assertEquals(3, main.getListView().getCount());
        View expired = main.getListAdapter().getView(0, null, main.getListView());
        assertEquals("Acorn Squash", text(expired, R.id.timerRow_txCropName));
        assertEquals(main.getString(R.string.main_list_expired), text(expired, R.id.timerRow_txExpiry));
        // The expired row's name is drawn in the colour 0xFFAA0000, unlike pending rows.
        assertEquals(0xFFAA0000, ((TextView) expired.findViewById(R.id.timerRow_txCropName)).getCurrentTextColor());
        View pending = main.getListAdapter().getView(1, null, main.getListView());
        assertEquals("Watermelon", text(pending, R.id.timerRow_txCropName));
        // The ready date uses the default locale's MEDIUM date and SHORT time format.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(ready),
                text(pending, R.id.timerRow_txReady));
        assertEquals("1 day 2 hr 5 mins", text(pending, R.id.timerRow_txExpiry));
        View custom = main.getListAdapter().getView(2, null, main.getListView());
        // A custom timer shows its custom name followed by its farm number in brackets.
        assertEquals("Magic Beans (2)", text(custom, R.id.timerRow_txCropName));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void replantRestartsTimerFromNowWithCropDefaultTime() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long id = db.createTimer(WATERMELON, System.currentTimeMillis() - HOUR, "", "");
        Main main = startMain();

        contextMenu(main, 0, R.string.replant);

        // Replant counts from now plus the crop's full growing time, 95 hours for this crop, and
        // not from the old start.
        long expected = System.currentTimeMillis() + (3 * 24 + 23) * HOUR;
        long startTime = db.fetchTimer(id).getStartTime();
        // The one-minute tolerance covers the time that passes between the replant and this line.
        assertTrue(Math.abs(expected - startTime) < 60 * 1000L);
        // Replant also re-arms the alarm at exactly the new stored start time.
        assertEquals(startTime, shadowOf(alarms()).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void adjustTimeTakesDateThenTimeAndStoresIt() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long id = db.createTimer(WATERMELON, System.currentTimeMillis() + HOUR, "", "");
        Main main = startMain();

        contextMenu(main, 0, R.string.main_adjust_time);
        // Adjust opens a date picker first, and confirming it opens a time picker; each is taken
        // as the newest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, Calendar.MARCH, 4);
        confirm();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time picker opens in 24-hour mode.
        assertTrue(shadowOf(time).getIs24HourView());
        time.updateTime(17, 45);
        confirm();

        Calendar stored = Calendar.getInstance();
        // Read back in the default time zone, the same one the pickers used, so each field matches
        // what was chosen; seconds are not checked.
        stored.setTimeInMillis(db.fetchTimer(id).getStartTime());
        assertEquals(2030, stored.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, stored.get(Calendar.MONTH));
        assertEquals(4, stored.get(Calendar.DAY_OF_MONTH));
        assertEquals(17, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, stored.get(Calendar.MINUTE));
    }

    @Test
    public void addToFavouritesStoresTheRowsCrop() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        db.createTimer(1L, System.currentTimeMillis() + HOUR, "", "");
        // The watermelon timer starts later, so it lands in row 1.
        db.createTimer(WATERMELON, System.currentTimeMillis() + 2 * HOUR, "", "");
        Main main = startMain();

        contextMenu(main, 1, R.string.add_to_favourites);

        assertEquals(main.getString(R.string.added_to_favourites), ShadowToast.getTextOfLatestToast());
        Cursor faves = db.fetchAllFavourites();
        assertTrue(faves.moveToFirst());
        assertEquals(WATERMELON, faves.getLong(faves.getColumnIndexOrThrow("crop_id")));
        // Only the chosen row's crop id is stored as a favourite, not the timer itself.
        assertEquals(1, faves.getCount());
        faves.close();
    }

    @Test
    public void removeDeletesRowAndArmsAlarmForNextTimer() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long soon = System.currentTimeMillis() + HOUR;
        db.createTimer(WATERMELON, soon, "", "");
        // Removing the earlier timer must move the alarm on to this one.
        long later = db.createTimer(1L, soon + HOUR, "", "");
        Main main = startMain();

        contextMenu(main, 0, R.string.main_remove);

        assertEquals(1, count(db));
        assertEquals(1, main.getListView().getCount());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertEquals(soon + HOUR, alarm.triggerAtTime);
        // The re-armed alarm's intent carries the remaining timer's id in the timerId extra.
        assertEquals(later, shadowOf(alarm.operation).getSavedIntent().getLongExtra("timerId", 0));
    }

    @Test
    public void deleteExpiredAsksThenKeepsFutureTimers() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long future = System.currentTimeMillis() + HOUR;
        db.createTimer(WATERMELON, System.currentTimeMillis() - HOUR, "", "");
        db.createTimer(1L, future, "", "");
        Main main = startMain();

        // Delete expired first shows a confirmation alert and deletes nothing until confirm()
        // presses its positive button.
        shadowOf(main).clickMenuItem(Main.MENU_DELETE_EXPIRED);
        assertEquals(main.getString(R.string.main_are_you_sure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();

        assertEquals(1, main.getListView().getCount());
        assertEquals(future, db.fetchNextTimer().getStartTime());
        // After the expired row is deleted, the future timer is both the next timer and the armed
        // alarm.
        assertEquals(future, shadowOf(alarms()).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deleteAllAsksThenEmptiesListAndCancelsAlarm() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long ready = System.currentTimeMillis() + HOUR;
        // createAlarm arms a real alarm for the new timer, so the test can show that delete all
        // cancels it.
        db.createAlarm(app, WATERMELON, ready, db.createTimer(WATERMELON, ready, "", ""), "", "");
        Main main = startMain();

        shadowOf(main).clickMenuItem(Main.MENU_DELETE_ALL);
        confirm();

        assertEquals(0, count(db));
        assertEquals(0, main.getListView().getCount());
        // null means no alarm is left scheduled.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void helpOptionsAndAboutOpenTheirScreens() {
        Main main = startMain();

        shadowOf(main).clickMenuItem(Main.MENU_HELP);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Main.HELP_URL, help.getDataString());

        shadowOf(main).clickMenuItem(Main.MENU_OPTIONS);
        Intent options = shadowOf(main).getNextStartedActivity();
        // The options intent is used to build the Preferences screen, which must have the
        // notification sound preference.
        PreferenceActivity prefs = (PreferenceActivity) Robolectric.buildActivity(Preferences.class, options).setup().get();
        assertNotNull(prefs.findPreference(Preferences.PREF_KEY_NOTIFICATION_SOUND));

        shadowOf(main).clickMenuItem(Main.MENU_ABOUT);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        // The About layout's text includes the app name.
        assertTrue(ShadowView.innerText(screen.findViewById(android.R.id.content)).contains(main.getString(R.string.app_name)));
    }

    @Test
    public void speechCreatesTimerForRecognizedCropOrSaysNoMatch() throws Exception {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "recognizer";
        recognizer.activityInfo.name = "Recognizer";
        // Registering a resolver for the speech action makes Main show the speak button, which the
        // launcher test shows hidden.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        Main main = startMain();
        View speak = main.findViewById(R.id.btn_add_speech);
        assertEquals(View.VISIBLE, speak.getVisibility());

        speak.performClick();
        // The speak button starts recognition for a result; that same intent is used to deliver
        // the results.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("water melon", "WATERMELON")));
        shadowOf(main).receiveResult(ask, Main.RESULT_OK, heard);

        FVTimer timer = new TimersDBAdapter(app).fetchNextTimer();
        assertEquals(WATERMELON, (long) timer.getCrop().id);
        assertEquals(1, main.getListView().getCount());
        // The new speech timer is stored, listed and armed like one made through the form.
        assertEquals(timer.getStartTime(), shadowOf(alarms()).peekNextScheduledAlarm().triggerAtTime);

        heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("banana split")));
        shadowOf(main).receiveResult(ask, Main.RESULT_OK, heard);
        // An unmatched phrase only shows a toast and adds no row.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("could not match"));
        assertEquals(1, main.getListView().getCount());
    }
}
