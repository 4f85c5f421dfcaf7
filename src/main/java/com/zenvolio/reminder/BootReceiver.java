/*
 * Receives the boot broadcast and passes the received intent straight to BootService.enqueueWork,
 * doing no restore work itself on the main thread.
 */
package com.zenvolio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot, so BOOT_COMPLETED hands the restore to BootService.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BootService.enqueueWork(context, intent);
    }
}
