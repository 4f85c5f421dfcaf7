/*
 * Tests the backup and restore entries of the settings screen end to end against LocalDriveServer,
 * which setUp starts fresh for each test and tearDown stops. Each test opens the main screen,
 * moves to settings, taps an entry and completes sign-in with signIn. It then uses await to run
 * the main looper until a toast, dialog or snackbar shows the outcome. Results are checked in the
 * server's stored files, in the app's SQLite database and on the screens the app opens afterwards.
 */
package com.zenvolio.reminder;

import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.*;
import static com.zenvolio.reminder.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.drive.server.LocalDriveServer;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Backup to and restore from Google Drive, through the settings list, against the local Drive server. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * A fresh server per test, so files from one test never reach the next.
     */
    private LocalDriveServer drive;

    @Before
    public void setUp() throws Exception {
        setUpUser();
        drive = LocalDriveServer.start();
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    /** Taps Restore and answers OK to its confirmation. */
    private static void startRestore(SettingsActivity settings) {
        click(settings, R.string.key_restore);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static File database() {
        // The app's database file by its name on disk, so tests can upload or read its raw bytes.
        return app().getDatabasePath("zenvolio");
    }

    /**
     * Reads the history table through its own read-only connection, so it works on a downloaded
     * backup copy as well as on the live file.
     */
    private static double drunkIn(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT SUM(intake) FROM history", null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        db.close();
        return sum;
    }

    @Test
    public void backupUploadsTheDatabaseWithTheDrinks() throws Exception {
        drinkToday(250);
        SettingsActivity settings = openSettings(openMain());

        click(settings, R.string.key_backup);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must already show before sign-in, since tapping the entry opens it.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        signIn(settings);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.getString(R.string.backup_successful).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertFalse(progress.isShowing());
        assertEquals(1, drive.getFiles().size());
        LocalDriveServer.StoredFile backup = drive.getFiles().get(0);
        assertEquals("watercalldb", backup.name);
        assertEquals("application/x-sqlite3", backup.mimeType);
        assertTrue(backup.appData);
        File copy = new File(app().getCacheDir(), "backup.db");
        // The uploaded bytes are written out and opened as a database, which shows the backup is a
        // whole SQLite file holding the 250 ml.
        Files.write(copy.toPath(), backup.content);
        assertEquals(250, drunkIn(copy), 0);
    }

    @Test
    public void restoreBringsBackTheNewestBackup() throws Exception {
        // Two backups are stored, the first before the drink and the second after it. Getting 250
        // ml back shows the newer one was chosen.
        drive.addFile("watercalldb", "application/x-sqlite3", true, Files.readAllBytes(database().toPath()));
        drinkToday(250);
        drive.addFile("watercalldb", "application/x-sqlite3", true, Files.readAllBytes(database().toPath()));
        // With history cleared and the alarm cancelled, the total, the label and the future alarm
        // checked below can only come from the restore.
        new ReminderDatabase(app()).clearHistory();
        ReminderAlarmManager.cancelAlarm(app());
        MainActivity main = openMain();
        SettingsActivity settings = openSettings(main);

        startRestore(settings);
        signIn(settings);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.getString(R.string.restore_successful).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertEquals(250, drunkToday(), 0);
        assertEquals("250 ml", ((TextView) main.findViewById(R.id.txtDrunkValue)).getText().toString());
        // Restore must schedule the reminder again, since the alarm was cancelled before it.
        assertTrue(new PreferenceStore().getNextAlarmInMillis(app()) > System.currentTimeMillis());
        main.findViewById(R.id.cardWaterProgress).performClick();
        idle();
        HistoryDailyActivity today = follow(HistoryDailyActivity.class);
        // One row on today's history screen shows the restored drink is listed, not just counted.
        assertEquals(1, ((RecyclerView) today.findViewById(R.id.rvDailyIntake)).getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableDriveShowsTheErrorWithItsReportOption() throws Exception {
        // The address is saved before stop and written back after it, so the app still points at
        // the server's port once nothing listens there.
        String unreachable = System.getProperty(LocalDriveServer.ROOT_URL_PROPERTY);
        drive.stop();
        System.setProperty(LocalDriveServer.ROOT_URL_PROPERTY, unreachable);
        SettingsActivity settings = openSettings(openMain());

        click(settings, R.string.key_backup);
        signIn(settings);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Connection refused"));

        acceptMail();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent report = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        // The report carries the same error text the dialog showed.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains(message));
    }

    @Test
    public void offlineARefusedSignInAndNoBackupSaySo() throws Exception {
        SettingsActivity settings = openSettings(openMain());
        startRestore(settings);
        IntentForResult signIn = shadowOf(settings).getNextStartedActivityForResult();
        // Cancelling the sign-in activity is the refused sign-in case.
        shadowOf(settings).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(settings.getString(R.string.drive_signin_error), ShadowToast.getTextOfLatestToast());

        startRestore(settings);
        signIn(settings);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.getString(R.string.no_backup_found).equals(snackbar(settings));
            }
        });

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the backup entry is refused at once, before any sign-in, so
        // nothing is uploaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(settings, R.string.key_backup);
        assertEquals(settings.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(drive.getFiles().isEmpty());
    }
}
