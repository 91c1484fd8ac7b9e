/*
 * Finds the earliest pending timer in the timers database and schedules an alarm for it, using its
 * crop id, start time, id, custom name and farm number.
 */
package net.obroren.fv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.obroren.fv.helpers.TimersDBAdapter;

/**
 * Receiver that sets the alarm for the next pending timer.
 */
public class AlarmSetter extends BroadcastReceiver {

    public static final String TAG = "[ALARMSETTER] ";
    private TimersDBAdapter dbAdapter;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            dbAdapter = new TimersDBAdapter(ctx);
        } catch (Exception e) {
            // If the database can't be opened, no alarm is set and there is no adapter to close.
            return;
        }
        FVTimer ft = dbAdapter.fetchNextTimer();
        if (ft != null) {
            dbAdapter.createAlarm(ctx, ft.getCrop().id, ft.getStartTime(), ft.getId(), ft.getCustomName(), ft.getFarmNo());
        }
        dbAdapter.close();
    }
}
