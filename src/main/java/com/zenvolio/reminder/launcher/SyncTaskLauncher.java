package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.ResetAlarmsTask;
import com.zenvolio.reminder.task.AddRemindersTask;
import com.zenvolio.reminder.task.AddDefaultIntakesTask;

import java.util.List;

/**
 * No method here checks callback for null. Each listener calls it directly, so callers must always
 * pass one.
 */
public class SyncTaskLauncher
{

    public void saveTimes(AppCompatActivity activity, List<Integer> hours, final VoidCallback2 callback) {
        AddRemindersTask task = new AddRemindersTask(hours, new AddRemindersTask.AddRemindersListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        task.execute(activity);
    }

    /**
     * Here the callback comes before touched, unlike the other methods; touched is passed on to
     * AddDefaultIntakesTask.
     */
    public void setWeekday(AppCompatActivity activity, final VoidCallback3 callback, boolean touched) {
        AddDefaultIntakesTask task = new AddDefaultIntakesTask(new AddDefaultIntakesTask.AddDefaultsListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        }, touched);
        task.execute(activity);
    }

    /**
     * This matches resetAlarms in CursorTaskLauncher: same task, callback required.
     */
    public void resetAlarms(AppCompatActivity activity, final VoidCallback callback) {
        ResetAlarmsTask task = new ResetAlarmsTask(new ResetAlarmsTask.ResetListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        task.execute(activity);
    }

    public interface VoidCallback2 {
        void onResult();
    }

    public interface VoidCallback3 {
        void onResult();
    }

    public interface VoidCallback {
        void onResult();
    }
}
