package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.task.LoadIntakesTask;

import java.util.List;

public class ReportTaskLauncher
{

    /**
     * A new LoadIntakesTask runs on every call. A null callback lets the task run but drops
     * the list.
     */
    public void loadIntakes(AppCompatActivity activity, final ListCallback callback) {
        LoadIntakesTask task = new LoadIntakesTask(new LoadIntakesTask.Callback() {
            @Override
            public void onResult(List<Beverage> value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public interface ListCallback {
        void onResult(List<Beverage> value);
    }
}
