/*
 * Converts a list of minute-of-day values into ReminderTime objects and saves them in one database
 * call on a background thread, then signals completion on the main thread. Every time is built
 * before any write, so one bad entry means nothing is saved. The listener gets no success flag and
 * only learns that the task ended.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns minute-of-day values into reminder times and stores them. onDone runs even when saving
 * failed.
 */
public class AddRemindersTask extends AsyncTask<Context, Void, Void> {

    /**
     * Held by reference, not copied, so the loop sees any change made to the list before
     * doInBackground runs.
     */
    private final List<Integer> minutes;
    private final AddRemindersListener listener;

    public AddRemindersTask(List<Integer> minutes, AddRemindersListener listener) {
        this.minutes = minutes;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Context... contexts) {

        try {
            // The first context is read inside the try, so an empty argument array is also caught
            // and logged.
            Context context = contexts[0];

            // Each entry is minutes since midnight
            List<ReminderTime> times = new ArrayList<>();
            for (Integer minute : minutes) {
                // Integer division and remainder split the value, e.g. 495 gives 8:15. A null
                // entry fails unboxing and stops the whole save.
                int hour = minute / 60;
                // Values are not range-checked here. For example, 1500 gives hour 25 and minute 0,
                // and that hour is not clamped before ReminderTime is built.
                int min = minute % 60;
                ReminderTime time = new ReminderTime(hour, min);
                times.add(time);
            }

            ReminderDatabase db = new ReminderDatabase(context);
            db.addReminders(times);
        }
        catch (Exception ep) {
            // Errors are only logged. Nothing is reported back to the listener.
            AppUtils.logThrowable(ep);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (listener != null) {
            listener.onDone();
        }
    }

    public interface AddRemindersListener {
        void onDone();
    }
}
