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
 * Callbacks may be null everywhere except countIntakes, which invokes its callback without a
 * check.
 */
public class ItemTaskLauncher
{

    /**
     * time, earlier and later reach SwitchWeekdayTask in this order, ahead of the listener.
     */
    public void saveReminder(AppCompatActivity activity, ReminderTime time, int earlier, boolean later, final FlagCallback2 callback) {
        SwitchWeekdayTask task = new SwitchWeekdayTask(time, earlier, later, new SwitchWeekdayTask.SwitchWeekdayListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * callback must not be null here. int1 and int2 follow the listener, in the order given.
     */
    public void countIntakes(AppCompatActivity activity, int int1, int int2, final FlagCallback callback) {
        CheckReminderExistsTask task = new CheckReminderExistsTask(new CheckReminderExistsTask.ExistsListener() {
            @Override
            public void onResult(boolean value) {
                callback.onResult(value);

            }
        }, int1, int2);
        task.execute(activity);
    }

    public void loadAllReminders(AppCompatActivity activity, final ListCallback callback) {
        LoadAllRemindersTask task = new LoadAllRemindersTask(new LoadAllRemindersTask.Callback() {
            @Override
            public void onResult(List<ReminderTime> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void loadItem(AppCompatActivity activity, int drink, final ItemCallback callback) {
        LoadReminderTask task = new LoadReminderTask(drink, new LoadReminderTask.Callback() {
            @Override
            public void onResult(ReminderTime reminder) {
                if (callback != null) callback.onResult(reminder);
            }
        });
        task.execute(activity);
    }

    /**
     * availability, intake and later reach AddReminderTask in this order. The first two are both
     * int, so a swap compiles. The callback receives an int, not a flag.
     */
    public void updateIntake(AppCompatActivity activity, int availability, int intake, boolean later, final CountCallback callback) {
        AddReminderTask task = new AddReminderTask(availability, intake, later, new AddReminderTask.AddReminderListener() {
            @Override
            public void onResult(int updated) {
                if (callback != null) callback.onResult(updated);
            }
        });
        task.execute(activity);
    }

    /**
     * removeReminder and deleteReminder take the same arguments but run different tasks. The
     * method chosen decides which task runs.
     */
    public void removeReminder(AppCompatActivity activity, ReminderTime reminder, boolean later, final FlagCallback4 callback) {
        SwitchReminderTask task = new SwitchReminderTask(reminder, later, new SwitchReminderTask.SwitchListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void deleteReminder(AppCompatActivity activity, ReminderTime reminder, boolean later, final FlagCallback3 callback) {
        UpdateReminderTimeTask task = new UpdateReminderTimeTask(reminder, later, new UpdateReminderTimeTask.UpdateTimeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * on is passed straight to DeleteReminderTask together with the reminder.
     */
    public void saveAlarm(AppCompatActivity activity, ReminderTime reminder, boolean on, final FlagCallback5 callback) {
        DeleteReminderTask task = new DeleteReminderTask(reminder, on, new DeleteReminderTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * The five boolean callback types share one signature but are distinct, so an instance of one
     * does not fit another.
     */
    public interface FlagCallback {
        void onResult(boolean value);
    }

    public interface FlagCallback2 {
        void onResult(boolean value);
    }

    public interface ItemCallback {
        void onResult(ReminderTime reminder);
    }

    public interface CountCallback {
        void onResult(int updated);
    }

    public interface ListCallback {
        void onResult(List<ReminderTime> value);
    }

    public interface FlagCallback3 {
        void onResult(boolean value);
    }

    public interface FlagCallback4 {
        void onResult(boolean value);
    }

    public interface FlagCallback5 {
        void onResult(boolean value);
    }
}
