/*
 * Handles a broadcast by re-arming a wake-up alarm on the elapsed-realtime clock, which fires the
 * pending intent built by AppHelper.networkUpdatesIntent, and then asks AppHelper for a wallpaper
 * check. Because each delivery sets the next alarm, the cycle keeps itself going.
 */
package com.draletro.wallpapergallery.bdreceivers;

import com.draletro.wallpapergallery.utils.AppHelper;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class NetworkUpdatesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        long second = System.currentTimeMillis() + 20000;
        cal.setTimeInMillis(second);

        // Schedule the next run ten seconds from now
        long currentTime = SystemClock.elapsedRealtime();
        // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device, so changes to the
        // wall clock do not shift the run. For that reason the offset is added to elapsedRealtime,
        // not to currentTimeMillis.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTime + 10000,
                AppHelper.networkUpdatesIntent(context, 50));

        // The check runs after the alarm is set, so an exception thrown inside it cannot stop the
        // next alarm from firing.
        AppHelper.requestWallpaperCheck(context);

    }
}
