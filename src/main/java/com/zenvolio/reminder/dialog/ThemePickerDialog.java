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

/**
 * Grid of themes. A tap on a locked theme first opens a prompt that can apply it anyway or open
 * AdFreeVersionActivity.
 */
public class ThemePickerDialog extends DialogFragment {

	private int currentTheme;
	private ThemeSelectionListener listener;

	public static ThemePickerDialog newInstance(int currentTheme) {
		Bundle args = new Bundle();
		args.putInt("themeInt", currentTheme);

		ThemePickerDialog fragment = new ThemePickerDialog();
		fragment.m(args);

		return fragment;
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);

		Bundle args = i();
		if (args != null) {
			// Without arguments, currentTheme stays 0.
			currentTheme = args.getInt("themeInt");
		}
	}  // c

	@Override
	public Dialog n(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(c());
		View view = inflater.inflate(R.layout.dialog_theme_picker, null);

		setupRecyclerView(view);

		AlertDialog.Builder builder = new AlertDialog.Builder(c());
		builder.b(view);

		return builder.a();
	}  // n

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cleared on dismiss, so no selection reaches an old listener. Set it again for each new
		// instance.
		listener = null;
	}

	private void setupRecyclerView(View view) {
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

		final ThemeAdapter adapter = new ThemeAdapter(k(), Theme.getThemes(),
				new PremiumStatus(k(), new PreferenceStore()));
		adapter.setThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
			@Override
			public void onThemeClick(AppTheme theme, boolean isLocked) {
				// Locked themes go through the prompt. Its apply button passes them on still
				// marked locked, so they are not saved.
				if (isLocked) {
					showProThemeDialog(theme, isLocked);
				} else {
					applyTheme(theme, isLocked);
				}
			}

		});
		recyclerView.setAdapter(adapter);

		// Four columns. View types 1 and 2 span the full row, and every other item takes one cell,
		// giving four themes per row.
		GridLayoutManager manager = new GridLayoutManager(k(), 4);
		recyclerView.setLayoutManager(manager);

		// Span size depends on the adapter's view type
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int type = adapter.getItemViewType(position);
				return type == 1 || type == 2 ? 4 : 1;
			}
		});
	}  // setupRecyclerView

	/**
	 * The listener gets -1 when the theme was saved here, or the theme int when it is passed on
	 * unsaved.
	 */
	private void applyTheme(AppTheme selectedTheme, boolean isLocked) {
		int themeToSave = -1;  // -1: theme already saved
		if (!isLocked) {  // If not locked, save the selected theme
			PreferenceStore prefStore = new PreferenceStore();
			prefStore.setTheme(k(), selectedTheme.getThemeInt());
		} else {   // If locked, pass the theme on without saving it
			themeToSave = selectedTheme.getThemeInt();
		}

		int selectedThemeIntValue = selectedTheme.getThemeInt();
		if (selectedThemeIntValue == 1) {   // blue light
			AppUtils.logAnalyticsEvent(c(), a(R.string.event_theme_blue_light), null);
		} else if (selectedThemeIntValue == 101) { // blue dark
			AppUtils.logAnalyticsEvent(c(), a(R.string.event_theme_blue_dark), null);
		} else {   // all non-blue themes
			AppUtils.logAnalyticsEvent(c(), a(R.string.event_theme_non_blue), null);
		}

		if (listener != null) {
			listener.onThemeSelected(themeToSave);
		}

		e0();
	}  // applyTheme

	private void showProThemeDialog(final AppTheme selectedTheme, final boolean isLocked) {
		if (k() == null) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(k());
		builder.a(R.string.alert_pro_theme_message);
		builder.c(R.string.alert_pro_theme_show_me, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (D()) {
					applyTheme(selectedTheme, isLocked);
				}
			}
		});
		builder.a(R.string.alert_pro_theme_show_pro, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (D()) {
					Intent intent = new Intent(k(), AdFreeVersionActivity.class);
					// Passes the theme the picker was opened with, not the tapped one.
					intent.putExtra("proThemeInt", currentTheme);
					k().startActivity(intent);
				}
			}
		});
		builder.b(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.a().show();

	}  // showProThemeDialog

	public void setListener(ThemeSelectionListener listener) {
		this.listener = listener;
	}

	public interface ThemeSelectionListener {
		void onThemeSelected(int themeColor);
	}
}
