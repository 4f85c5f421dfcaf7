/*
 * Runs the app's main settings screen from a preference list and acts as the view for
 * BackupPresenter's Google Drive backup and restore. The presenter calls connectDrive, which
 * builds a Drive client either from the last signed-in account or after a sign-in activity that
 * returns with code 111, and then calls presenter.continuePending; uploadBackup, findBackup and
 * downloadBackup wrap DriveStorage tasks and report each outcome back to the presenter. Ringtone
 * choice runs from a RingtoneDialog, through a storage permission request (333) and the system
 * picker (222), into PreferenceStore and the preference summary. While the fragment is resumed, a
 * shared-preference listener resets reminders when the DND or show-reminder settings change. The
 * host must be a SettingsActivity that also implements SettingsCallbacks, because onAttach casts
 * it to both.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.zenvolio.reminder.MainActivity;
import com.zenvolio.reminder.PrivacyPolicyActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.database.DbConfig;
import com.zenvolio.reminder.d.database.ZenvolioDbConfig;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.DriveStorage;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.StoragePermissions;
import com.zenvolio.reminder.dialog.RingtoneDialog;
import com.zenvolio.reminder.dialog.ThemePickerDialog;
import com.zenvolio.reminder.launcher.ShortTaskLauncher;
import com.zenvolio.reminder.presenter.BackupPresenter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Messages for the user go through the host's SettingsCallbacks, while sub-pages open through
 * SettingsActivity.openSettingsPage.
 */
