/*
 * A single Robolectric test writes one cup, one logged drink and one reminder, then reads them
 * back through the app's ContentResolver, one provider path per table. For each path it checks the
 * row count and one column value. An unknown path must return null. The query helper fails with
 * the table name as its message, so a wrong count shows which path broke.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Another app reads the four tables through content://com.zenvolio.reminder/.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryProviderTest {

    @Test
    public void theFourPathsReturnTheFourTables() {
        Application app = RuntimeEnvironment.getApplication();
        ReminderDatabase db = new ReminderDatabase(app);
        // One cup of type 5 holding 330 ml becomes the only row behind the INTAKE path.
        db.insertIntakes(Collections.singletonList(BeverageFactory.createBeverage(5, 330)));
        // Logs 250 ml at 09:00 against a 2000 ml target. Calendar months count from 0, so 4 is
        // May.
        ReminderTestSupport.drink(new GregorianCalendar(2024, 4, 14), 2, 250, 9, 0, 2000);
        db.addReminders(Collections.singletonList(new ReminderTime(21, 0)));

        ContentResolver resolver = app.getContentResolver();
        Cursor history = query(resolver, "HISTORY", 1);
        history.moveToFirst();
        assertEquals(2000, history.getDouble(history.getColumnIndex("targetIntake")), 0);
        assertEquals(9, history.getInt(history.getColumnIndex("hour")));
        Cursor intake = query(resolver, "INTAKE", 1);
        intake.moveToFirst();
        assertEquals(330, intake.getDouble(intake.getColumnIndex("intake")), 0);
        Cursor reminders = query(resolver, "REMINDERS", 1);
        reminders.moveToFirst();
        assertEquals(21, reminders.getInt(reminders.getColumnIndex("hour")));
        // The WEEKDAYS path returns 7 rows, though the test inserted nothing into it.
        query(resolver, "WEEKDAYS", 7).close();
        history.close();
        intake.close();
        reminders.close();
        // A path that names none of the four tables yields no cursor at all.
        assertNull(resolver.query(Uri.parse("content://com.zenvolio.reminder/OTHER"), null, null, null, null));
    }

    private static Cursor query(ContentResolver resolver, String table, int rows) {
        Cursor cursor = resolver.query(Uri.parse("content://com.zenvolio.reminder/" + table), null, null, null, null);
        // The table name is the assertion message, so a failed count points at the path that
        // returned it.
        assertEquals(table, rows, cursor.getCount());
        return cursor;
    }
}
