/*
 * Builds a preference screen with three intake choices whose options come from beverages loaded at
 * runtime. onCreateView creates a ListPresenter with this fragment as its IntakeListView,
 * onActivityCreated asks it to load intakes, and the presenter answers through showIntakes or
 * showError. showIntakes fills four parallel arrays, builds three IntakeListPreference rows
 * sharing the same entries, and appends them to the screen. Picking an entry in row 1, 2 or 3
 * writes that beverage's intake type and unconverted amount to the matching notification slot in
 * PreferenceStore.
 */
package com.zenvolio.reminder.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.preference.IntakeListPreference;
import com.zenvolio.reminder.presenter.ListPresenter;
import com.zenvolio.reminder.launcher.ReportTaskLauncher;

import java.util.List;

public class NotificationIntakeFragment extends PreferenceFragment implements
		ListPresenter.IntakeListView {

    private SettingsActivity activity;
	private ListPresenter presenter;
	private PreferenceStore settings;
	/**
	 * backgroundColor is a color resource id resolved in onCreateView; theme -1 means fall back to
	 * the stored app theme.
	 */
	private int backgroundColor = -1, theme = -1;
	/**
	 * intakeTypes, intakeAmounts, entries and entryValues are parallel arrays: index i describes the
	 * same beverage in all four.
	 */
	private int[] intakeTypes;
	private double[] intakeAmounts;
	/**
	 * Replaced on every showIntakes call; the listeners read these fields when they fire, so they
	 * always see the latest load.
	 */
	private String[] entries, entryValues;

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
        // Runs after onCreateView has created the presenter, so presenter is set here.
        presenter.loadIntakes();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        // Both onAttach overloads set the same field; a host that is not a SettingsActivity fails
        // with ClassCastException.
        this.activity = (SettingsActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_notification_intake_list);

        // Settings repository
        settings = new PreferenceStore();

		// Arguments
		Bundle args = getArguments();
		if (args != null) {
            // getInt yields 0 for a missing key, so only an explicit -1 leads to the stored theme
            // below.
            theme = args.getInt("themeInt");
		}

		if (theme == -1) {
			// Get theme through app preferences
            theme = settings.getTheme(activity);
		}
		backgroundColor = Theme.fromId(theme)
				.isLight() ? R.color.colorWindowBackground
				: R.color.colorWindowBackgroundDark;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        ReportTaskLauncher launcher = new ReportTaskLauncher();
		// A new presenter comes with each view, so a rebuilt view gets a fresh one that loads
		// again in onActivityCreated.
		presenter = new ListPresenter(this, launcher);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			view.setBackgroundColor(ResourcesCompat.getColor(getResources(),
					backgroundColor, null));
			view.setClickable(true);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		if (presenter != null) {
			// The presenter is told before the superclass tears the view down.
			presenter.onDestroyView();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
        activity = null;
	}

	public static NotificationIntakeFragment newInstance(int theme) {
		Bundle args = new Bundle();
		args.putInt("themeInt", theme);
		NotificationIntakeFragment fragment = new NotificationIntakeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void showError() {
		// Uses the host activity as the Toast context; activity is null after onDetach.
		Toast.makeText(activity,
				getString(R.string.unexpected_error),
				Toast.LENGTH_LONG).show();
	}

	@Override
    public AppCompatActivity getHostActivity() {
        // Null after onDetach; isActive reports whether the fragment is still attached.
        return activity;
	}

    @SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        this.activity = (SettingsActivity) activity;
	}

	@Override
	public void showIntakes(List<Beverage> intakes) {
		// When isDefaultIntakeUnit is true, labels show the intake as stored with the ml string;
		// otherwise the value goes through mlToOunces and gets the oz string. The amount saved on
		// selection is always the unconverted intake.
		boolean isMl = settings.isDefaultIntakeUnit(getActivity());
		String unit = getString(isMl ? R.string.ml : R.string.oz);
		// All four arrays take the list's size; an empty list gives empty arrays, so every index
		// fails the bounds check in the listeners and nothing is saved.
		this.entries = new String[intakes.size()];
		this.entryValues = new String[intakes.size()];
		this.intakeTypes = new int[intakes.size()];
		this.intakeAmounts = new double[intakes.size()];
		for (int i = 0; i < intakes.size(); i++) {
			double intake = intakes.get(i).getIntake();
			int beverageId = intakes.get(i).getBeverageId();
			this.entries[i] = com.zenvolio.reminder.database.AppUtils
                    .formatDecimal(isMl ? intake : com.zenvolio.reminder.database.AppUtils
                            .mlToOunces(intake))
					+ " " + unit;
			// Entry values are beverage ids as strings; the defaults set below use this same
			// string form.
			this.entryValues[i] = String.valueOf(beverageId);
			this.intakeTypes[i] = intakes.get(i).getIntakeType();
			this.intakeAmounts[i] = intake;
		}

		// The three rows differ only in title, key, default value and the slot their listener
		// writes; they share the same entries and entryValues arrays.
		IntakeListPreference intakePreference_1 = new IntakeListPreference(
				activity);
		intakePreference_1.setEntries(this.entries);
		intakePreference_1.setEntryValues(this.entryValues);
		intakePreference_1.setDefaultValue("3");
		intakePreference_1.setTitle(getString(R.string.water_intake_1));
		intakePreference_1
				.setKey(getString(R.string.key_notification_intake_id_1));
		intakePreference_1.setIcon(R.drawable.settings_intake);
		intakePreference_1
				.setOnValueChangedListener(new IntakeListPreference.OnValueChangedListener() {

					@Override
					public void onValueChanged(int index) {
						// The value received is used directly as an index into intakeTypes and
						// intakeAmounts. Values at or past either array's length are ignored.
						if (index >= intakeTypes.length
								|| index >= intakeAmounts.length) {
							return;
						}
                        // Type and amount come from the same index, so slot 1 always pairs a type
                        // with its own amount.
                        settings.setNotificationIntakeType1(activity,
								intakeTypes[index]);
                        settings.setNotificationIntakeValue1(activity,
								intakeAmounts[index]);
					}
				});

		IntakeListPreference intakePreference_2 = new IntakeListPreference(
				activity);
		intakePreference_2.setEntries(this.entries);
		intakePreference_2.setEntryValues(this.entryValues);
		intakePreference_2.setDefaultValue("4");
		intakePreference_2.setTitle(getString(R.string.water_intake_2));
		intakePreference_2
				.setKey(getString(R.string.key_notification_intake_id_2));
		intakePreference_2.setIcon(R.drawable.settings_intake);
		intakePreference_2
				.setOnValueChangedListener(new IntakeListPreference.OnValueChangedListener() {

					@Override
					public void onValueChanged(int index) {
						if (index >= intakeTypes.length
								|| index >= intakeAmounts.length) {
							return;
						}
                        // Same pairing as slot 1, written to slot 2.
                        settings.setNotificationIntakeType2(activity,
								intakeTypes[index]);
                        settings.setNotificationIntakeValue2(activity,
								intakeAmounts[index]);
					}
				});

		IntakeListPreference intakePreference_3 = new IntakeListPreference(
				activity);
		intakePreference_3.setEntries(this.entries);
		intakePreference_3.setEntryValues(this.entryValues);
		intakePreference_3.setDefaultValue("5");
		intakePreference_3.setTitle(getString(R.string.water_intake_3));
		intakePreference_3
				.setKey(getString(R.string.key_notification_intake_id_3));
		intakePreference_3.setIcon(R.drawable.settings_intake);
		intakePreference_3
				.setOnValueChangedListener(new IntakeListPreference.OnValueChangedListener() {

					@Override
					public void onValueChanged(int index) {
						if (index >= intakeTypes.length
								|| index >= intakeAmounts.length) {
							return;
						}
                        // Same pairing as slot 1, written to slot 3.
                        settings.setNotificationIntakeType3(activity,
								intakeTypes[index]);
                        settings.setNotificationIntakeValue3(activity,
								intakeAmounts[index]);
					}
				});

		// These are appended after the preferences inflated from XML, in the order 1, 2, 3. A
		// rebuilt view loads the items again, and the three from the earlier load make way.
		for (IntakeListPreference intakePreference : new IntakeListPreference[]{intakePreference_1, intakePreference_2, intakePreference_3}) {
			Preference loaded = findPreference(intakePreference.getKey());
			if (loaded != null) {
				getPreferenceScreen().removePreference(loaded);
			}
		}
		getPreferenceScreen().addPreference(intakePreference_1);
		getPreferenceScreen().addPreference(intakePreference_2);
		getPreferenceScreen().addPreference(intakePreference_3);

	}

	@Override
	public boolean isActive() {
		// Both conditions must hold; showIntakes and showError rely on activity and getString,
		// which need an attached fragment.
		return getActivity() != null && isAdded();
	}

}
