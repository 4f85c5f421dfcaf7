/*
 * Coordinates backup and restore of app data between a BackupView and a ShortTaskLauncher. Most
 * public steps first check that the view is alive and has its settings activity, and do nothing
 * otherwise. A backup runs startBackup, then continuePending, which uploads. A restore runs
 * requestRestore, startRestore, continuePending (which finds a backup), restoreFrom and
 * onRestoreDownloaded. The backupState field carries which action was started across the
 * asynchronous connection, and the finishing and failing paths end by hiding the progress shown at
 * the start.
 */
package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.launcher.ShortTaskLauncher;

public class BackupPresenter {
    private ShortTaskLauncher launcher;
    private BackupView view;
    private boolean targetAchieved;
    /**
     * Starts as NONE, is set only by startBackup and startRestore, and is read only by
     * continuePending.
     */
    private PendingAction backupState = PendingAction.NONE;

    public BackupPresenter(BackupView view, ShortTaskLauncher launcher, boolean targetAchieved) {
        this.view = view;
        this.launcher = launcher;
        this.targetAchieved = targetAchieved;
    }

    /**
     * Results can arrive after the screen is gone, so a missing or dead view, or one without its
     * settings activity, turns the calling step into a no-op.
     */
    private boolean isViewAttached() {
        return view != null && view.isAlive() && view.getSettingsActivity() != null;
    }

    public void resetReminders() {
        // There is no attachment check here, so view must be non-null when this is called, because
        // getSettingsActivity is called on it directly.
        launcher.resetReminder(view.getSettingsActivity(), targetAchieved);
    }

    /**
     * No online check is made here; requestRestore makes that check before showing the restore
     * dialog.
     */
    public void startRestore() {
        if (!isViewAttached()) {
            return;
        }
        backupState = PendingAction.RESTORE;
        view.showProgress();
        // The restore path passes mode 2, while startBackup passes mode 1.
        view.connectDrive(2);
    }

    public void hideProgress() {
        if (!isViewAttached()) {
            return;
        }
        view.hideProgress();
    }

    public void onRestoreDownloaded() {
        if (!isViewAttached()) {
            return;
        }
        // After the task, the order is broadcast the restore, show it done, reset the reminders,
        // then hide the progress dialog.
        launcher.updateTodayTarget(view.getSettingsActivity(), new ShortTaskLauncher.VoidCallback() {
            @Override
            public void onResult() {
                // The view is checked again because this runs after the launcher task finishes,
                // when the activity may already have closed.
                if (!isViewAttached()) {
                    return;
                }
                view.broadcastRestore();
                view.showRestoreDone();
                // Reads targetAchieved when the callback runs, so a setTargetAchieved call made
                // while the task was running is already used here.
                launcher.resetReminder(view.getSettingsActivity(), targetAchieved);
                view.hideProgress();
            }
        });
    }

    public void continuePending() {
        if (!isViewAttached()) {
            return;
        }
        // NONE and RESTORE both lead to findBackup; only a started backup leads to an upload.
        if (backupState == PendingAction.BACKUP) {
            view.uploadBackup();
        } else {
            view.findBackup();
        }
    }

    public void onSignInFailed() {
        if (!isViewAttached()) {
            return;
        }
        view.hideProgress();
        view.showSignInError();
    }

    public void requestRestore() {
        if (!isViewAttached()) {
            return;
        }
        if (!view.isOnline()) {
            view.showNoInternet();
            return;
        }
        view.showRestoreDialog();
    }

    public void startBackup() {
        if (!isViewAttached()) {
            return;
        }
        // Offline the state is left unchanged and only the no-internet message shows.
        if (!view.isOnline()) {
            view.showNoInternet();
            return;
        }
        backupState = PendingAction.BACKUP;
        view.showProgress();
        view.connectDrive(1);
    }

    public void onBackupUploaded() {
        if (!isViewAttached()) {
            return;
        }
        view.showBackupDone();
        view.hideProgress();
    }

    public void showBackupError(String message, boolean asDialog) {
        if (!isViewAttached()) {
            return;
        }
        // A null or empty message is replaced with the backup_failed string from the settings
        // activity, so the toast or dialog never shows blank text.
        if (message == null || message.isEmpty()) {
            message = view.getSettingsActivity().getString(R.string.backup_failed);
        }
        if (asDialog) {
            view.showBackupErrorDialog(message);
        } else {
            view.showBackupErrorToast(message);
        }
        // Progress is hidden after the message, whether it is shown as a dialog or as a toast.
        view.hideProgress();
    }

    public void showRestoreError(String message, boolean asDialog) {
        if (!isViewAttached()) {
            return;
        }
        if (message == null || message.isEmpty()) {
            // Uses the same fallback as showBackupError, but with the restore_failed string.
            message = view.getSettingsActivity().getString(R.string.restore_failed);
        }
        if (asDialog) {
            view.showRestoreErrorDialog(message);
        } else {
            view.showRestoreErrorToast(message);
        }
        view.hideProgress();
    }

    public void restoreFrom(String fileId) {
        // A null or empty file id shows a message and closes the dialog instead of downloading.
        if (fileId == null || fileId.equalsIgnoreCase("")) {
            view.showNoBackupFound();
            view.hideProgress();
            return;
        }
        view.downloadBackup(fileId);
    }

    /**
     * Affects only later resetReminders and onRestoreDownloaded calls.
     */
    public void setTargetAchieved(boolean targetAchieved) {
        this.targetAchieved = targetAchieved;
    }

    public void noop() {
    }

    public interface BackupView {
        boolean isOnline();
        void showNoInternet();
        void showRestoreDialog();
        void showProgress();
        void connectDrive(int mode);
        void hideProgress();
        void showBackupErrorToast(String message);
        void showRestoreErrorToast(String message);
        void showBackupErrorDialog(String message);
        void showRestoreErrorDialog(String message);
        void showBackupDone();
        void uploadBackup();
        void findBackup();
        void showRestoreDone();
        void broadcastRestore();
        void showSignInError();
        void showNoBackupFound();
        void downloadBackup(String fileId);
        AppCompatActivity getSettingsActivity();
        boolean isAlive();
    }

    /**
     * Records the pending action set by the last start call; nothing here sets it back to NONE
     * once it has changed.
     */
    private enum PendingAction {
        NONE,
        BACKUP,
        RESTORE
    }
}
