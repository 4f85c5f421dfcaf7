package com.zenvolio.reminder.launcher;

import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.LoadCursorTask;
import com.zenvolio.reminder.task.RefreshAlarmsTask;
import com.zenvolio.reminder.task.ResetAlarmsTask;

public class CursorTaskLauncher
{

    /**
     * The activity goes to the task's constructor. The four cursors are the execute arguments, in
     * this order, and the task sees them by position. callback must not be null.
     */
    public void loadCursors(AppCompatActivity activity, Cursor times, Cursor alarms, Cursor intakes, Cursor remain, final VoidCallback2 callback) {
        LoadCursorTask task = new LoadCursorTask(activity, new LoadCursorTask.LoadListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        task.execute(times, alarms, intakes, remain);
    }

    /**
     * callback is invoked directly and must not be null.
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

    public void saveFlagCursor(AppCompatActivity activity, final FlagCallback callback) {
        // RefreshAlarmsTask takes this class's FlagCallback, so that interface is shared with the
        // task.
        RefreshAlarmsTask task = new RefreshAlarmsTask(new FlagCallback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public interface VoidCallback2 {
        void onResult();
    }

    public interface FlagCallback {
        void onResult(boolean value);
    }

    public interface VoidCallback {
        void onResult();
    }
}
