/*
 * Writes a fixed set of default intakes to the database on a background thread, then notifies a
 * listener on the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.util.weekday.DefaultIntakes;

/**
 * Stores the default intakes, in metric or imperial amounts. onDone is always called, even when the
 * write failed and was only logged.
 */
public class AddDefaultIntakesTask  extends AsyncTask<Context, Void, Void> {

    private final boolean metric;
    private final AddDefaultsListener listener;

    public AddDefaultIntakesTask(AddDefaultsListener listener, boolean metric) {
        this.listener = listener;
        this.metric = metric;
    }

    @Override
    protected Void doInBackground(Context... contexts) {

        // Only the first context is used; execute must be given at least one, or this line throws
        // ArrayIndexOutOfBoundsException.
        Context context = contexts[0];
        ReminderDatabase db = new ReminderDatabase(context);
        try {
            // Runs off the main thread, and any exception from building or inserting the intakes
            // is caught and logged, so the task still completes.
            db.insertIntakes(DefaultIntakes.create(metric));
        }
        catch (Exception e) {
            AppUtils.logThrowable(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (listener != null) {
            // onPostExecute runs on the main thread, so the listener may update views; a null
            // listener is allowed.
            listener.onDone();
        }
    }

    public interface AddDefaultsListener {
        void onDone();
    }
}
