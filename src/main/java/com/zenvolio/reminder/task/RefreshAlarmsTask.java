/*
 * Calls DailyAlarmScheduler.scheduleDailyAlarm on a background thread and tells a RefreshCallback
 * on the UI thread whether it returned without throwing. A null first Context gives false without
 * scheduling.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.launcher.CursorTaskLauncher.RefreshCallback;
import com.zenvolio.reminder.database.DailyAlarmScheduler;

public class RefreshAlarmsTask extends AsyncTask<Context, Void, Boolean> {

    private RefreshCallback callback;

    public RefreshAlarmsTask(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return false;

        try {
            DailyAlarmScheduler.scheduleDailyAlarm(context);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // With no callback the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
