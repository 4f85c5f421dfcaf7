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
     * The date parts go to LoadDayHistoryTask in day, month, year order. All are int, so a swap
     * compiles silently.
     */
    public void loadDayHistory(AppCompatActivity activity, int day, int month, int year, final ListCallback callback) {
        LoadDayHistoryTask task = new LoadDayHistoryTask(day, month, year, new LoadDayHistoryTask.Callback() {
            @Override
            public void onResult(List<ScheduledDrink> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void updateDrink(AppCompatActivity activity, ScheduledDrink drink, final UpdateCallback callback) {
        UpdateDrinkTask task = new UpdateDrinkTask(drink, new UpdateDrinkTask.UpdateDrinkListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void deleteDrink(AppCompatActivity activity, int id, final DeleteCallback callback) {
        DeleteDrinkTask task = new DeleteDrinkTask(id, new DeleteDrinkTask.Callback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * The order here is day, month, year, as in loadDayHistory. All are int, so the compiler does
     * not catch a swap.
     */
    public void deleteDayHistory(AppCompatActivity activity, int day, int month, int year, final DeleteCallback callback) {
        DeleteDayHistoryTask task = new DeleteDayHistoryTask(day, month, year, new DeleteDayHistoryTask.Callback() {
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

    public interface DeleteCallback {
        void onResult(boolean value);
    }

    /**
     * UpdateCallback has the same shape as DeleteCallback but is a distinct type, used only by
     * updateDrink.
     */
    public interface UpdateCallback {
        void onResult(boolean value);
    }
}
