/*
 * Holds static final primitive constants, which the compiler inlines at each use, so code that
 * uses one must be rebuilt after it changes.
 */
package com.zenvolio.reminder.database;

/**
 * App-wide switches and fixed numbers.
 */
public class AppConfig {

    // Writes the debug file log (FileLogger) and asks for the storage access it needs
    public static final boolean DEBUG = false;

    // What AppUtils.parseDouble gives for text that is not a number
    public static final double INVALID_VALUE = -1;

    // Days after the last offer during which it still counts as recent
    public static final int MAX_DAYS = 3;

    // Job ids of the JobIntentServices, one each
    public static final int MONITOR_JOB_ID = 1001;
    public static final int REMINDER_JOB_ID = 1002;
    public static final int ADD_INTAKE_JOB_ID = 1003;
    public static final int BOOT_JOB_ID = 1004;
}