public class SettingsFragment extends PreferenceFragment implements BackupPresenter.BackupView, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created in onCreate, so it exists before onActivityCreated reads the stored ringtone name.
     */
    private PreferenceStore reminderPreferences;
    /**
     * Set in onAttach and cleared in onDetach; several callbacks check it for null so late async
     * results do nothing after detach.
     */
    private SettingsActivity activity;
    private SettingsCallbacks callbacks;
    /**
     * Built lazily on the first showProgress and dropped in onDetach, because it is bound to the
     * activity that created it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in every onCreateView with the current targetAchieved; setTargetAchieved forwards
     * later changes to it.
     */
    private BackupPresenter presenter;
    /**
     * driveService and backupStorage stay null until connectDrive or the sign-in success path in
     * onActivityResult assigns them, so upload, find and download depend on the presenter calling
     * them only after continuePending.
     */
    private DriveStorage driveService;
    private DbConfig backupStorage;
    /**
     * Stays -1 only when the fragment has no arguments; it is passed on to the theme picker and
     * the privacy policy page.
     */
    private int themeInt = -1;
    private boolean targetAchieved;
    /**
     * Makes the storage rationale dialog appear at most once per fragment instance; nothing resets
     * it.
     */
    private boolean permissionRationaleShown;
    /**
     * Replaced with R.string.app_name in onActivityCreated, and used as the Drive client's
     * application name.
     */
    private String appName = "Water Call";

    /**
     * Confirmation for rebuilding reminders: positive calls presenter.resetReminders, neutral
     * opens an email with a fixed subject, and negative only closes the dialog.
     */
    private void showRefreshDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.refresh_reminder_title);
        builder.setMessage(R.string.refresh_reminder_message);
        builder.setPositiveButton(R.string.refresh_reminder_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.resetReminders();
            }
        });
        builder.setNeutralButton(R.string.contact_us, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.sendEmail(activity, getString(R.string.refresh_reminders_contact_us_subject));
            }
        });
        builder.setNegativeButton(R.string.refresh_reminder_negative_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Plays the bundled notification sound once as a preview of the default choice; the completion
     * listener releases the player.
     */
    private void playNotificationSound() {
        if (activity == null) return;
        MediaPlayer mp;
        try {
            mp = MediaPlayer.create(activity, R.raw.notification_sound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Exception e) {

        }
    }

    /**
     * Shown after a denial for which the platform asks for a rationale; OK asks again with code
     * 333, the code onRequestPermissionsResult checks.
     */
    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.storage_permission_importance);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StoragePermissions.requestReadStoragePermission(activity, 333);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void openRingtonePicker() {
        // Falls back to "" when detached or before onCreate, and in that case the picker opens
        // with no preselected tone.
        String uriString = activity != null && reminderPreferences != null ? reminderPreferences.getNotificationRingtone(activity) : "";
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        // An empty stored URI means the bundled default sound is in use, so no existing URI is
        // preselected.
        if (uriString != null && !uriString.equalsIgnoreCase("")) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uriString));
        }
        // The picked tone comes back in onActivityResult under request code 222.
        startActivityForResult(intent, 222);
    }

    @Override
    public void showProgress() {
        // Reused on later calls, so repeated showProgress calls show one dialog, not a stack of
        // them.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.progress_performing_backup));
            // Not cancelable, so only hideProgress can dismiss it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void showRestoreDialog() {
        // Asks before restoring; the upload is uploadBackup.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.are_you_sure_want_to_restore);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.startRestore();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel goes through the presenter's hideProgress instead of dismissing the
                // dialog here.
                presenter.hideProgress();
            }
        });
        builder.create().show();
    }

    @Override
    public void findBackup() {
        // Uses only the first entry in the returned list; with no files, or a null list,
        // restoreFrom gets "" and the presenter decides what no backup means.
        Task<FileList> driveFileList = driveService.listFiles();
        driveFileList.addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList result) {
                List<File> files = result.getFiles();
                String path = "";
                if (files != null && files.size() > 0) {
                    // Example: if listFiles returns three files, the id of the one at index 0 is
                    // restored, in whatever order the listing gives.
                    path = result.getFiles().get(0).getId();
                }
                if (presenter != null) {
                    presenter.restoreFrom(path);
                }
            }
        });
        driveFileList.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A listing failure is reported as a restore error with the exception text and the
                // flag set to true.
                presenter.showRestoreError(e.toString(), true);
            }
        });
    }

    @Override
    public void showNoBackupFound() {
        if (callbacks != null) {
            callbacks.showInfoSnackbar(getString(R.string.no_backup_found));
        }
    }

    @Override
    public void showNoInternet() {
        // Returns when detached, so a late network check result shows nothing.
        if (activity == null || !isAdded()) return;
        if (callbacks != null) callbacks.showMessage(R.string.no_internet);
    }

    @Override
    public void showRestoreDone() {
        if (callbacks != null) callbacks.showMessage(R.string.restore_successful);
    }

    @Override
    public void showBackupDone() {
        if (callbacks != null) callbacks.showMessage(R.string.backup_successful);
    }

    @Override
    public void showSignInError() {
        if (callbacks != null) callbacks.showMessage(R.string.drive_signin_error);
    }

    /**
     * Absolute path of the "zenvolio" database. It is "" when the canonical path cannot be
     * resolved, and that value goes unchanged to upload, download and ZenvolioDbConfig.
     */
    public String getDatabaseFilePath() {
        String filePath;
        try {
            // getCanonicalPath resolves the path against the file system, and its IOException is
            // what yields "" here.
            java.io.File dbPath = activity.getDatabasePath("zenvolio");
            filePath = dbPath.getCanonicalPath();
        } catch (IOException e) {
            filePath = "";
        }
        return filePath;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            // android.R.id.list is the ListView that PreferenceFragment inflates; its dividers are
            // removed.
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            if (listView != null) {
                listView.setDivider(null);
            }
        }
        // Below API 24, the pro notification intake entry gets a different title and summary.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PreferenceCategory personalizationCategory = (PreferenceCategory) findPreference(getString(R.string.key_personalization));
            Preference tips = findPreference(getString(R.string.key_pro_notification_intake));
            // If either preference is missing on those versions, the method returns here, and the
            // ringtone summary and appName updates below are skipped.
            if (personalizationCategory == null) return;
            if (tips == null) return;
            tips.setTitle(R.string.pro_notification_intake_below_naught);
            tips.setSummary(R.string.pro_notification_intake_summary_below_naught);
        }
        // A null or empty stored name shows the default ringtone label through
        // updateRingtoneSummary.
        updateRingtoneSummary(reminderPreferences.getNotificationRingtoneName(activity));
        // getString needs an attached fragment, so until then appName keeps its initial value.
        if (isAdded()) {
            appName = getString(R.string.app_name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes must stay in step with their senders: 222 with openRingtonePicker, 111
        // with the sign-in in connectDrive, 333 with the storage permission requests.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Uri entry = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI, which the picker returns for its default entry, is replaced by
            // the system default alarm URI, so something is always stored.
            String uriString = entry != null ? entry.toString() : Settings.System.DEFAULT_ALARM_ALERT_URI.toString();
            if (uriString != null && !uriString.equalsIgnoreCase("")) {
                Ringtone ringtone = RingtoneManager.getRingtone(activity, Uri.parse(uriString));
                if (ringtone != null) {
                    String title = ringtone.getTitle(activity);
                    // The URI and title are both stored so the summary can be shown later without
                    // resolving the URI again.
                    reminderPreferences.setNotificationRingtone(activity, uriString);
                    reminderPreferences.setNotificationRingtoneName(activity, title);
                    updateRingtoneSummary(title);
                } else {
                    if (callbacks != null) callbacks.showMessage(R.string.something_went_wrong);
                }
            } else {
                if (callbacks != null) callbacks.showMessage(R.string.something_went_wrong);
            }
        } else if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                getAccountTask.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        // The credential asks only for the Drive app data scope, the same scope
                        // the sign-in options request in connectDrive.
                        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getActivity(), Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setRootUrl(DriveStorage.getRootUrl()).setApplicationName(appName).build();
                        driveService = new DriveStorage(googleDriveService);
                        backupStorage = new ZenvolioDbConfig(getDatabaseFilePath());
                        // Builds the same Drive client as connectDrive, then resumes whatever
                        // the presenter was doing before sign-in.
                        if (presenter != null) presenter.continuePending();
                    }
                });
                getAccountTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (presenter != null) presenter.onSignInFailed();
                    }
                });
            } else {
                if (presenter != null) presenter.onSignInFailed();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host is not a SettingsActivity implementing
        // SettingsCallbacks.
        this.activity = (SettingsActivity) context;
        this.callbacks = (SettingsCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are inflated before the arguments are read; without a bundle, targetAchieved
        // stays false.
        addPreferencesFromResource(R.xml.preferences_setting);
        Bundle bundle = getArguments();
        if (bundle != null) {
            themeInt = bundle.getInt("themeInt");
            targetAchieved = bundle.getBoolean("isTargetAchieved");
        }
        this.reminderPreferences = new PreferenceStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new presenter is built with every view, so any state in the old presenter is lost when
        // the view is recreated.
        this.presenter = new BackupPresenter(this, new ShortTaskLauncher(), targetAchieved);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.noop();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these makes the null checks in later async callbacks skip UI work after detach;
        // the dialog goes too, so the next attach builds one on its new activity.
        this.callbacks = null;
        this.activity = null;
        this.progressDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so changes made while this fragment is paused, such as on a
        // sub-page, do not trigger onSharedPreferenceChanged here.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(SettingsFragment.this);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getKey().equals(getString(R.string.key_notification_ringtone))) {
            RingtoneDialog dialog = RingtoneDialog.newInstance();
            dialog.setOnRingtoneSelectedListener(new RingtoneDialog.RingtoneSelectionListener() {
                @Override
                public void onRingtoneSelected(int which) {
                    // Choice 1 means the bundled default: the stored URI and name are cleared, the
                    // summary shows the default label and the sound plays as a preview. Any other
                    // choice opens the system picker, or first asks for read storage permission
                    // with code 333.
                    if (which == 1) {
                        reminderPreferences.setNotificationRingtone(activity, "");
                        reminderPreferences.setNotificationRingtoneName(activity, "");
                        updateRingtoneSummary("");
                        playNotificationSound();
                    } else {
                        if (StoragePermissions.hasReadStoragePermission(activity)) {
                            openRingtonePicker();
                        } else {
                            StoragePermissions.requestReadStoragePermission(activity, 333);
                        }
                    }
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "ringtone");
        } else if (preference.getKey().equals(getString(R.string.key_theme))) {
            if (getActivity() != null && isAdded()) {
                ThemePickerDialog themeDialog = ThemePickerDialog.newInstance(themeInt);
                themeDialog.setListener(new ThemePickerDialog.ThemeSelectionListener() {
                    @Override
                    public void onThemeSelected(int themeInt) {
                        // The settings activity is finished and the back stack is rebuilt as
                        // MainActivity and then this same settings intent, both carrying the new
                        // theme, so both screens restart themed and Back returns to the main
                        // screen.
                        activity.finish();
                        Intent home = new Intent(activity, MainActivity.class);
                        home.putExtra("proThemeInt", themeInt);
                        Intent settings = activity.getIntent();
                        settings.putExtra("proThemeInt", themeInt);
                        TaskStackBuilder parentBuilder = TaskStackBuilder.create(activity);
                        parentBuilder.addNextIntent(home);
                        parentBuilder.addNextIntent(settings);
                        parentBuilder.startActivities();
                    }
                });
                themeDialog.show(activity.getSupportFragmentManager(), "dialog");
            }
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_personalization))) {
            // Page numbers are read by SettingsActivity.openSettingsPage and must match its pages.
            activity.openSettingsPage(1);
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_reminder_time))) {
            activity.openSettingsPage(2);
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_sound_notification))) {
            activity.openSettingsPage(3);
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_pro_notification_intake))) {
            activity.openSettingsPage(6);
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_report_an_issue))) {
            AppUtils.sendEmail(activity, getString(R.string.report_subject));
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_privacy_policy))) {
            Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
            intent.putExtra("proThemeInt", themeInt);
            startActivity(intent);
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_weight_goal))) {
            activity.openSettingsPage(4);
            return true;
        } else if (preference.getKey().equals(getString(R.string.key_backup))) {
            // Backup and restore only start the presenter's flow; the presenter then calls back
            // into connectDrive and the view methods below.
            presenter.startBackup();
        } else if (preference.getKey().equals(getString(R.string.key_restore))) {
            presenter.requestRestore();
        } else if (preference.getKey().equals(getString(R.string.key_reminder_times))) {
            activity.openSettingsPage(5);
        } else if (preference.getKey().equals(getString(R.string.key_refresh_reminders))) {
            showRefreshDialog();
        } else if (preference.getKey().equals(getString(R.string.key_full_screen_notification))) {
            activity.openSettingsPage(7);
        } else if (preference.getKey().equals(getString(R.string.key_faq))) {
            activity.openSettingsPage(8);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the ringtone storage request, code 333, is handled here.
        if (requestCode != 333) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openRingtonePicker();
        } else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            if (!permissionRationaleShown) {
                permissionRationaleShown = true;
                showStoragePermissionDialog();
            }
        } else {
            SettingsCallbacks callbacks = this.callbacks;
            if (callbacks != null) callbacks.onPermissionDenied();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(SettingsFragment.this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Turning DND on cancels the reminder alarm, and turning it off goes through
        // resetReminders. Either way an action_reminder_updated intent is sent.
        if (key.equals(getString(R.string.key_reminder_dnd))) {
            // A fresh PreferenceStore reads the value that was just written, so the branch follows
            // the new DND state.
            PreferenceStore preferenceStore = new PreferenceStore();
            if (preferenceStore.getReminderDnd(activity)) {
                ReminderAlarmManager.cancelAlarm(activity);
            } else {
                presenter.resetReminders();
            }
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_reminder_updated"));
        } else if (key.equals(getString(R.string.key_show_reminder))) {
            // Changing the show-reminder setting only resets reminders and sends no broadcast.
            presenter.resetReminders();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that is showing; a call before any showProgress is a no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void uploadBackup() {
        // Sends the local database file to Drive under backupStorage's name and MIME type. Success
        // hands control back through onBackupUploaded.
        Task<String> driveUpload = driveService.uploadFile(backupStorage.databaseName(), getDatabaseFilePath(), backupStorage.mimeType());
        driveUpload.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String driveId) {
                if (presenter != null) {
                    presenter.onBackupUploaded();
                }
            }
        });
        driveUpload.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (presenter != null) {
                    // An upload failure goes to the presenter as a backup error with the exception
                    // text and the flag set to true.
                    presenter.showBackupError(e.toString(), true);
                }
            }
        });
    }

    @Override
    public void broadcastRestore() {
        // Skipped when detached; otherwise "action_restore" goes out as a local broadcast inside
        // the app process.
        if (activity == null) return;
        Intent intent = new Intent("action_restore");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public AppCompatActivity getSettingsActivity() {
        // Returns null after onDetach.
        return this.activity;
    }

    @Override
    public void showBackupErrorDialog(String warningMessage) {
        // The dialog path offers error reporting, while the toast methods below only show a
        // snackbar.
        if (callbacks != null) callbacks.showErrorWithReport(warningMessage);
    }

    @Override
    public void showBackupErrorToast(String noticeMessage) {
        if (callbacks != null) callbacks.showInfoSnackbar(noticeMessage);
    }

    @Override
    public void showRestoreErrorToast(String failureMessage) {
        if (callbacks != null) callbacks.showInfoSnackbar(failureMessage);
    }

    @Override
    public boolean isOnline() {
        // Backup and restore go ahead only with a network connection.
        return AppUtils.isNetworkConnected(activity);
    }

    @Override
    public void onAttach(Activity activity) {
        // The Activity overload assigns the same fields as onAttach(Context), so the fields are
        // set whichever overload the platform calls.
        super.onAttach(activity);
        this.activity = (SettingsActivity) activity;
        this.callbacks = (SettingsCallbacks) activity;
    }

    /**
     * Create new instance of fragment
     */
    public static SettingsFragment newInstance(int themeInt, boolean isTargetAchieved) {
        // These keys must match the ones onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putInt("themeInt", themeInt);
        bundle.putBoolean("isTargetAchieved", isTargetAchieved);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateRingtoneSummary(String title) {
        // Does nothing when the ringtone preference is not on this screen.
        Preference selectedRingtone = findPreference(getString(R.string.key_notification_ringtone));
        if (selectedRingtone == null) return;
        // Null and "" both show the default label; any other title, such as a picked tone's name,
        // is shown as is.
        if (title == null) {
            selectedRingtone.setSummary(getString(R.string.ringtone_default));
        } else if (title.equalsIgnoreCase("")) {
            selectedRingtone.setSummary(getString(R.string.ringtone_default));
        } else {
            selectedRingtone.setSummary(title);
        }
    }

    @Override
    public void showRestoreErrorDialog(String failureMessage) {
        if (callbacks != null) callbacks.showErrorWithReport(failureMessage);
    }

    @Override
    public void connectDrive(int googleType) {
        // If an account is already signed in, the client is built at once with no UI; otherwise
        // the sign-in activity starts and onActivityResult finishes the setup under code 111.
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(
                getActivity());
        if (googleAccount != null) {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getActivity(),
                    Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
            credential.setSelectedAccount(googleAccount.getAccount());
            Drive googleDriveService =
                    new Drive.Builder(
                            AndroidHttp.newCompatibleTransport(),
                            new GsonFactory(),
                            credential)
                            .setRootUrl(DriveStorage.getRootUrl()).setApplicationName(appName).build();
            driveService = new DriveStorage(googleDriveService);
            // Rebuilt on every connect from the current database path, so a path of "" is passed
            // through unchanged.
            backupStorage = new ZenvolioDbConfig(getDatabaseFilePath());
            // Lets the presenter go on with the backup or restore that asked for the connection.
            presenter.continuePending();
        } else {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // start google flow
            builder.requestEmail();
            // Requests the same app data scope the credentials use, so sign-in grants the access
            // the Drive client needs.
            builder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"));
            GoogleSignInOptions signInOptions = builder.build();
            startActivityForResult(GoogleSignIn.getClient(getSettingsActivity(), signInOptions).getSignInIntent(), 111);
        }
    }

    @Override
    public void downloadBackup(String googleDriverFileId) {
        // Fetches the Drive file with the given id into the local database path. Success moves on
        // to onRestoreDownloaded.
        Task<Void> driveDownload = driveService.downloadFile(googleDriverFileId, getDatabaseFilePath());
        driveDownload.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Unlike upload and list, success and failure here call the presenter without a
                // null check.
                presenter.onRestoreDownloaded();
            }
        });
        driveDownload.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A download failure is reported as a restore error with the exception text and
                // the flag set to true.
                presenter.showRestoreError(e.toString(), true);
            }
        });
    }

    @Override
    public boolean isAlive() {
        // The presenter uses this to tell whether the fragment is still attached before it touches
        // the view.
        return isAdded();
    }

    /**
     * Needs onCreateView to have run, because the change is forwarded to the presenter as well.
     */
    public void setTargetAchieved(boolean targetAchieved) {
        this.targetAchieved = targetAchieved;
        presenter.setTargetAchieved(this.targetAchieved);
    }

    /**
     * The host activity implements these so the fragment can show messages and report a permission
     * denial without knowing how the activity displays them.
     */
    public interface SettingsCallbacks {
        /**
         * Show message
         *
         * @param messageResId is id resource containing message
         */
        void showMessage(int messageResId);

        /**
         * Show error that can reported
         *
         * @param message is error description
         */
        void showErrorWithReport(String message);

        /**
         * Show information message via Snackbar
         *
         * @param info is info message
         */
        void showInfoSnackbar(String info);

        /**
         * Notify that permission was denied
         */
        void onPermissionDenied();
    }

    public interface Marker {
    }
}
