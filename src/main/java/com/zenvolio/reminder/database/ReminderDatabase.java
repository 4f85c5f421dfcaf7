package com.zenvolio.reminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.model.AlarmTime;
import com.zenvolio.reminder.model.HistoryBean;
import com.zenvolio.reminder.model.HistoryDailyBean;
import com.zenvolio.reminder.model.ReminderWeekday;
import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.model.ScheduledDrink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores drink history, beverage intakes and reminders with their weekdays in four tables. Each
 * method opens the database and closes it before returning. The cursor getters instead leave it
 * open so the cursor stays readable, and the caller must close that cursor.
 */
public class ReminderDatabase extends SQLiteOpenHelper {
	
	/**
	 * onUpgrade is empty, so raising this version changes no existing tables; any schema change
	 * needs steps added there.
	 */
	private static final int VERSION = 1;
	private static final String DB_NAME = "zenvolio";
	/**
	 * One row per drink. The day is split into date, month and year columns, so every query for a
	 * day matches all three; targetIntake is repeated on each row of the day.
	 */
	private final static String CREATE_INTAKE_HISTORY_TABLE = "CREATE TABLE history"
			+ "(id INTEGER PRIMARY KEY,"
			+ "intake DOUBLE,"
			+ "targetIntake DOUBLE,"
			+ "type INTEGER,"
			+ "hour INTEGER,"
			+ "minute INTEGER,"
			+ "date INTEGER,"
			+ "month INTEGER,"
			+ "year INTEGER)";
	private final static String CREATE_INTAKE_TABLE = "CREATE TABLE intake"
			+ "(id INTEGER PRIMARY KEY,"
			+ "type INTEGER,"
			+ "intake DOUBLE)";
	private final static String CREATE_REMINDER_TIME_TABLE = "CREATE TABLE reminder"
			+ "(rid INTEGER PRIMARY KEY,"
			+ "hour INTEGER,"
			+ "minute INTEGER,"
			+ "isReminderOn INTEGER)";
	/**
	 * Links to reminder only through rid; the schema declares no foreign key, so nothing removes
	 * or checks these rows for us.
	 */
	private final static String CREATE_WEEKDAY_TABLE = "CREATE TABLE weekdays"
			+ "(wid INTEGER PRIMARY KEY,"
			+ "rid INTEGER,"
			+ "weekday INTEGER,"
			+ "isWeekdayOn INTEGER)";
	
