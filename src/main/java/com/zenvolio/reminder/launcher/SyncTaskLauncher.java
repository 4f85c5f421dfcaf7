/*
 * Runs setup tasks for an activity: adding reminders from a list of minute values, adding default
 * intakes and resetting alarms. Each method makes a new task whose completion listener calls the
 * caller's callback with no argument. None of the three checks its callback for null. Passing null
 * therefore throws NullPointerException once the task reports done.
 */
package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.ResetAlarmsTask;
import com.zenvolio.reminder.task.AddRemindersTask;
import com.zenvolio.reminder.task.AddDefaultIntakesTask;

import java.util.List;

public class SyncTaskLauncher
{

    public void addReminders(AppCompatActivity activity, List<Integer> minutes, final RemindersAddedCallback callback) {
        // The minutes list goes to AddRemindersTask as given. The launcher neither copies nor
        // inspects it.
        AddRemindersTask task = new AddRemindersTask(minutes, new AddRemindersTask.AddRemindersListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        task.execute(activity);
    }

    /**
     * Here the callback comes before metric, unlike the other methods; metric is passed on to
     * AddDefaultIntakesTask.
     */
    public void addDefaultIntakes(AppCompatActivity activity, final IntakesAddedCallback callback, boolean metric) {
        AddDefaultIntakesTask task = new AddDefaultIntakesTask(new AddDefaultIntakesTask.AddDefaultsListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        }, metric);
        task.execute(activity);
    }

    /**
     * Builds ResetAlarmsTask the same way as CursorTaskLauncher.resetAlarms, but reports through
     * this class's own AlarmsResetCallback.
     */
    public void resetAlarms(AppCompatActivity activity, final AlarmsResetCallback callback) {
        ResetAlarmsTask task = new ResetAlarmsTask(new ResetAlarmsTask.ResetListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        task.execute(activity);
    }

    public interface RemindersAddedCallback {
        void onResult();
    }

    public interface IntakesAddedCallback {
        void onResult();
    }

    public interface AlarmsResetCallback {
        void onResult();
    }
}
