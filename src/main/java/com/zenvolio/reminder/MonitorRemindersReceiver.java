/*
 * Turns any broadcast it receives into a monitoring job on MonitorRemindersService, using a fresh
 * explicit intent, so the received action and extras are not passed on.
 */
package com.zenvolio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MonitorRemindersReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MonitorRemindersService.enqueueMonitoring(context, new Intent(context, MonitorRemindersService.class));
    }
}