	public ReminderDatabase(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_INTAKE_HISTORY_TABLE);
		db.execSQL(CREATE_INTAKE_TABLE);
		db.execSQL(CREATE_REMINDER_TIME_TABLE);
		db.execSQL(CREATE_WEEKDAY_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * 
	 * Inserts a scheduled drink
	 * @param scheduledDrink Scheduled drink to insert
	 * @param targetIntake Target intake value
	 * @return Int id of inserted row
	 * @throws SQLiteException 
	 */
	public int insertHistory(ScheduledDrink scheduledDrink, double targetIntake) throws SQLiteException {
		
		int id = 0;
		SQLiteDatabase db = null;
	
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("intake", scheduledDrink.getBeverage().getIntake());
			values.put("targetIntake", targetIntake);
			values.put("type", scheduledDrink.getBeverage().getIntakeType());
			values.put("hour", scheduledDrink.getHour());
			values.put("minute", scheduledDrink.getMinute());
			values.put("date", scheduledDrink.getDate());
			values.put("month", scheduledDrink.getMonth());
			values.put("year", scheduledDrink.getYear());
			
			// Narrows the long rowid to int; insert gives -1 when the row could not be added.
			id = (int) db.insert("history", null, values);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return id;
	}
	
	/**
	 * 
	 * Gets total intake for a date
	 * @param date date in month
	 * @param month month
	 * @param year year
	 * @return total intake
	 * @throws SQLiteException 
	 */
	public double getTotalIntake(int date, int month, int year) throws SQLiteException {
		
		Cursor cursor = null;
		double total = 0;
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			// An aggregate without GROUP BY returns exactly one row. Its sum is NULL when no
			// history row matches the day.
			cursor = db.query("history", new String[] {"SUM(intake)"}, "date=" + date + " AND month=" + month + " AND year=" + year, null, null, null, null);
	
			while (cursor.moveToNext()) {
				total = cursor.getDouble(cursor.getColumnIndex("SUM(intake)"));
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return total;

	}
	
	/**
	 * 
	 * Batch insert
	 * @param histories A list of history objects
	 * @throws SQLiteException 
	 */
	public void insertHistoryRecords(List<HistoryDailyBean> histories) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			
			// Each bean becomes a new row with a fresh id; ids in the list are not kept.
			for (HistoryDailyBean bean : histories) {
				ContentValues values = new ContentValues();
				values.put("intake", bean.getBeverage().getIntake());
				values.put("targetIntake", bean.getTargetIntake());
				values.put("type", bean.getBeverage().getIntakeType());
				values.put("hour", bean.getHour());
				values.put("minute", bean.getMinute());
				values.put("date", bean.getDate());
				values.put("month", bean.getMonth());
				values.put("year", bean.getYear());
				
				db.insert("history", null, values);	
			}	
		
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public List<HistoryBean> getDailySummaries() throws SQLException {
		
		List<HistoryBean> list = new ArrayList<HistoryBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			// Groups give one bean per day. targetIntake is not aggregated, so SQLite takes it
			// from one row of the group; it only holds for the day while all of that day's rows
			// share one target, as updateTargetIntake sets them. No ORDER BY, so the order of days
			// is unspecified.
			cursor = db.query("history", 
					new String[] {
						"SUM(intake)", 
						"targetIntake",
						"date",
						"month",
						"year",
					}, null, null, "date, month, year", null, null);
			while (cursor.moveToNext()) {
				HistoryBean bean = new HistoryBean();
				bean.setTotalIntake(cursor.getDouble(cursor.getColumnIndex("SUM(intake)")));
				bean.setTargetIntake(cursor.getDouble(cursor.getColumnIndex("targetIntake")));
				bean.setDay(cursor.getInt(cursor.getColumnIndex("date")));
				bean.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
				bean.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				
				list.add(bean);
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		
		return list;
	}
	
	/**
	 * Returns null when the query throws SQLiteException; the database is left open for the
	 * cursor.
	 */
	public Cursor getHistoryCursor() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.query("history", null, null, null, null, null, null);
		} catch (SQLiteException e) {
			
		}
		
		return cursor;
	}
	
	/**
	 * @return List<Beverage> list of stored beverages
	 * @throws SQLiteException 
	 */
	public List<Beverage> getIntakes() throws SQLiteException {
		List<Beverage> list = new ArrayList<Beverage>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			cursor = db.query("intake", null, null, null, null, null, null);
			
			while (cursor.moveToNext()) {
				Beverage beverage = BeverageFactory.createBeverage(cursor.getInt(cursor.getColumnIndex("id")),
																   cursor.getInt(cursor.getColumnIndex("type")),
																   cursor.getDouble(cursor.getColumnIndex("intake")));
				list.add(beverage);
			}
		
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	
		return list;
	}
	
	/**
	 * Returns null when the query throws SQLiteException; the database is left open for the
	 * cursor.
	 */
	public Cursor getIntakeCursor() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.query("intake", null, null, null, null, null, null);
		} catch (SQLiteException e) {
			
		}
		
