/*
 * Records a previously saved intake as a drink taken now. doInBackground looks the intake up by
 * id, wraps it in a ScheduledDrink stamped by buildRecord with the current time and date, and
 * inserts it into history together with the total kept in preferences. The boolean outcome goes to
 * the listener on the main thread. The task is started with a Context as the first execute
 * argument.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.beverage.base.Beverage;

import java.util.Calendar;

/**
 * Adds the intake stored under intakeId to history, stamped with the current time. Reports true
 * only when the insert returns an id other than -1.
 */
public class AddStoredIntakeTask extends AsyncTask<Context, Void, Boolean> {

    /**
     * Passed straight to getIntake and not checked here, so a null or unknown id is left to the
     * database lookup.
     */
    private String intakeId;
    private AddStoredIntakeListener listener;

    public AddStoredIntakeTask(AddStoredIntakeListener listener, String intakeId) {
        this.listener = listener;
        this.intakeId = intakeId;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return false;

        try {
            ReminderDatabase database = new ReminderDatabase(context);
            Beverage bev = database.getIntake(intakeId);

            // Nothing is stored under intakeId, so nothing is recorded and the listener gets false.
            if (bev == null) return false;

            PreferenceStore preferenceStore = new PreferenceStore();
            // The total kept in preferences is passed to the insert along with the record.
            double totalIntake = preferenceStore.getTotalIntake(context);

            ScheduledDrink record = buildRecord(bev);
            // The insert's return is compared only with -1, so any other value, including 0,
            // counts as success.
            return database.insertHistory(record, totalIntake) != -1;
        }
        catch (Exception e) {
            // Any failure, including a database error, reaches the listener as false.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (listener != null) {
            // aBoolean is unboxed into onResult(boolean). Every path in doInBackground returns
            // true or false, so it is never null.
            listener.onResult(aBoolean);
        }
    }

    private ScheduledDrink buildRecord(Beverage beverage) {
        // One Calendar snapshot feeds every field, so the hour, minute and date all describe the
        // same instant, even when the call falls right at midnight.
        Calendar instance = Calendar.getInstance();
        ScheduledDrink record = new ScheduledDrink();
        record.setBeverage(beverage);
        record.setHour(instance.get(Calendar.HOUR_OF_DAY));
        record.setMinute(instance.get(Calendar.MINUTE));
        record.setDate(instance.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January is stored as 0.
        record.setMonth(instance.get(Calendar.MONTH));
        record.setYear(instance.get(Calendar.YEAR));
        return record;
    }

    public interface AddStoredIntakeListener {
        void onResult(boolean result);
    }
}
