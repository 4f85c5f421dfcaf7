/*
 * Chooses an AlarmSetter: the full-screen activity one when the switch is on, otherwise the
 * broadcast receiver one; the monitor setter is separate.
 */
package com.zenvolio.reminder.d.alarm.pending;

import android.content.Context;

public class AlarmSetterFactory {
    public static AlarmSetter createAlarmSetter(Context context, boolean isShowAllInOneReminder) {
        return isShowAllInOneReminder ? new ActivityAlarmSetter(context) : new ReceiverAlarmSetter(context);
    }

    public static AlarmSetter createMonitorSetter(Context context) {
        return new MonitorAlarmSetter(context);
    }
}
