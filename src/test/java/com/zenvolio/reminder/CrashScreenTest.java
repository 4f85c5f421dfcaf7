/*
 * Checks the app's crash path. The default uncaught exception handler, installed by the running
 * app, kills the process and starts the crash report screen. That screen logs the throwable,
 * schedules an alarm for an existing reminder and restarts through the splash screen. The handler
 * in place before the test is kept in a field and put back afterwards, since the app replaces it
 * for the whole process.
 */
package com.zenvolio.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An uncaught exception on a screen opens the crash screen, which logs it, reschedules the
 * reminders and restarts the app through the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWhoseRestartGoesThroughTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.start(AppDriver.launcherIntent());
        AppDriver.follow(OnboardingActivity.class);
        // A reminder is stored without scheduling, and the null check below confirms no alarm
        // exists yet. Any later alarm can therefore only come from the crash screen.
        new ReminderDatabase(app).addReminders(Collections.singletonList(new ReminderTime(8, 0)));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        RuntimeException crash = new IllegalStateException("crash");
        // Calls the handler directly on the test thread instead of throwing, so the test keeps
        // running after the crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent report = AppDriver.started(CrashReportActivity.class);
        // assertSame proves the very same exception object travels in the intent extra.
        assertSame(crash, report.getSerializableExtra("exception"));
        CrashReportActivity screen = (CrashReportActivity) AppDriver.start(report);
        boolean logged = false;
        // The throwable must appear under the Crashlytics tag, and |= keeps a match found in any
        // entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            logged |= item.throwable == crash;
        }
        assertTrue(logged);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        screen.findViewById(R.id.btnRestart).performClick();
        assertTrue(screen.isFinishing());
        AppDriver.started(SplashActivity.class);
    }
}
