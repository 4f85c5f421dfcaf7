/*
 * Launches the report screen from the context given at construction, then kills its own process.
 */
package com.zenvolio.reminder.database;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zenvolio.reminder.CrashReportActivity;

/**
 * Default handler for uncaught exceptions. It opens CrashReportActivity in a new task with the
 * throwable under "exception", then ends the process, whose main thread can no longer run.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Intent intent = new Intent(context, CrashReportActivity.class);
        intent.putExtra("exception", throwable);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the crashed
        // task's activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // This runs after startActivity, so the report launch is requested before the process
        // ends.
        Process.killProcess(Process.myPid());
    }
}
