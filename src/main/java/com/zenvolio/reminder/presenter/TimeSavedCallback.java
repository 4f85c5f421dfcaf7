/*
 * The second step of a reminder time change: it receives the save result and reports it to the
 * view. It reads the presenter, position and record from the TimeSlotCallback that started the
 * save.
 */
package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.launcher.ItemTaskLauncher;

/**
 * Reaches the presenter through the first callback and reports at that callback's original
 * position.
 */
class TimeSavedCallback implements ItemTaskLauncher.UpdateTimeCallback {
    final TimeSlotCallback callback;

    TimeSavedCallback(TimeSlotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        // A detached view gets nothing, so a save that finishes after the screen closes stays
        // silent.
        if (!callback.presenter.isViewAttached()) {
            return;
        }
        if (!success) {
            callback.presenter.view.showUpdateFailed();
            return;
        }
        callback.presenter.view.showRecordChanged(callback.position, callback.record);
    }
}
