/*
 * The first step of changing a reminder's time. It learns whether the new time is already taken,
 * and then either reports that or starts the save. The presenter, record, new time and list
 * position are kept here because TimeSavedCallback reads them from this object.
 */
package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.launcher.ItemTaskLauncher;
import com.zenvolio.reminder.model.ReminderTime;

class TimeSlotCallback implements ItemTaskLauncher.ExistsCallback {
    final RecordPresenter presenter;
    final ReminderTime record;
    final int hour;
    final int minute;
    final int position;

    TimeSlotCallback(RecordPresenter presenter, ReminderTime record, int hour, int minute, int position) {
        this.presenter = presenter;
        this.record = record;
        this.hour = hour;
        this.minute = minute;
        this.position = position;
    }

    @Override
    public void onResult(boolean taken) {
        if (!presenter.isViewAttached()) {
            return;
        }
        if (taken) {
            presenter.view.showTimeTaken();
            return;
        }
        // The record is changed in place before the save result is known, so it carries the new
        // time even if the save fails.
        record.setHour(hour);
        record.setMinute(minute);
        // The host activity is read only here, after the attach check above, and the presenter's
        // targetAchieved value is passed on as it stands at this moment.
        presenter.recordService.updateReminderTime(presenter.view.getHostActivity(), record, presenter.targetAchieved, new TimeSavedCallback(this));
    }
}
