package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.task.AddEntryTask;
import com.zenvolio.reminder.task.SetDateTask;
import com.zenvolio.reminder.task.UpdateAlarmTask;
import com.zenvolio.reminder.task.LoadEventsTask;

import java.util.List;

/**
 * Every callback here may be null; the task still runs and its result is discarded.
 */
public class ListTaskLauncher
{

    /**
     * The date parts go to LoadEventsTask in year, month, day order. All are int, so a swap
     * compiles silently.
     */
    public void loadEvents(AppCompatActivity activity, int year, int month, int day, final ListCallback callback) {
        LoadEventsTask task = new LoadEventsTask(year, month, day, new LoadEventsTask.Callback() {
            @Override
            public void onResult(List<ScheduledDrink> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void addEntry(AppCompatActivity activity, ScheduledDrink val, final FlagCallback2 callback) {
        AddEntryTask task = new AddEntryTask(val, new AddEntryTask.AddEntryListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void updateAlarm(AppCompatActivity activity, int id, final FlagCallback callback) {
        UpdateAlarmTask task = new UpdateAlarmTask(id, new UpdateAlarmTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * The order here is day then month, the reverse of loadEvents. All are int, so the compiler
     * does not catch a swap.
     */
    public void setDate(AppCompatActivity activity, int drink, int day, int month, final FlagCallback callback) {
        SetDateTask task = new SetDateTask(drink, day, month, new SetDateTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public interface ListCallback {
        void onResult(List<ScheduledDrink> value);
    }

    public interface FlagCallback {
        void onResult(boolean value);
    }

    /**
     * FlagCallback2 has the same shape as FlagCallback but is a distinct type, used only by
     * addEntry.
     */
    public interface FlagCallback2 {
        void onResult(boolean value);
    }
}
