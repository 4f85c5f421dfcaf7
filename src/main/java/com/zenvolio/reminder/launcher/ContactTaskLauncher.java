/*
 * Starts two history tasks for an activity: one loads a list of HistoryBean entries and one clears
 * the history. Each call builds a new task and wraps the caller's callback in the task's own
 * listener type. It then runs the task with the activity. Results come back only through that
 * callback, and a null callback is skipped.
 */
package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.model.HistoryBean;
import com.zenvolio.reminder.task.ClearHistoryTask;
import com.zenvolio.reminder.task.LoadDailySummariesTask;

import java.util.List;

public class ContactTaskLauncher
{

    public void loadDailySummaries(AppCompatActivity activity, final ListCallback callback) {
        LoadDailySummariesTask task = new LoadDailySummariesTask(new LoadDailySummariesTask.Callback() {
            @Override
            public void onResult(List<HistoryBean> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void clearHistory(AppCompatActivity activity, final ClearCallback callback) {
        ClearHistoryTask task = new ClearHistoryTask(new ClearHistoryTask.Callback() {
            @Override
            public void onResult(boolean value) {
                // The flag from ClearHistoryTask is forwarded unchanged.
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public interface ListCallback {
        void onResult(List<HistoryBean> value);
    }

    public interface ClearCallback {
        void onResult(boolean value);
    }
}
