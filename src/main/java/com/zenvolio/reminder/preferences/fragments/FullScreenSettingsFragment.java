/*
 * Runs the full-screen reminder settings screen: it inflates the preferences from XML, shows the
 * chosen sound's name as the ringtone row's summary, and handles taps on the ringtone and preview
 * rows. Choosing a custom sound passes through a read-storage permission check (request code 111)
 * and the system ringtone picker (request code 222). onActivityResult then stores the picked URI
 * and its title and refreshes the summary. The host must be a SettingsActivity implementing
 * Callbacks, through which errors and permanent permission denial are reported. While resumed, a
 * change to the full-screen switch resets the scheduled reminders.
 */
package com.zenvolio.reminder.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.support.v4.content.res.ResourcesCompat;

import com.zenvolio.reminder.FullScreenReminderActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.StoragePermissions;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.dialog.RingtoneDialog;
import com.zenvolio.reminder.presenter.ReminderResetter;
import com.zenvolio.reminder.launcher.FlagTaskLauncher;

public class FullScreenSettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

    private SettingsActivity activity;
	private PreferenceStore settings;
	/**
	 * backgroundColor holds a color resource id, chosen in onCreate and resolved to a real color
	 * in onCreateView; theme is -1 until onCreate reads it from the arguments or the stored app
	 * theme.
	 */
	private int backgroundColor = -1, theme = -1;
	/**
	 * targetAchieved comes from the arguments and is handed to ReminderResetter;
	 * permissionRequested limits the rationale dialog to once per fragment instance, since nothing
	 * resets it.
	 */
	private boolean targetAchieved, permissionRequested;
	/**
	 * Cleared in onDetach, which is why every use checks it for null.
	 */
	private Callbacks callbacks;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement.
	 */
	public interface Callbacks {
		/**
		 * Show message
		 */
		public void showMessage(int message);

		/**
		 * Permission not granted
		 */
		public void onPermissionDenied();
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Remove list dividers
        View view = getView();
        if (view != null) {
            ListView listView = (ListView) view
                    .findViewById(android.R.id.list);
            if (listView != null) {
                listView.setDivider(null);
            }
        }
        // Runs after onCreate has created settings, so the summary shows the stored sound name
        // from the start; a null or empty name shows the default label.
        updateRingtoneSummary(settings.getFullScreenNotificationName(activity));
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the code launchRingtonePicker uses; a cancelled picker or any other result leaves
        // the stored sound unchanged.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String uriString;
            if (uri != null){
                uriString = uri.toString();
            }
            else {
                // A null pick falls back to the system default alarm URI, so a title can still be
                // looked up and stored.
                uriString = Settings.System.DEFAULT_ALARM_ALERT_URI.toString();
            }
            if (uriString != null && !uriString.equalsIgnoreCase("")){
                // URI and title are saved only when RingtoneManager resolves a Ringtone for the
                // URI; otherwise the host shows a generic error and the previous choice stays.
                Ringtone ringtone = RingtoneManager.getRingtone(activity, Uri.parse(uriString));
                if (ringtone != null){
                    String title = ringtone.getTitle(activity);
                    settings.setFullScreenRingtone(activity, uriString);
                    settings.setFullScreenNotificationName(activity, title);
                    updateRingtoneSummary(title);
                }
                else {
                    if (callbacks != null){
                        callbacks.showMessage(R.string.something_went_wrong);
                    }
                }
            }
            else {
                if (callbacks != null){
                    callbacks.showMessage(R.string.something_went_wrong);
                }
            }
        }
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        // Both onAttach overloads assign the same two fields, so whichever one the platform calls
        // leaves them set; a host that is not a SettingsActivity implementing Callbacks fails here
        // with ClassCastException.
        this.activity = (SettingsActivity) context;
		this.callbacks = (Callbacks) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_fullscreenreminder_settings);

        // Settings repository
        settings = new PreferenceStore();

		// Arguments
		Bundle args = getArguments();
		if (args != null) {
			// getInt yields 0 for a missing key, so theme stays -1 only when the caller passed -1
			// through newInstance; any other value, including 0, is used as given.
			theme = args.getInt("themeInt");
			targetAchieved = args.getBoolean("isTargetAchieved");
		}

		if (theme == -1) {
			// Get theme through app preferences
            theme = settings.getTheme(activity);
		}
		// Light themes get the light window background resource, every other theme the dark one.
		backgroundColor = Theme.fromId(theme)
				.isLight() ? R.color.colorWindowBackground
				: R.color.colorWindowBackgroundDark;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			view.setBackgroundColor(ResourcesCompat.getColor(getResources(),
					backgroundColor, null));
			// A clickable root consumes touches that no preference row handles, so they don't fall
			// through to any view stacked beneath it.
			view.setClickable(true);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // launchRingtonePicker checks settings for null because it is cleared here.
        settings = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
        activity = null;
		callbacks = null;
	}

	@Override
	public void onPause() {
		super.onPause();
        // Paired with onResume: preference changes made while the fragment is paused do not
        // trigger a reminder reset.
        getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

        if (preference.getKey().equals(getString(R.string.key_full_screen_ringtone))) {
            RingtoneDialog ringtoneDialog = RingtoneDialog.newInstance();
            ringtoneDialog.setOnRingtoneSelectedListener(new RingtoneDialog.RingtoneSelectionListener() {
                @Override
                public void onRingtoneSelected(int option) {
                    // Option 1 stores empty strings for both URI and name; updateRingtoneSummary
                    // shows the default label for "", and a later picker opens with nothing
                    // preselected. A preview of the bundled sound plays right away.
                    if (option == 1) {
                        // Default sound
                        settings.setFullScreenRingtone(activity, "");
                        settings.setFullScreenNotificationName(activity, "");
                        updateRingtoneSummary("");
                        playNotificationSound();
                    }
                    else {
                        // Any other option needs read-storage permission before the picker opens;
                        // 111 is the code onRequestPermissionsResult checks.
                        if (StoragePermissions.hasReadStoragePermission(activity)) {
                            launchRingtonePicker();
                        } else {
                            StoragePermissions.requestReadStoragePermission(activity, 111);
                        }
                    }
                }
            });
            ringtoneDialog.show(activity.getSupportFragmentManager(), "ringtone");
        }
        else if (preference.getKey().equals(getString(R.string.key_show_full_screen_notification))) {
            // Opens the full-screen reminder as a preview, passing the current theme and a flag
            // marking the launch as coming from settings.
            Intent intent = new Intent(activity, FullScreenReminderActivity.class);
            intent.putExtra("proThemeInt", theme);
            intent.putExtra("isFromSettings", true);
            activity.startActivity(intent);
        }
        // Both branches still defer to the default handling, whose result is returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // Granted: the picker opens straight away, completing the step the user started.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchRingtonePicker();
            }
            else {
                // When a rationale can be shown, the denial was not permanent; the explanation
                // dialog appears only the first time, and later such denials in this fragment
                // instance do nothing.
                if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    if (!permissionRequested) {
                        permissionRequested = true;
                        //Permission denied
                        showPermissionRationale();
                    }
                } else {
                    //Permission denied with never ask again option
                    if (callbacks != null) {
                        callbacks.onPermissionDenied();
                    }
                }
            }
        }
    }

	@Override
	public void onResume() {
		super.onResume();
        // Registered only while resumed; onPause removes it.
        getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
        // Only the full-screen switch triggers a reset, built from a fresh FlagTaskLauncher and
        // the targetAchieved argument; the activity check skips it once the fragment has detached.
        if (key.equals(getString(R.string.key_full_screen_notification_switch))) {
            if (activity != null) {
                FlagTaskLauncher flagTaskLauncher = new FlagTaskLauncher();
                ReminderResetter reminderResetter = new ReminderResetter(activity,
                        flagTaskLauncher, targetAchieved);
                reminderResetter.reset();
            }
        }
	}

    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.storage_permission_importance);
        // OK re-requests with the same code 111, where permissionRequested now prevents a second
        // rationale.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Request permission
                StoragePermissions.requestReadStoragePermission(activity, 111);
            }
        });
        // Cancel only closes the dialog; the picker is not opened.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void launchRingtonePicker(){
        String uri = "";
        // Falls back to "" when detached or destroyed, which opens the picker with nothing
        // preselected.
        if (activity != null && settings != null){
            uri = settings.getFullScreenRingtone(activity);
        }
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        // The picker lists a default entry but hides the silent one.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        // The empty string stored by the default option leaves the picker without a current
        // selection.
        if (uri != null && !uri.equalsIgnoreCase("")) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri));
        }
        startActivityForResult(intent, 222);
    }

	/**
	 * Always writes both keys, so onCreate gets an explicit theme; pass -1 to use the stored app
	 * theme instead.
	 */
	public static FullScreenSettingsFragment newInstance(int theme, boolean targetAchieved) {
		Bundle args = new Bundle();
		args.putInt("themeInt", theme);
		args.putBoolean("isTargetAchieved", targetAchieved);
		FullScreenSettingsFragment fragment = new FullScreenSettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

    @SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        this.activity = (SettingsActivity) activity;
		this.callbacks = (Callbacks) activity;
	}

    /**
     * Null and "" both show the localized default label, matching the empty strings stored for the
     * default option; nothing happens if the ringtone row is missing from the screen.
     */
    private void updateRingtoneSummary(String ringtoneName){
        Preference pref = findPreference(getString(R.string.key_full_screen_ringtone));
        if (pref == null) return;

        if (ringtoneName == null){
            pref.setSummary(getString(R.string.ringtone_default));
        }
        else if (ringtoneName.equalsIgnoreCase("")){
            pref.setSummary(getString(R.string.ringtone_default));
        }
        else {
            pref.setSummary(ringtoneName);
        }
    }

    private void playNotificationSound(){
        if (activity == null) return;
        try {
            MediaPlayer mPlayer;
            // Each call makes a new player that its own completion listener releases. If create
            // returns null or start throws, the catch absorbs it and the selection finishes
            // without sound.
            mPlayer = MediaPlayer.create(activity, R.raw.notification_sound);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mPlayer.start();
        }
        catch (Exception e){}
    }
}
