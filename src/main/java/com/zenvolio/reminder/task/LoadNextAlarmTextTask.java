/*
 * Produces the "next alarm" status line shown to the user, returning a fixed message when
 * do-not-disturb is on or no alarm is set. Otherwise the stored minute-of-day value is split into
 * hour and minute, formatted in 12- or 24-hour style, and combined with a relative time phrase for
 * the next alarm timestamp.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;

public class LoadNextAlarmTextTask extends AsyncTask<Context, Void, String> {

    private Callback listener;
    private PreferenceStore settings;

    public LoadNextAlarmTextTask(Callback listener, PreferenceStore settings) {
        super();

        this.listener = listener;
        this.settings = settings;
    }

    @Override
    protected String doInBackground(Context... context) {
        // Returns an empty string rather than null, so onPostExecute still delivers it to the
        // listener.
        if (context[0] == null) {
            return "";
        }

        // The DND check runs first, so its message wins even when an alarm time is stored.
        if (settings.getReminderDnd(context[0])) {
            return context[0].getString(R.string.no_next_alarm_dnd);
        }

        long nextAlarm = settings.getNextAlarmInMillis(context[0]);
        if (nextAlarm == 0) {
            return context[0].getString(R.string.no_next_alarm_all_alarm_off);
        }

        // The value is read as total minutes since midnight; zero is treated like no alarm.
        int minute = settings.getAlarmId(context[0]);
        if (minute == 0) {
            return context[0].getString(R.string.no_next_alarm_all_alarm_off);
        }

        // For example, 450 gives hour 7 and leaves minute at 30.
        int hour = minute / 60;
        minute -= hour * 60;

        String time = AppUtils.formatTime(hour, minute, settings.getHour24(context[0]));
        // Phrase compares the stored timestamp against the current time.
        String text = (String) DateUtils.getRelativeTimeSpanString(nextAlarm,
                System.currentTimeMillis(), 16L);
        // The next_alarm resource receives the clock time first, then the relative phrase.
        return String.format(context[0].getString(R.string.next_alarm), time, text);
    }

    @Override
    protected void onPostExecute(String nextAlarmText) {
        super.onPostExecute(nextAlarmText);

        if (listener != null && nextAlarmText != null) {
            listener.onResult(nextAlarmText);
        }
    }

    public interface Callback {

        void onResult(String nextAlarmText);

    }

}
