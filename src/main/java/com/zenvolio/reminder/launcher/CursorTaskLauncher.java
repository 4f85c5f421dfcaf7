/*
 * Runs three tasks for an activity: loading four cursors together, resetting alarms and refreshing
 * alarms. Each method creates a new task and forwards its completion to the caller's callback.
 * Only refreshAlarms tolerates a null callback. loadCursors and resetAlarms call theirs directly,
 * so null there throws NullPointerException once the task calls its listener.
 */
package com.zenvolio.reminder.launcher;

import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.LoadCursorTask;
import com.zenvolio.reminder.task.RefreshAlarmsTask;
import com.zenvolio.reminder.task.ResetAlarmsTask;

public class CursorTaskLauncher
{

    public void loadCursors(AppCompatActivity activity, Cursor intakes, Cursor history, Cursor reminders, Cursor weekdays, final CursorsLoadedCallback callback) {
        // LoadCursorTask takes the activity in its constructor, because execute below receives
        // only the cursors.
        LoadCursorTask task = new LoadCursorTask(activity, new LoadCursorTask.LoadListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        // The cursors reach execute in the order intakes, history, reminders, weekdays. All four
        // are Cursor, so a swap still compiles.
        task.execute(intakes, history, reminders, weekdays);
    }

    public void resetAlarms(AppCompatActivity activity, final AlarmsResetCallback callback) {
        ResetAlarmsTask task = new ResetAlarmsTask(new ResetAlarmsTask.ResetListener() {
            @Override
            public void onDone() {
                callback.onResult();
            }
        });
        task.execute(activity);
    }

    public void refreshAlarms(AppCompatActivity activity, final RefreshCallback callback) {
        // RefreshAlarmsTask takes this class's RefreshCallback, so that interface is shared with
        // the task.
        RefreshAlarmsTask task = new RefreshAlarmsTask(new RefreshCallback() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public interface CursorsLoadedCallback {
        void onResult();
    }

    public interface RefreshCallback {
        void onResult(boolean value);
    }

    public interface AlarmsResetCallback {
        void onResult();
    }
}
