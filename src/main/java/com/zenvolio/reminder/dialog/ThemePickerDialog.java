/*
 * Lets the user pick an app theme from a grid and reports the choice to a listener.
 * setupRecyclerView builds a ThemeAdapter from the theme list and the premium status. A tap on an
 * unlocked theme goes straight to applyTheme; a locked one first opens a prompt that can still
 * apply it or open the ad-free screen. The listener receives -1 when the theme was saved to
 * preferences, and the theme id when it was not saved, which happens only for locked themes.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.reminder.AdFreeVersionActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.adapter.ThemeAdapter;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.theme.AppTheme;
import com.zenvolio.reminder.database.theme.Theme;

public class ThemePickerDialog extends DialogFragment {

	/**
	 * The theme passed at creation; it is only forwarded as an extra to the ad-free screen.
	 */
	private int currentTheme;
	/**
	 * Not kept in the arguments and cleared on dismiss, so it has to be set for each showing.
	 */
	private ThemeSelectionListener listener;

	public static ThemePickerDialog newInstance(int currentTheme) {
		Bundle args = new Bundle();
		args.putInt("themeInt", currentTheme);

		ThemePickerDialog fragment = new ThemePickerDialog();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			currentTheme = args.getInt("themeInt");
		}
	}  // onCreate

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.dialog_theme_picker, null);

		setupRecyclerView(view);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);

		return builder.create();
	}  // onCreateDialog

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		listener = null;
	}

	private void setupRecyclerView(View view) {
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

		final ThemeAdapter adapter = new ThemeAdapter(getActivity(), Theme.getThemes(),
				new PremiumStatus(getActivity(), new PreferenceStore()));
		adapter.setThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
			@Override
			public void onThemeClick(AppTheme theme, boolean isLocked) {
				if (isLocked) {
					showProThemeDialog(theme, isLocked);
				} else {
					applyTheme(theme, isLocked);
				}
			}

		});
		recyclerView.setAdapter(adapter);

		// Four columns; an item takes one cell unless the lookup below says otherwise.
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
		recyclerView.setLayoutManager(manager);

		// Span size depends on the adapter's view type
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int type = adapter.getItemViewType(position);
				// View types 1 and 2 span the full row of 4; every other type takes one column.
				return type == 1 || type == 2 ? 4 : 1;
			}
		});
	}  // setupRecyclerView

	private void applyTheme(AppTheme selectedTheme, boolean isLocked) {
		// Example: an unlocked theme is saved here and the listener receives -1, while a locked
		// theme with id 101 is not saved and the listener receives 101.
		int themeToSave = -1;  // -1: theme already saved
		if (!isLocked) {  // If not locked, save the selected theme
			PreferenceStore prefStore = new PreferenceStore();
			prefStore.setTheme(getActivity(), selectedTheme.getThemeId());
		} else {   // If locked, pass the theme on without saving it
			themeToSave = selectedTheme.getThemeId();
		}

		// Analytics are logged on both paths, whether the theme is locked or not.
		int selectedThemeIntValue = selectedTheme.getThemeId();
		if (selectedThemeIntValue == 1) {   // blue light
			AppUtils.logAnalyticsEvent(getContext(), getString(R.string.event_theme_blue_light), null);
		} else if (selectedThemeIntValue == 101) { // blue dark
			AppUtils.logAnalyticsEvent(getContext(), getString(R.string.event_theme_blue_dark), null);
		} else {   // all non-blue themes
			AppUtils.logAnalyticsEvent(getContext(), getString(R.string.event_theme_non_blue), null);
		}

		// Called before dismiss, while the listener is still set, because onDismiss clears it.
		if (listener != null) {
			listener.onThemeSelected(themeToSave);
		}

		dismiss();
	}  // applyTheme

	private void showProThemeDialog(final AppTheme selectedTheme, final boolean isLocked) {
		// Returns without any prompt when the fragment has no activity to build it on.
		if (getActivity() == null) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.alert_pro_theme_message);
		builder.setPositiveButton(R.string.alert_pro_theme_show_me, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each button checks isAdded because the prompt is a separate dialog that can
				// outlive this fragment. applyTheme also dismisses the picker.
				if (isAdded()) {
					applyTheme(selectedTheme, isLocked);
				}
			}
		});
		builder.setNegativeButton(R.string.alert_pro_theme_show_pro, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isAdded()) {
					Intent intent = new Intent(getActivity(), AdFreeVersionActivity.class);
					// Passes the theme given at creation, not the locked theme that was tapped.
					intent.putExtra("proThemeInt", currentTheme);
					getActivity().startActivity(intent);
				}
			}
		});
		builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Shown on top of the picker, which stays open until a theme is applied.
		builder.create().show();

	}  // showProThemeDialog

	public void setListener(ThemeSelectionListener listener) {
		this.listener = listener;
	}

	public interface ThemeSelectionListener {
		void onThemeSelected(int themeId);
	}
}
