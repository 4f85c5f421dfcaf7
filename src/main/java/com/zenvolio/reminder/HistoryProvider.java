/*
 * Serves four read-only content URIs, HISTORY, INTAKE, REMINDERS and WEEKDAYS, under one
 * authority. query maps each URI to a whole-table cursor from ReminderDatabase. delete, insert and
 * update change nothing and return 0 or null, and getType returns null for every URI.
 */
package com.zenvolio.reminder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zenvolio.reminder.database.ReminderDatabase;

public class HistoryProvider extends ContentProvider {
    static final public Uri historyUri = Uri.parse("content://com.zenvolio.reminder/HISTORY");
    static final public Uri intakeUri = Uri.parse("content://com.zenvolio.reminder/INTAKE");
    static final public Uri remindersUri = Uri.parse("content://com.zenvolio.reminder/REMINDERS");
    static final public Uri weekdaysUri = Uri.parse("content://com.zenvolio.reminder/WEEKDAYS");

    /**
     * Maps each path to the codes 1 to 4 that query switches on. Any other URI matches NO_MATCH.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.zenvolio.reminder", "HISTORY", 1);
        uriMatcher.addURI("com.zenvolio.reminder", "INTAKE", 2);
        uriMatcher.addURI("com.zenvolio.reminder", "REMINDERS", 3);
        uriMatcher.addURI("com.zenvolio.reminder", "WEEKDAYS", 4);
    }

    ReminderDatabase dbHelper;

    @Override
    public boolean onCreate() {
        // The database helper is created once per provider instance. Returning true reports that
        // the provider loaded.
        dbHelper = new ReminderDatabase(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // projection, selection, selectionArgs and sortOrder are ignored, so callers always get
        // every row and column the helper returns.
        switch (uriMatcher.match(uri)) {
            case 1:
                return dbHelper.getHistoryCursor();
            case 2:
                return dbHelper.getIntakeCursor();
            case 3:
                return dbHelper.getReminderCursor();
            case 4:
                return dbHelper.getWeekdaysCursor();
            default:
        }
        // An unmatched URI falls through to here and gets a null cursor.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
