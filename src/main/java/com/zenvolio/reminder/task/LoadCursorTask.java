/*
 * Copies rows from four cursors into the app database: each cursor is read fully into model
 * objects by its own reader, and the resulting list goes to one ReminderDatabase call. execute
 * must receive the cursors in a fixed order (intakes, history, reminder times, weekdays) because
 * doInBackground picks them by position. The listener's onDone then fires on the UI thread with no
 * success flag, and the stored Context is released.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.zenvolio.reminder.model.HistoryDailyBean;
import com.zenvolio.reminder.model.ReminderWeekday;
import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;

import java.util.ArrayList;
import java.util.List;

public class LoadCursorTask extends AsyncTask<Cursor, Void, Void> {

    /**
     * Held from construction until onPostExecute, since the background step needs it to open the
     * database.
     */
    private Context context;
    private LoadListener listener;

    public LoadCursorTask(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each reader walks the cursor with moveToNext from its current position, so a fresh cursor
     * yields every row and an exhausted one yields an empty list; column indexes are looked up by
     * name on every row.
     */
    private List<ReminderTime> readReminders(Cursor cursor) {
        List<ReminderTime> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ReminderTime reminder = new ReminderTime();
            reminder.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
            reminder.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            reminder.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
            reminder.setReminderOn(cursor.getInt(cursor.getColumnIndex("isReminderOn")));
            list.add(reminder);
        }
        return list;
    }

    private List<HistoryDailyBean> readDailyIntakes(Cursor cursor) {

        List<HistoryDailyBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            double amount = cursor.getDouble(cursor.getColumnIndex("intake"));
            // History rows build the Beverage from type and amount only, unlike readIntakes, which
            // also passes the row id; here the id goes on the bean instead.
            Beverage beverage = BeverageFactory.createBeverage(
                    cursor.getInt(cursor.getColumnIndex("type")),
                    amount);
            HistoryDailyBean dailyBean = new HistoryDailyBean();
            dailyBean.setBeverage(beverage);
            dailyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            dailyBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            dailyBean.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
            dailyBean.setDate(cursor.getInt(cursor.getColumnIndex("date")));
            dailyBean.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            dailyBean.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            dailyBean.setTargetIntake(cursor.getDouble(cursor.getColumnIndex("targetIntake")));
            list.add(dailyBean);
        }
        return list;
    }

    private List<Beverage> readIntakes(Cursor cursor) {
        List<Beverage> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Beverage bev = BeverageFactory.createBeverage(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getDouble(cursor.getColumnIndex("intake")));
            list.add(bev);
        }
        return list;
    }

    private List<ReminderWeekday> readWeekdays(Cursor cursor) {
        List<ReminderWeekday> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ReminderWeekday weekday = new ReminderWeekday();
            weekday.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
            weekday.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
            weekday.setWeekday(cursor.getInt(cursor.getColumnIndex("weekday")));
            weekday.setWeekdayOn(cursor.getInt(cursor.getColumnIndex("isWeekdayOn")));
            list.add(weekday);
        }
        return list;
    }

    @Override
    protected Void doInBackground(Cursor... cursors) {
        Cursor intakes = cursors[0];
        Cursor histories = cursors[1];
        Cursor reminderTimes = cursors[2];
        Cursor weekdays = cursors[3];

        // Unlike the sibling tasks, nothing here catches exceptions or checks the Context for
        // null.
        ReminderDatabase db = new ReminderDatabase(context);
        db.insertIntakes(readIntakes(intakes));
        db.insertHistoryRecords(readDailyIntakes(histories));
        // Weekday rows, which carry a rid, are written after the reminder rows.
        db.restoreReminderRecords(readReminders(reminderTimes));
        db.insertWeekdays(readWeekdays(weekdays));

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // onDone only signals that the background step returned; it carries no result.
        if (listener != null) {
            listener.onDone();
        }

        // Dropping the reference stops the finished task from holding the Context.
        if (context != null) {
            context = null;
        }
    }

    public interface LoadListener {
        void onDone();
    }
}
