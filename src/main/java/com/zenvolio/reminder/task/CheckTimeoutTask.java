/*
 * Decides on a background thread whether enough time has passed since a timestamp kept in
 * PreferenceStore, then hands the boolean to a TimeoutCallback on the UI thread. A null Context or
 * any exception while reading gives false.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.launcher.ValueTaskLauncher.TimeoutCallback;
import com.zenvolio.reminder.database.PreferenceStore;

import java.util.concurrent.TimeUnit;

public class CheckTimeoutTask extends AsyncTask<Context, Void, Boolean> {

    private TimeoutCallback listener;

    public CheckTimeoutTask(TimeoutCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return false;

        try {
            PreferenceStore db = new PreferenceStore();
            long lastTime = db.getLastTimeWhenHalfwayAdShown(context);
            // True when never shown or last shown at least 10 hours ago
            if (lastTime == -1) return true;
            // toHours truncates, so 9 h 59 min elapsed gives 9 and false, while exactly 10 h gives
            // true; a stored time later than now gives a negative count and false.
            return TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastTime) >= 10;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (listener != null) {
            listener.onResult(aBoolean);
        }
    }
}