		return cursor;
	}
	
	/**
	 * Returns null when the query throws SQLiteException; the database is left open for the
	 * cursor.
	 */
	public Cursor getWeekdaysCursor() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.query("weekdays", null, null, null, null, null, null);
		} catch (SQLiteException e) {
			
		}
		
		return cursor;
	}
	
	/**
	 * Batch insertion for intakes
	 * @param intakes
	 * @throws SQLiteException
	 */
	public void insertIntakes(List<Beverage> intakes) throws SQLiteException {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			
			// No id is put, so each intake gets a new id.
			for (Beverage beverage : intakes) {
				ContentValues values = new ContentValues();		
				values.put("intake", beverage.getIntake());
				values.put("type", beverage.getIntakeType());
				db.insert("intake", null, values);
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}
	
	/**
	 * Batch insertion for weekday records
	 * @param weekdays
	 * @throws SQLiteException 
	 */
	public void insertWeekdays(List<ReminderWeekday> weekdays) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			
			for (ReminderWeekday weekday : weekdays) {
				ContentValues values = new ContentValues();
				// wid and rid are written as given so links to reminder rows survive a restore.
				// SQLiteDatabase.insert returns -1 instead of throwing on a duplicate id, so such
				// a row is not added and the loop goes on.
				values.put("wid", weekday.getWid());
				values.put("rid", weekday.getRid());
				values.put("weekday", weekday.getWeekday());
				values.put("isWeekdayOn", weekday.getWeekdayOn());				
				db.insert("weekdays", null, values);
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}

	/**
	 * Batch insertion for reminder records, keeping their ids
	 * @param newReminders
	 * @throws SQLiteException 
	 */
	public void restoreReminderRecords(List<ReminderTime> newReminders)
			throws SQLiteException {
		
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			
			for (ReminderTime reminder : newReminders) {
				ContentValues values = new ContentValues();
				// rid is kept as given so that weekday rows restored with the same rid stay
				// linked.
				values.put("rid", reminder.getRid());
				values.put("hour", reminder.getHour());
				values.put("minute", reminder.getMinute());
				values.put("isReminderOn", reminder.getReminderOn());	
		
				db.insert("reminder", null, values);
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}

	/**
	 * Update intake amount and time of a history row
	 * @param scheduledDrink The drink with updated values
	 * @return Number of rows updated
	 * @throws SQLiteException 
	 */
	public int updateHistory(ScheduledDrink scheduledDrink) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("intake", scheduledDrink.getBeverage().getIntake());
			values.put("hour", scheduledDrink.getHour());
			values.put("minute", scheduledDrink.getMinute());
			// Only intake and time change; type and day stay as stored. Returns 0 when no row has
			// the id.
			return db.update("history", values, "id = ?", new String[] { String.valueOf(scheduledDrink.getId()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Gets the drinks of a date, latest first
	 * @param date date in month
	 * @param month month
	 * @param year year
	 * @return List<ScheduledDrink> drinks of the date
	 * @throws SQLiteException 
	 */
	public List<ScheduledDrink> getHistory(int date, int month, int year) throws SQLiteException {
		List<ScheduledDrink> list = new ArrayList<ScheduledDrink>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			// Sorting on minutes of the day puts later drinks first. Example: 14:05 is 845 and
			// comes before 09:30 at 570.
			cursor = db.rawQuery("SELECT * FROM history WHERE date = " + date + " AND month = " + month + " AND year = " 
					+ year + " ORDER BY  (hour * 60 + minute) DESC", null);
			
			while (cursor.moveToNext()) {
				double intake = cursor.getDouble(cursor.getColumnIndex("intake"));
				Beverage beverage = BeverageFactory.createBeverage(cursor.getInt(cursor.getColumnIndex("type")),
																		 intake);
				ScheduledDrink scheduledDrink = new ScheduledDrink();
				scheduledDrink.setBeverage(beverage);
				scheduledDrink.setId(cursor.getInt(cursor.getColumnIndex("id")));
				scheduledDrink.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
				scheduledDrink.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				scheduledDrink.setDate(cursor.getInt(cursor.getColumnIndex("date")));
				scheduledDrink.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
				scheduledDrink.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				list.add(scheduledDrink);
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return list;
	}

	/**
	 * @return List<ReminderTime> list of reminders set for the user
	 * @throws SQLiteException 
	 */
	public List<ReminderTime> getReminders() throws SQLiteException {
		
		List<ReminderTime> list = new ArrayList<ReminderTime>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			
			// Get reminders
			cursor = db.query("reminder", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				ReminderTime reminderTime = new ReminderTime();
				reminderTime.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
				reminderTime.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
				reminderTime.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				reminderTime.setReminderOn(cursor.getInt(cursor.getColumnIndex("isReminderOn")));
				list.add(reminderTime);
			}
			
			// Get weekdays associated
			for (ReminderTime time : list) {
				// Runs one weekday query per reminder, reusing the cursor variable once the one
				// before is closed.
				cursor.close();
				cursor = db.query("weekdays", null, "rid = ? ", new String[] {String.valueOf(time.getRid())}, null, null, null);
				// Keyed by weekday number; if two rows of one reminder share a weekday, the later
				// row replaces the earlier.
				Map<Integer, ReminderWeekday> map = new HashMap<Integer, ReminderWeekday>();
				while (cursor.moveToNext()) {
					ReminderWeekday weekday = new ReminderWeekday();
					int dayOfWeek = cursor.getInt(cursor.getColumnIndex("weekday"));
					weekday.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
					weekday.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
					weekday.setWeekday(dayOfWeek);
					weekday.setWeekdayOn(cursor.getInt(cursor.getColumnIndex("isWeekdayOn")));
					
					map.put(dayOfWeek,  weekday);
				}
				
				time.setWeekdays(map);
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	
		return list;
	}

	/**
	 * Set the target intake of all history rows of a date
	 * @param totalIntake
	 * @param date
	 * @param month
	 * @param year
	 * @throws SQLiteException 
	 */
	public void updateTargetIntake(double totalIntake, int date, int month,
			int year) throws SQLiteException {
		
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("targetIntake", totalIntake);
			
			// Only rows of that day change; a day with no history rows is left without a target.
			db.update("history", values, "date = ? AND month = ? AND year = ? ", 
					new String[] {String.valueOf(date), String.valueOf(month), String.valueOf(year)});	
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}

	/**
	 * @param rid
	 * @return ReminderTime with its weekdays
	 * @throws SQLiteException 
	 */
	public ReminderTime getReminder(int rid) throws SQLiteException {
	
		ReminderTime reminderTime = new ReminderTime();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			// Get reminder
			cursor = db.query("reminder", null, "rid = ? ", new String[] {String.valueOf(rid)}, null, null, null);

			while (cursor.moveToNext()) {
				
				reminderTime.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
				reminderTime.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
				reminderTime.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				reminderTime.setReminderOn(cursor.getInt(cursor.getColumnIndex("isReminderOn")));
			}	
			
			// Get associated weekdays
			cursor.close();
			cursor = db.query("weekdays", null, "rid = ? ", new String[] {String.valueOf(rid)}, null, null, null);
			Map<Integer, ReminderWeekday> map = new HashMap<Integer, ReminderWeekday>();
			while (cursor.moveToNext()) {
				ReminderWeekday weekday = new ReminderWeekday();
				int dayOfWeek = cursor.getInt(cursor.getColumnIndex("weekday"));
				weekday.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
				weekday.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
				weekday.setWeekday(dayOfWeek);
				weekday.setWeekdayOn(cursor.getInt(cursor.getColumnIndex("isWeekdayOn")));
				
				map.put(dayOfWeek,  weekday);
			}
			
			reminderTime.setWeekdays(map);
			
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return reminderTime;
	}

	/**
	 * Delete a history row
	 * @param id Id of the row to delete
	 * @return Int result
	 * @throws SQLiteException 
	 */
	public int deleteHistory(int id) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			// Returns the number of rows deleted, 0 when no row has the id.
			return db.delete("history", "id = ?", new String[] { String.valueOf(id) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Delete history based on date
	 * @param date Date of the row to delete
	 * @param month Month of the row to delete
	 * @param year Year of the row to delete
	 * @throws SQLiteException
	 */
	public void deleteHistoryByDate(int date, int month, int year) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			// Removes all drinks of that day, including their stored targets.
			db.delete("history", "date = ? AND month = ? AND year = ?", new String[] { String.valueOf(date), 
																			   String.valueOf(month), 
																			   String.valueOf(year) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns null when the query throws SQLiteException; the database is left open for the
	 * cursor.
	 */
	public Cursor getReminderCursor() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.query("reminder", null, null, null, null, null, null);
		} catch (SQLiteException e) {
			
		}
		
		return cursor;
	}
	
	/**
	 * @param minutes minute of the week (weekday * 1440 + minute of the day)
	 * @return AlarmTime time of the earliest active reminder after the given minute
	 * @throws SQLiteException 
	 */
	public AlarmTime getNextReminder(int minutes) throws SQLiteException {
		AlarmTime alarmTime = new AlarmTime();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			// Both sides are minutes of the week. Example: weekday 2 at 08:30 is 2 * 1440 + 510 =
			// 3390. The match is strictly greater, so a reminder at exactly the given minute is
			// skipped. The search does not wrap past the last weekday; with no later reminder no
			// row returns and alarmTime keeps the values it was built with.
			cursor = db.rawQuery("SELECT w.weekday, r.hour, r.minute FROM weekdays AS w " +
				"INNER JOIN reminder AS r ON w.rid = r.rid " +
				"WHERE r.isReminderOn = 1 AND isWeekdayOn = 1 AND ((r.hour*60 + r.minute) + (w.weekday*1440)) > " + minutes + " " +
				"ORDER BY ((r.hour*60 + r.minute) + (w.weekday*1440)) " +
				"LIMIT 1", 
				null);
			
			while (cursor.moveToNext()) {
				alarmTime.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
				alarmTime.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				alarmTime.setWeekday(cursor.getInt(cursor.getColumnIndex("weekday")));				
			}
			
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return alarmTime;
	}
	
	/**
	 * Delete all history records
	 * @throws SQLiteException 
	 */
	public void clearHistory() throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			// A null where clause deletes every history row; intake and reminder tables are kept.
			db.delete("history", null, null);
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}
	
	/**
	 * Update intake amount
	 * @param id
	 * @param intake
	 * @throws SQLiteException 
	 */
	public void updateIntake(int id, double intake) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("intake", intake);
			// Only the amount changes; the beverage type stays.
			db.update("intake", values, "id = ?", new String[] { String.valueOf(id) } );
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}
	
	/**
	 * Check if an active reminder follows the given minute on a weekday
	 * @param minutes minute of the week (weekday * 1440 + minute of the day)
	 * @param weekday
	 * @return True if such a reminder exists
	 * @throws SQLiteException 
	 */
	public boolean hasReminderAfter(int minutes, int weekday) throws SQLiteException {
		boolean hasNext = false;
		AlarmTime alarmTime = new AlarmTime();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			// Only the row count is read below, so the ORDER BY does not affect the result.
			// Example: weekday 3 at 10:00 gives 3 * 1440 + 600 = 4920, and an active 10:30
			// reminder on that weekday gives 4950, which counts.
			cursor = db.rawQuery("SELECT w.weekday, r.hour, r.minute FROM weekdays AS w " +
				"INNER JOIN reminder AS r ON w.rid = r.rid " +
				"WHERE r.isReminderOn = 1 AND isWeekdayOn = 1 AND ((r.hour*60 + r.minute) + (w.weekday*1440)) > " + minutes + " " +
				"AND w.weekday = " + weekday + " " +
				"ORDER BY ((r.hour*60 + r.minute) + (w.weekday*1400)) " +
				"LIMIT 1", 
				null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					hasNext = true;
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return hasNext;
	}
	
	/**
	 * Get Beverage based off id passed in
	 * @param id
	 * @return Beverage
	 * @throws SQLiteException 
	 */
	public Beverage getIntake(String id) throws SQLiteException {
		Beverage beverage = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			// The id goes in as a bound text argument. Returns null when no intake row has that
			// id.
			cursor = db.query("intake", null, "id = ? ", new String[] { id }, null, null, null);
		
			while (cursor.moveToNext()) {
				beverage = BeverageFactory.createBeverage(cursor.getInt(cursor.getColumnIndex("id")),
						   							      cursor.getInt(cursor.getColumnIndex("type")),
						   							      cursor.getDouble(cursor.getColumnIndex("intake")));
			}
		
		} finally {
			if (db != null) {
				db.close();
			}
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return beverage;
	}
	
	/**
	 * Check if a reminder has already been set at a specific time
	 * @param hour
	 * @param minute
	 * @return True if a record exist for the specified hour and minute
	 * @throws SQLiteException 
	 */
	public boolean hasReminderAt(int hour, int minute) throws SQLiteException {
		boolean hasTime = false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		
		
		try {
			db = this.getWritableDatabase();
			// Counts reminders at this hour and minute whether they are on or off.
			cursor = db.query("reminder", null, "hour = ? AND minute = ?", new String[] { String.valueOf(hour), String.valueOf(minute) }, null, null, null);
		
			if (cursor.getCount() > 0) {
				hasTime = true;
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return hasTime;
	}
	
	/**
	 * Update a reminder time
	 * @param reminderTime The Reminder with updated time value
	 * @return Number of rows updated
	 * @throws SQLiteException 
	 */
	public int updateReminderTime(ReminderTime reminderTime) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("hour", reminderTime.getHour());
			values.put("minute", reminderTime.getMinute());
			// Only hour and minute change; the on flag and the weekday rows stay as they are.
			return db.update("reminder", values, "rid = ?", new String[] { String.valueOf(reminderTime.getRid()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	
	}
	
	/**
	 * @param weekday
	 * @return AlarmTime that has set on weekday and the latest in time
	 * @throws SQLiteException 
	 */
	public AlarmTime getLatestReminderOnWeekday(int weekday) throws SQLiteException {
		AlarmTime alarmTime = new AlarmTime();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = this.getWritableDatabase();
			// Every row shares the one weekday, so the weekday term adds the same amount to each
			// and the order follows hour * 60 + minute alone. With no active reminder that day,
			// alarmTime keeps the values it was built with.
			cursor = db.rawQuery("SELECT w.weekday, r.hour, r.minute FROM weekdays AS w " +
					"INNER JOIN reminder AS r ON w.rid = r.rid " +
					"WHERE r.isReminderOn = 1 AND isWeekdayOn = 1 AND w.weekday = " + weekday + " " +
					"ORDER BY ((r.hour*60 + r.minute) + (w.weekday*1400)) DESC " +
					"LIMIT 1", 
					null);
			
			while (cursor.moveToNext()) {
				alarmTime.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
				alarmTime.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				alarmTime.setWeekday(cursor.getInt(cursor.getColumnIndex("weekday")));
			}
		
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return alarmTime;
	}

	/**
	 * Insert Reminders in a batch
	 * Make sure each reminder has the appropriate time set
	 * @param reminderTimes List of Reminders to insert
	 * @throws SQLiteException 
	 */
	public void addReminders(List<ReminderTime> reminderTimes) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			
			for (ReminderTime reminderTime : reminderTimes) {
				ContentValues reminderValues = new ContentValues();
				reminderValues.put("hour", reminderTime.getHour());
				reminderValues.put("minute", reminderTime.getMinute());
				reminderValues.put("isReminderOn", 1);
				
				// The new reminder's rowid becomes the rid that links its seven weekday rows.
				// Every reminder is stored as on, whatever its own on flag says.
				int rid = (int) db.insert("reminder", null, reminderValues);
				
				// One row per weekday 1 to 7, all on, so a new reminder covers every day until a
				// weekday is turned off.
				for (int i = 1; i <= 7; i++) {
					ContentValues weekDayValues = new ContentValues();
					weekDayValues.put("rid", rid);
					weekDayValues.put("weekday", i);
					weekDayValues.put("isWeekdayOn", 1);
					db.insert("weekdays", null, weekDayValues);
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}	
	}
	
	/**
	 * Update if a reminder is on or not
	 * @param reminderTime
	 * @return Number of rows updated
	 * @throws SQLiteException 
	 */
	public int updateReminderOn(ReminderTime reminderTime) throws SQLiteException {

		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("isReminderOn", reminderTime.getReminderOn());
			// Weekday flags are separate, so a reminder switched back on keeps the weekdays it
			// had.
			return db.update("reminder", values, "rid = ?", new String[] { String.valueOf(reminderTime.getRid()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Insert a single reminder record
	 * @param hour The hour of the reminder
	 * @param minute The minute of the reminder
	 * @return rid id of the Reminder added
	 * @throws SQLiteException 
	 */
	public int addReminder(int hour, int minute) throws SQLiteException {
		
		SQLiteDatabase db = null;
		int rid = 0;
		
		try {
			db = this.getWritableDatabase();
			
			ContentValues reminderValues = new ContentValues();
			reminderValues.put("hour", hour);
			reminderValues.put("minute", minute);
			reminderValues.put("isReminderOn", 1);

			// Returned to the caller as the rid; the weekday rows below carry the same value.
			rid = (int) db.insert("reminder", null, reminderValues);

			// Same seven weekday rows as addReminders, all on.
			for (int i = 1; i <= 7; i++) {
				ContentValues weekDayValues = new ContentValues();
				weekDayValues.put("rid", rid);
				weekDayValues.put("weekday", i);
				weekDayValues.put("isWeekdayOn", 1);
				db.insert("weekdays", null, weekDayValues);
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return rid;
	}
	
	/**
	 * Update if a specific weekday is on or not
	 * @param reminderTime
	 * @param index
	 * @return Number of rows updated
	 * @throws SQLiteException 
	 */
	public int updateWeekdayOn(ReminderTime reminderTime, int index) throws SQLiteException {

		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			int rid = reminderTime.getRid();
			
			// index is a key of the weekdays map, which getReminder and getReminders fill by
			// weekday number, not a list position. addReminder uses weekdays 1 to 7.
			ReminderWeekday weekday = reminderTime.getWeekdays().get(index);
			
			int wid = weekday.getWid();
			int isWeekdayOn = weekday.getWeekdayOn();
			
			ContentValues values = new ContentValues();
			values.put("isWeekdayOn", isWeekdayOn);
			// Matching on rid as well as wid means a wid belonging to another reminder updates no
			// row.
			return db.update("weekdays", values, "wid = ? AND rid = ?", new String[] { String.valueOf(wid), String.valueOf(rid) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Delete a specific reminder
	 * @param reminderTime
	 * @throws SQLiteException 
	 */
	public void deleteReminder(ReminderTime reminderTime) throws SQLiteException {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
			// Weekday rows are removed explicitly because no foreign key cascades. A rid that is
			// an INTEGER PRIMARY KEY without AUTOINCREMENT can be handed out again after the
			// highest one is deleted. Leftover weekday rows would then attach to the new reminder.
			db.delete("weekdays", "rid = ?", new String[] { String.valueOf(reminderTime.getRid()) });
			db.delete("reminder", "rid = ?", new String[] { String.valueOf(reminderTime.getRid()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
}
