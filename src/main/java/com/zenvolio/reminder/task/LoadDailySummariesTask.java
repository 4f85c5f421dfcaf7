/*
 * Loads per-day history summaries, gives each one a millisecond timestamp and a display date
 * string, then sorts the list before handing it to the listener on the main thread. The dates come
 * from the day, month and year stored on each HistoryBean, and the display format comes from
 * preferences.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.HistoryBean;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Loads the daily summaries, stamps each with its date and sorts them.
 */
public class LoadDailySummariesTask extends AsyncTask<Context, Void, List<HistoryBean>> {

    private Callback listener;

    public LoadDailySummariesTask(Callback listener) {
        super();

        this.listener = listener;
    }

    /**
     * Only SQLException is caught; any other exception leaves doInBackground. On a caught one, the
     * listener gets whatever result held, which is null if the query itself failed.
     */
    @Override
    protected List<HistoryBean> doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        }

        List<HistoryBean> result = null;
        try {
            ReminderDatabase reminderDatabase = new ReminderDatabase(context[0]);
            result = reminderDatabase.getDailySummaries();

            if (result != null) {
                // One Calendar is reused and only its day, month and year are set. Every entry
                // therefore keeps the current time of day, so the timestamps stay comparable.
                Calendar calendar = Calendar.getInstance();

                for (HistoryBean history : result) {
                    // Store timestamp for sorting List
                    calendar.set(Calendar.DAY_OF_MONTH, history.getDay());
                    // The stored month goes to Calendar.MONTH without conversion, so it is read as
                    // zero-based. A stored 0 means January here.
                    calendar.set(Calendar.MONTH, history.getMonth());
                    calendar.set(Calendar.YEAR, history.getYear());
                    history.setTimestamp(calendar.getTimeInMillis());

                    // Now we translate date to string for user to view.
                    history.setDate(AppUtils.formatDate(new PreferenceStore().getDateFormat(context[0]),
                            calendar.getTime()));
                }

                // Sorts by HistoryBean's own ordering, after every timestamp and date string has
                // been set.
                Collections.sort(result);
            }
        } catch (SQLException e) {
            AppUtils.logThrowable(e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<HistoryBean> summaries) {
        super.onPostExecute(summaries);

        if (listener != null) {
            // summaries is null for a null context or a failed query, and the listener is still
            // called with it.
            listener.onResult(summaries);
        }
    }

    public interface Callback {

        public void onResult(List<HistoryBean> result);

    }

}
