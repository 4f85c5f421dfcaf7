package com.zenvolio.reminder.task;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.ReminderDatabase;

/**
 * Reports whether a reminder exists for typeId and amount.
 */
public class CheckReminderExistsTask extends AsyncTask<Context, Void, Boolean> {

    private final int typeId;
    private final int amount;
    private ExistsListener listener;

    public CheckReminderExistsTask(ExistsListener listener, int typeId, int amount) {
        this.listener = listener;
        this.typeId = typeId;
        this.amount = amount;
    }

    @Override
    public Boolean doInBackground(Context... contexts) {
        Context context = contexts[0];
        try {
            ReminderDatabase db = new ReminderDatabase(context);
            return db.hasReminderAt(typeId, amount);
        }
        catch (SQLiteException exc) {
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.onResult(result);
            // The listener is cleared after one delivery, so it is never called twice.
            listener = null;
        }
    }

    public interface ExistsListener {
        void onResult(boolean result);
    }
}
