/*
 * Runs reminder operations for an activity: checking whether an hour and minute already exist,
 * loading one or all reminders, adding, switching, retiming and deleting a reminder, and switching
 * a weekday. Each method builds a new task from its inputs and a listener, then runs the task with
 * the activity. The listener relays the task's single result to the caller's callback. Nothing is
 * returned directly, and the result arrives only when the task reports it. The class holds no
 * fields, so the launcher itself imposes no call order.
 */
package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.task.CheckReminderExistsTask;
import com.zenvolio.reminder.task.DeleteReminderTask;
import com.zenvolio.reminder.task.SwitchWeekdayTask;
import com.zenvolio.reminder.task.SwitchReminderTask;
import com.zenvolio.reminder.task.UpdateReminderTimeTask;
import com.zenvolio.reminder.task.LoadReminderTask;
import com.zenvolio.reminder.task.LoadAllRemindersTask;
import com.zenvolio.reminder.task.AddReminderTask;

import java.util.List;

/**
 * Callbacks may be null everywhere except checkReminderExists, which invokes its callback without a
 * check.
 */
public class ItemTaskLauncher
{

    /**
     * reminder, weekday and targetAchieved reach SwitchWeekdayTask in this order, ahead of the
     * listener.
     */
    public void switchWeekday(AppCompatActivity activity, ReminderTime reminder, int weekday, boolean targetAchieved, final SwitchWeekdayCallback callback) {
        // The callback gets the task's boolean unchanged. The launcher does not interpret it.
        SwitchWeekdayTask task = new SwitchWeekdayTask(reminder, weekday, targetAchieved, new SwitchWeekdayTask.SwitchWeekdayListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * callback must not be null here. hour and minute follow the listener, in the order given.
     */
    public void checkReminderExists(AppCompatActivity activity, int hour, int minute, final ExistsCallback callback) {
        CheckReminderExistsTask task = new CheckReminderExistsTask(new CheckReminderExistsTask.ExistsListener() {
            @Override
            public void onResult(boolean value) {
                // With a null callback nothing fails at call time. The NullPointerException comes
                // later, when the task calls this listener.
                callback.onResult(value);

            }
        }, hour, minute);
        task.execute(activity);
    }

    /**
     * The list from LoadAllRemindersTask is handed to the callback as the task reports it, with no
     * sorting or filtering here.
     */
    public void loadAllReminders(AppCompatActivity activity, final ListCallback callback) {
        LoadAllRemindersTask task = new LoadAllRemindersTask(new LoadAllRemindersTask.Callback() {
            @Override
            public void onResult(List<ReminderTime> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * reminderId is the only selector passed to LoadReminderTask. The ReminderTime the task
     * reports is forwarded without any check in this method.
     */
    public void loadReminder(AppCompatActivity activity, int reminderId, final ReminderCallback callback) {
        LoadReminderTask task = new LoadReminderTask(reminderId, new LoadReminderTask.Callback() {
            @Override
            public void onResult(ReminderTime reminder) {
                if (callback != null) callback.onResult(reminder);
            }
        });
        task.execute(activity);
    }

    /**
     * hour, minute and targetAchieved reach AddReminderTask in this order. The first two are both
     * int, so a swap compiles. The callback receives an int, not a flag.
     */
    public void addReminder(AppCompatActivity activity, int hour, int minute, boolean targetAchieved, final IdCallback callback) {
        AddReminderTask task = new AddReminderTask(hour, minute, targetAchieved, new AddReminderTask.AddReminderListener() {
            @Override
            public void onResult(int updated) {
                // The int from the task is passed on as is. IdCallback names it updated.
                if (callback != null) callback.onResult(updated);
            }
        });
        task.execute(activity);
    }

    /**
     * switchReminder and updateReminderTime take the same arguments but run different tasks. The
     * method chosen decides which task runs.
     */
    public void switchReminder(AppCompatActivity activity, ReminderTime reminder, boolean targetAchieved, final SwitchCallback callback) {
        SwitchReminderTask task = new SwitchReminderTask(reminder, targetAchieved, new SwitchReminderTask.SwitchListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * The ReminderTime goes to UpdateReminderTimeTask whole. This method reads none of its fields.
     */
    public void updateReminderTime(AppCompatActivity activity, ReminderTime reminder, boolean targetAchieved, final UpdateTimeCallback callback) {
        UpdateReminderTimeTask task = new UpdateReminderTimeTask(reminder, targetAchieved, new UpdateReminderTimeTask.UpdateTimeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * targetAchieved is passed straight to DeleteReminderTask together with the reminder.
     */
    public void deleteReminder(AppCompatActivity activity, ReminderTime reminder, boolean targetAchieved, final DeleteCallback callback) {
        DeleteReminderTask task = new DeleteReminderTask(reminder, targetAchieved, new DeleteReminderTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * Receives the result of CheckReminderExistsTask for the hour and minute that were passed in.
     */
    public interface ExistsCallback {
        void onResult(boolean value);
    }

    public interface SwitchWeekdayCallback {
        void onResult(boolean value);
    }

    public interface ReminderCallback {
        void onResult(ReminderTime reminder);
    }

    /**
     * Carries the int reported by AddReminderTask, which the launcher neither checks nor
     * transforms.
     */
    public interface IdCallback {
        void onResult(int updated);
    }

    /**
     * Used by loadAllReminders. It is separate from the ListCallback types in the other launchers,
     * which carry HistoryBean, ScheduledDrink or Beverage lists.
     */
    public interface ListCallback {
        void onResult(List<ReminderTime> value);
    }

    /**
     * UpdateTimeCallback, SwitchCallback and DeleteCallback share one shape but are separate
     * types. A callback written for one cannot be passed where another is expected.
     */
    public interface UpdateTimeCallback {
        void onResult(boolean value);
    }

    public interface SwitchCallback {
        void onResult(boolean value);
    }

    public interface DeleteCallback {
        void onResult(boolean value);
    }
}
