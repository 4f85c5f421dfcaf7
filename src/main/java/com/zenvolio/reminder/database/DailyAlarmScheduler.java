/*
 * Schedules one repeating alarm through AlarmSetterFactory's monitor setter, always under the same
 * request code.
 */
package com.zenvolio.reminder.database;

import android.app.AlarmManager;
import android.content.Context;

import com.zenvolio.reminder.d.alarm.pending.AlarmSetterFactory;

/**
 * Arms the daily monitor alarm (MonitorRemindersReceiver), which sets the next reminder again when
 * its alarm was lost.
 */
public class DailyAlarmScheduler {

    // Request code of the monitor alarm; the monitor target has no other alarms.
    private static final int MONITOR_ALARM_ID = 1;

    /**
     * The first check runs a day from now and then once a day. Arming it again replaces the
     * earlier alarm, as the request code and target stay the same.
     */
    public static void scheduleDailyAlarm(Context context) {
        // For example, called at time T, the first run is at T plus AlarmManager.INTERVAL_DAY,
        // which is 86,400,000 ms.
        AlarmSetterFactory.createMonitorSetter(context)
                .scheduleRepeating(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, MONITOR_ALARM_ID);
    }
}
