package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.AddStoredIntakeTask;
import com.zenvolio.reminder.task.SetReminderTask;
import com.zenvolio.reminder.task.LoadTodayIntakeTask;
import com.zenvolio.reminder.task.SkipTodayRemindersTask;
import com.zenvolio.reminder.task.ResetFromFullScreenTask;

/**
 * Each method builds a new task on every call and runs it against the given activity. A null
 * callback is accepted; the task still runs and its result is dropped.
 */
public class TaskLauncher
{

    public void loadVoid(AppCompatActivity activity, final VoidCallback callback) {
        SetReminderTask task = new SetReminderTask(new SetReminderTask.SetReminderListener() {
            @Override
            public void onDone() {
                if (callback != null) callback.onResult();
            }
        });
        task.execute(activity);
    }

    public void loadDouble(AppCompatActivity activity, final DoubleCallback callback) {
        LoadTodayIntakeTask task = new LoadTodayIntakeTask(new LoadTodayIntakeTask.Callback() {
            @Override
            public void onResult(double value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * key is passed to AddStoredIntakeTask after the listener, as its constructor expects.
     */
    public void loadFlagByName(AppCompatActivity activity, String key, final BooleanCallback callback) {
        AddStoredIntakeTask task = new AddStoredIntakeTask(new AddStoredIntakeTask.AddStoredIntakeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        }, key);
        task.execute(activity);
    }

    /**
     * There is no callback, so the caller gets no signal when the task ends.
     */
    public void saveFlag(AppCompatActivity activity, boolean full) {
        ResetFromFullScreenTask task = new ResetFromFullScreenTask(full);
        task.execute(activity);
    }

    public void loadFlag(AppCompatActivity activity, final FlagCallback callback) {
        SkipTodayRemindersTask task = new SkipTodayRemindersTask(new SkipTodayRemindersTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * These callback interfaces share signatures but are distinct types, so an instance of one
     * does not fit another.
     */
    public interface VoidCallback {
        void onResult();
    }

    public interface DoubleCallback {
        void onResult(double value);
    }

    public interface BooleanCallback {
        void onResult(boolean value);
    }

    public interface FlagCallback {
        void onResult(boolean value);
    }
}
