/*
 * Runs two steps in order on a background thread: the database update, then the preference sync,
 * which is reached only if the first step did not throw. The listener gets true only when both
 * steps finish without an exception, and a null first Context gives false before any work.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;

/**
 * Updates the stored amount for intakeId and copies it into each of the three notification slots
 * that refer to this intake.
 */
public class EditIntakeTask extends AsyncTask<Context, Void, Boolean> {

    private final double amount;
    private final int intakeId;
    private EditIntakeListener listener;

    public EditIntakeTask(int intakeId, double amount, EditIntakeListener listener) {
        this.intakeId = intakeId;
        this.amount = amount;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return false;

        ReminderDatabase db = new ReminderDatabase(context);

        try {
            // A failure here returns before the preferences are touched, so the notification slots
            // keep their old amounts.
            db.updateIntake(intakeId, amount);
        }
        catch (Exception e) {
            AppUtils.logThrowable(e);
            return false;
        }

        // Keep the quick-add notification amounts in sync with the edited intake
        try {
            // Slot ids are kept as strings, so intakeId 7 matches a stored "7"; the three checks
            // are independent, so the same id in several slots updates each of them.
            String key = String.valueOf(intakeId);
            PreferenceStore preferenceStore = new PreferenceStore();
            if (preferenceStore.getNotificationIntakeId1(context).equals(key))
                preferenceStore.setNotificationIntakeValue1(context, amount);

            if (preferenceStore.getNotificationIntakeId2(context).equals(key))
                preferenceStore.setNotificationIntakeValue2(context, amount);

            if (preferenceStore.getNotificationIntakeId3(context).equals(key))
                preferenceStore.setNotificationIntakeValue3(context, amount);

            return true;
        }
        catch (Exception e) {
            // This false comes after the database update has already run, so it does not mean the
            // stored amount is unchanged.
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

    public interface EditIntakeListener {
        void onResult(boolean result);
    }
}
