package com.zenvolio.reminder.model;

/**
 * Whether an ad is shown and through which network (interval: 2 Facebook, 3 StartApp). The no-arg
 * form is disabled.
 */
public class ReminderConfig {

    private final boolean enabled;
    private final int interval;

    public ReminderConfig() {
        this(false, 0);
    }

    public ReminderConfig(boolean enabled, int interval) {
        this.enabled = enabled;
        this.interval = interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getInterval() {
        return interval;
    }
}
