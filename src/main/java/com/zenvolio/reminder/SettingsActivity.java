/*
 * Hosts the settings pages in one container: either the settings list with an optional ad dialog,
 * or a single page chosen by the launching intent. Pages are stacked by adding fragments, so
 * findFragmentById returns the page on top, and permission results are forwarded to it. The
 * target-achieved flag is worked out once from the extras, kept in a field and passed to pages
 * created later. onAchievedChanged updates both that field and the list fragment tagged
 * "settings". The drunk amount is kept in ml and handed to the water target page.
 */
package com.zenvolio.reminder;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvolio.reminder.d.alarm.ReminderRules;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.dialog.SettingsAdDialog;
import com.zenvolio.reminder.fragment.FaqFragment;
import com.zenvolio.reminder.fragment.SettingsFragment;
import com.zenvolio.reminder.preferences.fragments.FullScreenSettingsFragment;
import com.zenvolio.reminder.preferences.fragments.NotificationIntakeFragment;
import com.zenvolio.reminder.preferences.fragments.PersonalizationFragment;
import com.zenvolio.reminder.preferences.fragments.ReminderListFragment;
import com.zenvolio.reminder.preferences.fragments.WaterTargetSettingsFragment;

/**
 * Settings screen. It shows SettingsFragment, or at once the page its caller means (extra "caller":
 * 1 the water target card, 3 the next reminder label, 4 the FAQ link), and adds the pages
 * SettingsFragment opens on top of it. It is the host the settings fragments cast their activity to.
 */
public class SettingsActivity extends BaseAdActivity implements SettingsFragment.SettingsCallbacks,
        FullScreenSettingsFragment.Callbacks, WaterTargetSettingsFragment.OnTargetChangeListener {

    /**
     * Amount drunk today in ml. The caller sends it and the target in its display unit.
     */
    private double drunkIntake;
    /**
     * True once the drunk amount reaches the target. It is set from the extras and later by
     * onAchievedChanged, and passed to pages 5 and 7 when they are created.
     */
    private boolean targetAchieved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means no theme extra was passed; the base class then reads the saved theme.
        themeIndex = getIntent().getIntExtra("proThemeInt", -1);
        // Both fields are set before super.onCreate, so they already hold their values while the
        // base class's onCreate runs.
        placementTag = "Settings Banner";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // These are the base class fields for the banner host and the snackbar anchor;
        // showInfoSnackbar needs coordinatorLayout to be set here.
        bannerContainer = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);

        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        double drunk = intent.getDoubleExtra("drunkIntake", 0);
        // Both extras are compared in the caller's unit, before drunk is converted on the next
        // line.
        targetAchieved = ReminderRules.isAtLeast(drunk, intent.getDoubleExtra("targetIntake", 0));
        // The value is kept as is when ml is the default unit and converted from ounces otherwise,
        // so the water target page always gets ml.
        drunkIntake = new PreferenceStore().isDefaultIntakeUnit(this) ? drunk : AppUtils.ouncesToMl(drunk);

        // On recreation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            int caller = intent.getIntExtra("caller", 0);
            // Direct entry adds only the chosen page, with no back stack entry and no list below
            // it, so Back closes the activity. Callers 1, 3 and 4 open pages 4, 5 and 8; any other
            // value, including the default 0, shows the list.
            if (caller == 1) {
                showPage(4, false);
            } else if (caller == 3) {
                showPage(5, false);
            } else if (caller == 4) {
                showPage(8, false);
            } else {
                // The "settings" tag is how onAchievedChanged finds this fragment later.
                getFragmentManager().beginTransaction()
                        .add(R.id.container, SettingsFragment.newInstance(themeIndex, targetAchieved), "settings")
                        .commit();
                // The ad dialog comes only with the list, and only for users without ad-free
                // access.
                if (!reminderStore.hasAdFreeAccess()) {
                    SettingsAdDialog.newInstance(getBannerNetwork()).show(getFragmentManager(), "settings_ad");
                }
            }
        }
        // Unlike the page setup above, this runs on recreation too.
        refreshAds();
    }

    /**
     * Opens a settings page on top of the list; Back returns to the list.
     */
    public void openSettingsPage(int page) {
        showPage(page, true);
    }

    /**
     * Builds the fragment for a page number and adds it over whatever the container holds; adding
     * rather than replacing keeps the pages below alive. Unknown numbers such as 2 or 3 return
     * before any transaction starts.
     */
    private void showPage(int page, boolean addToBackStack) {
        Fragment fragment;
        switch (page) {
            case 1:
                fragment = PersonalizationFragment.newInstance(themeIndex);
                break;
            case 4:
                fragment = WaterTargetSettingsFragment.newInstance(themeIndex, drunkIntake);
                break;
            case 5:
                fragment = ReminderListFragment.newInstance(themeIndex, targetAchieved);
                break;
            case 6:
                fragment = NotificationIntakeFragment.newInstance(themeIndex);
                break;
            case 7:
                fragment = FullScreenSettingsFragment.newInstance(themeIndex, targetAchieved);
                break;
            case 8:
                fragment = FaqFragment.newInstance();
                break;
            default:
                return;
        }
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .add(R.id.container, fragment);
        // With a back stack entry, Back removes just this page; without one, the page is the
        // screen's root.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onAchievedChanged(boolean isAchieved) {
        // Stored so that pages opened after this change get the new value.
        targetAchieved = isAchieved;
        SettingsFragment settingsFragment = (SettingsFragment) getFragmentManager().findFragmentByTag("settings");
        // This is null when a caller opened a page directly, because the list was never added.
        if (settingsFragment != null) {
            settingsFragment.setTargetAchieved(isAchieved);
        }
    }

    /**
     * The settings fragments request storage access through this activity, so the answer goes to
     * the page that asked, the one on top.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is the most recently added fragment in the container, which is the visible page.
        Fragment page = getFragmentManager().findFragmentById(R.id.container);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showMessage(int messageResId) {
        Toast.makeText(this, getString(messageResId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorWithReport(final String message) {
        // The Report button mails the error text under the report subject; Cancel just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.settings_report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.sendFeedbackEmail(SettingsActivity.this, getString(R.string.report_subject), message);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showInfoSnackbar(String info) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, info, Snackbar.LENGTH_LONG);
        AppUtils.styleSnackbar(snackbar, this);
        snackbar.show();
    }

    @Override
    public void onPermissionDenied() {
        showInfoSnackbar(getString(R.string.settings_permission_denied));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back, so it pops the top page or, at the root, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
