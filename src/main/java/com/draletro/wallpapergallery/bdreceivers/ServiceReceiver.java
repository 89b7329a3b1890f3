/*
 * Relays each broadcast it receives to wallcheckservice as a new explicit intent with the same
 * action and extras, using the start call that the platform version requires.
 */
package com.draletro.wallpapergallery.bdreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.draletro.wallpapergallery.services.wallcheckservice;

public class ServiceReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
        Intent noteintent = new Intent(context, wallcheckservice.class);
        noteintent.setAction(intent.getAction());
        Bundle extra = intent.getExtras();
        // Extras are copied only when the broadcast carried some, so the service sees none for a
        // broadcast without them.
        if (null != extra) {
            noteintent.putExtras(extra);
        }
            // From Android 8.0 (API 26) a service started from the background must use
            // startForegroundService, which obliges it to call startForeground soon after; older
            // versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                context.startForegroundService(noteintent);
            } else {
                context.startService(noteintent);
            }
    }
}
