package net.obroren.fv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import net.obroren.fv.helpers.CropLibrary;
import net.obroren.fv.helpers.TimersDBAdapter;

/**
 * Receiver for timer events - shows the notification and sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    public static final String TAG = "[AlarmReceiver] ";
    Context ctx;
    TimersDBAdapter mDbAdapter;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            // If the database cannot be opened, no notification is shown and no next alarm is set.
            mDbAdapter = new TimersDBAdapter(ctx);
        } catch (Exception e) {
            // If the database can't be opened, just get out.
            return;
        }
        this.ctx = ctx;
        Bundle bundle = intent.getExtras();

        // Both extras are required. If either is missing, the adapter is closed and both the
        // notification and the rescheduling are skipped.
        if ((bundle == null) || !(bundle.containsKey("cropId")) || !(bundle.containsKey("timerId"))) {
            mDbAdapter.close();
            return;
        } else {
            long cropId = bundle.getLong("cropId");
            long eventTimerId = bundle.getLong("timerId");
            createNotification(cropId, eventTimerId);
            // Set up next event
            FVTimer ft = mDbAdapter.fetchNextTimer();
            if (ft != null) {
                mDbAdapter.createAlarm(ctx, ft.getCrop().id, ft.getStartTime(), ft.getId(), ft.getCustomName(), ft.getFarmNo());
            }
            mDbAdapter.close();
        }
    }

    /**
     *
     * @param cropId
     *            - id of the crop
     */
    private void createNotification(long cropId, long eventTimerId) {
        Crop c = CropLibrary.crops.get(cropId);
        FVTimer t = mDbAdapter.fetchTimer(eventTimerId);
        String cropName;
        // The special crop id uses the timer's custom name, while its timer still exists
        if (cropId == 11061975L && t != null) {
            cropName = t.getCustomName();
        } else {
            cropName = c.cropName;
        }
        // create title and other notification strings
        int notificationId = (int)System.currentTimeMillis(); //Otherwise we overwrite old messages
        int icon = R.drawable.notification;
        CharSequence tickerText = "Your " + cropName + " are ready.";
        CharSequence contentTitle = ctx.getString(R.string.app_name);

        // create view intent
        Intent notificationIntent = new Intent(ctx, Main.class);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

        Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
        //We switch off all defaults here and then switch on those the user has selected
        //via global prefs
        notification.defaults = 0;
        //Get the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        //Sound first
        String uri = prefs.getString("notificationSound", null);
        // An unset or empty preference falls back to the system default sound. A chosen URI
        // replaces it.
        if (uri != null && uri.length() > 0) {
            notification.sound = Uri.parse(uri);
        } else {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        //Now auto-cancel/lights
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notification);
        // Looks up a drawable named "pic" plus the crop id, e.g. "pic7" for crop 7. This yields 0
        // when no such drawable exists.
        int resId = ctx.getResources().getIdentifier("pic" + cropId, "drawable", ctx.getPackageName());
        contentView.setImageViewResource(R.id.notification_image, resId);
        contentView.setTextViewText(R.id.notification_text, tickerText);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Send note
        nm.notify(notificationId, notification);
    }
}
