package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

/**
 * Adds a reminder for typeId and value, then re-evaluates alarms. The result is the new id, or -1
 * on a null context or a failed insert.
 */
public class AddReminderTask extends AsyncTask<Context, Void, Integer> {

    private static final String TAG = AddReminderTask.class.getName();

    private final int typeId;
    private final int value;
    private boolean updateAlarms;
    private AddReminderListener listener;

    public AddReminderTask(int typeId, int value,
                            boolean updateAlarms, AddReminderListener listener) {
        this.typeId = typeId;
        this.value = value;
        this.updateAlarms = updateAlarms;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return -1;

        int id = -1;
        try {
            ReminderDatabase database = new ReminderDatabase(context);

            // If this throws, scheduling is skipped and id stays -1.
            id = database.addReminder(typeId, value);

            PreferenceStore preferenceStore = new PreferenceStore();

            // ReminderRules decides from preferences and updateAlarms what gets scheduled.
            ReminderAlarmManager.schedule(context,
                    ReminderRules.shouldSchedule(context, preferenceStore, updateAlarms));
        }
        catch (Exception e) {
            // If scheduling throws after a successful insert, the new id is still returned.
            AppUtils.logException(e, TAG, e.toString());
        }

        return id;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        if (listener != null) {
            listener.onResult(integer);
        }
    }

    public interface AddReminderListener {
        void onResult(int result);
    }
}
