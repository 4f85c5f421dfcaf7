/*
 * Runs intake and reminder tasks for an activity: setting the reminder, loading today's intake as
 * a double, adding a stored intake by id, resetting from full screen and skipping today's
 * reminders. Each method creates a new task and runs it with the activity. Where the task has a
 * listener, the method adapts the caller's callback to it. Every callback is checked for null
 * before use, so passing null just drops the result. resetFromFullScreen takes no callback at all.
 */
package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.AddStoredIntakeTask;
import com.zenvolio.reminder.task.SetReminderTask;
import com.zenvolio.reminder.task.LoadTodayIntakeTask;
import com.zenvolio.reminder.task.SkipTodayRemindersTask;
import com.zenvolio.reminder.task.ResetFromFullScreenTask;

public class TaskLauncher
{

    public void setReminder(AppCompatActivity activity, final VoidCallback callback) {
        SetReminderTask task = new SetReminderTask(new SetReminderTask.SetReminderListener() {
            @Override
            public void onDone() {
                // SetReminderTask reports only completion, so VoidCallback receives no value.
                if (callback != null) callback.onResult();
            }
        });
        task.execute(activity);
    }

    public void loadTodayIntake(AppCompatActivity activity, final DoubleCallback callback) {
        LoadTodayIntakeTask task = new LoadTodayIntakeTask(new LoadTodayIntakeTask.Callback() {
            @Override
            public void onResult(double value) {
                // The double from LoadTodayIntakeTask is forwarded unchanged.
                // ValueTaskLauncher.loadTodayIntake runs the same task through its own
                // DoubleCallback.
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * intakeId is passed to AddStoredIntakeTask after the listener, as its constructor expects.
     */
    public void addStoredIntake(AppCompatActivity activity, String intakeId, final AddIntakeCallback callback) {
        AddStoredIntakeTask task = new AddStoredIntakeTask(new AddStoredIntakeTask.AddStoredIntakeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        }, intakeId);
        task.execute(activity);
    }

    public void resetFromFullScreen(AppCompatActivity activity, boolean targetAchieved) {
        // Nothing is reported back. targetAchieved is the task's only input besides the activity.
        ResetFromFullScreenTask task = new ResetFromFullScreenTask(targetAchieved);
        task.execute(activity);
    }

    public void skipTodayReminders(AppCompatActivity activity, final SkipTodayCallback callback) {
        SkipTodayRemindersTask task = new SkipTodayRemindersTask(new SkipTodayRemindersTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public interface VoidCallback {
        void onResult();
    }

    public interface DoubleCallback {
        void onResult(double value);
    }

    public interface AddIntakeCallback {
        void onResult(boolean value);
    }

    public interface SkipTodayCallback {
        void onResult(boolean value);
    }
}
