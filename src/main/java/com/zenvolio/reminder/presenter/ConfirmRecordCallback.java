package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.launcher.ItemTaskLauncher;

/**
 * Reaches the presenter through the first callback and reports at that callback's original
 * position.
 */
class ConfirmRecordCallback implements ItemTaskLauncher.UpdateTimeCallback {
    final IntakeRecordCallback callback;

    ConfirmRecordCallback(IntakeRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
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
