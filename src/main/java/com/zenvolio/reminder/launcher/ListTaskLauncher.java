package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.task.UpdateDrinkTask;
import com.zenvolio.reminder.task.DeleteDayHistoryTask;
import com.zenvolio.reminder.task.DeleteDrinkTask;
import com.zenvolio.reminder.task.LoadDayHistoryTask;

import java.util.List;

/**
 * Every callback here may be null; the task still runs and its result is discarded.
 */
public class ListTaskLauncher
{

    /**
     * The date parts go to LoadDayHistoryTask in year, month, day order. All are int, so a swap
     * compiles silently.
     */
    public void loadEvents(AppCompatActivity activity, int year, int month, int day, final ListCallback callback) {
        LoadDayHistoryTask task = new LoadDayHistoryTask(year, month, day, new LoadDayHistoryTask.Callback() {
            @Override
            public void onResult(List<ScheduledDrink> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void addEntry(AppCompatActivity activity, ScheduledDrink val, final FlagCallback2 callback) {
        UpdateDrinkTask task = new UpdateDrinkTask(val, new UpdateDrinkTask.UpdateDrinkListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void updateAlarm(AppCompatActivity activity, int id, final FlagCallback callback) {
        DeleteDrinkTask task = new DeleteDrinkTask(id, new DeleteDrinkTask.Callback() {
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
        DeleteDayHistoryTask task = new DeleteDayHistoryTask(drink, day, month, new DeleteDayHistoryTask.Callback() {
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
