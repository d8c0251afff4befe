/*
 * Starts RunAfterBootService on every broadcast this receiver gets, without checking the intent's
 * action.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RunAfterBootService.class));
    }
}
