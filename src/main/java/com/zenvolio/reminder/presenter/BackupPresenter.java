package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.launcher.ShortTaskLauncher;

/**
 * backupState remembers whether backup or restore was started, so continuePending can resume it.
 */
public class BackupPresenter {
    private ShortTaskLauncher backupService;
    private BackupView view;
    private boolean autoBackupEnabled;
    private PendingAction backupState = PendingAction.NONE;

    public BackupPresenter(BackupView view, ShortTaskLauncher backupService, boolean autoBackupEnabled) {
        this.view = view;
        this.backupService = backupService;
        this.autoBackupEnabled = autoBackupEnabled;
    }

    private boolean isViewAttached() {
        return view != null && view.isAlive() && view.getSettingsActivity() != null;
    }

    public void showBackupDialog() {
        backupService.resetReminder(view.getSettingsActivity(), autoBackupEnabled);
    }

    public void startRestore() {
        if (!isViewAttached()) {
            return;
        }
        // Mode 2 pairs with RESTORE here, and mode 1 with BACKUP in startBackup.
        backupState = PendingAction.RESTORE;
        view.showProgress();
        view.setMode(2);
    }

    public void hideProgress() {
        if (!isViewAttached()) {
            return;
        }
        view.hideDialog();
    }

    public void confirmRestore() {
        if (!isViewAttached()) {
            return;
        }
        // After the task, the order is prepare, clear state, show the dialog again, then hide the
        // progress dialog.
        backupService.updateTodayTarget(view.getSettingsActivity(), new ShortTaskLauncher.VoidCallback() {
            @Override
            public void onResult() {
                if (!isViewAttached()) {
                    return;
                }
                view.prepareRestore();
                view.clearRestoreState();
                backupService.resetReminder(view.getSettingsActivity(), autoBackupEnabled);
                view.hideDialog();
            }
        });
    }

    public void continuePending() {
        if (!isViewAttached()) {
            return;
        }
        // Anything other than BACKUP, including NONE, resumes a restore.
        if (backupState == PendingAction.BACKUP) {
            view.startBackupNow();
        } else {
            view.startRestoreNow();
        }
    }

    public void finishRestore() {
        if (!isViewAttached()) {
            return;
        }
        view.hideDialog();
        view.showRestoreDone();
    }

    public void requestBackupPermission() {
        if (!isViewAttached()) {
            return;
        }
        if (!view.hasStoragePermission()) {
            view.requestStoragePermission();
            return;
        }
        view.performBackup();
    }

    public void startBackup() {
        if (!isViewAttached()) {
            return;
        }
        // Without permission the state is left unchanged and only the request is made.
        if (!view.hasStoragePermission()) {
            view.requestStoragePermission();
            return;
        }
        backupState = PendingAction.BACKUP;
        view.showProgress();
        view.setMode(1);
    }

    public void cancelBackup() {
        if (!isViewAttached()) {
            return;
        }
        view.showBackupCancelled();
        view.hideDialog();
    }

    public void showBackupError(String message, boolean toastFallback) {
        if (!isViewAttached()) {
            return;
        }
        // A null or empty message falls back to the generic backup_failed text.
        if (message == null || message.isEmpty()) {
            message = view.getSettingsActivity().getString(R.string.backup_failed);
        }
        // true shows a dialog and false shows a toast. The progress dialog is hidden in both
        // cases.
        if (toastFallback) {
            view.showBackupErrorDialog(message);
        } else {
            view.showBackupErrorToast(message);
        }
        view.hideDialog();
    }

    public void showRestoreError(String message, boolean toastFallback) {
        if (!isViewAttached()) {
            return;
        }
        // A null or empty message falls back to restore_failed.
        if (message == null || message.isEmpty()) {
            message = view.getSettingsActivity().getString(R.string.restore_failed);
        }
        if (toastFallback) {
            view.showRestoreErrorDialog(message);
        } else {
            view.showRestoreErrorToast(message);
        }
        view.hideDialog();
    }

    public void handleImportPath(String path) {
        // A null or empty path shows a message and closes the dialog instead of importing.
        if (path == null || path.equalsIgnoreCase("")) {
            view.showNoImportFile();
            view.hideDialog();
            return;
        }
        view.importFromPath(path);
    }

    /**
     * Affects only later showDialog calls.
     */
    public void setAutoBackup(boolean enabled) {
        autoBackupEnabled = enabled;
    }

    public void noop() {
    }

    public interface BackupView {
        boolean hasStoragePermission();
        void requestStoragePermission();
        void performBackup();
        void showProgress();
        void setMode(int mode);
        void hideDialog();
        void showBackupErrorToast(String message);
        void showRestoreErrorToast(String message);
        void showBackupErrorDialog(String message);
        void showRestoreErrorDialog(String message);
        void showBackupCancelled();
        void startBackupNow();
        void startRestoreNow();
        void clearRestoreState();
        void prepareRestore();
        void showRestoreDone();
        void showNoImportFile();
        void importFromPath(String path);
        AppCompatActivity getSettingsActivity();
        boolean isAlive();
    }

    private enum PendingAction {
        NONE,
        BACKUP,
        RESTORE
    }
}
