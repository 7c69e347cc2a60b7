/*
 * Reacts to screen and boot broadcasts. While LockOverAll.isInCall is false, screen-on sets
 * wasScreenOn to true, and screen-off sets it to false and launches the LockOverAll activity.
 * After boot it starts ServiceForFinger, but only if enable_lock_screen in the "lockSetting"
 * preferences is true.
 */
package com.talsabex.carlockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BroadcastForActions extends BroadcastReceiver {
    SharedPreferences sp;
    @SuppressWarnings("static-access")

    @Override
    public void onReceive(Context context, Intent intent) {
        sp = context.getSharedPreferences("lockSetting",
                context.MODE_PRIVATE);
        if (!LockOverAll.isInCall) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                wasScreenOn = true;

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                wasScreenOn = false;
                Intent mIntent = new Intent(context, LockOverAll.class);
                // A receiver has no activity task of its own, so NEW_TASK is needed to call
                // startActivity from this context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        }

        if (intent.getAction()
                .equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (sp.getBoolean("enable_lock_screen", false)) {
                context.startService(new Intent(context,
                        ServiceForFinger.class));
            }
        }

    }

    public static boolean wasScreenOn = true;
}
