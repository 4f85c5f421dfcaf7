/*
 * Routes app start. onCreate builds a StartupPresenter and either runs the import or refreshes the
 * alarm and routes; the presenter then calls back through the view methods here. Each open method
 * starts one screen and finishes the splash. During the import the presenter pulls cursors through
 * the get...Cursor methods. Each cursor is recorded, so closeCursors can close them all in one
 * pass.
 */
package com.zenvolio.reminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.launcher.CursorTaskLauncher;
import com.zenvolio.reminder.presenter.StartupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher with no layout of its own. StartupPresenter picks the screen the app opens on, and
 * this activity finishes once it has started it. Before the first setup (app state 1) the four
 * HistoryProvider tables are imported first.
 */
public class SplashActivity extends BaseAdActivity implements StartupPresenter.StartupView {

    private StartupPresenter presenter;
    /**
     * The import cursors, closed once LoadCursorTask has read them.
     */
    private List<Cursor> cursors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore preferences = new PreferenceStore();
        presenter = new StartupPresenter(this, preferences, new CursorTaskLauncher());
        if (preferences.getAppState(this) == 1) {
            presenter.importData();
        } else {
            presenter.refreshAlarmAndRoute();
        }
    }

    /**
     * Finishing right after starting keeps the splash off the back stack, so Back from the next
     * screen does not return here.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    /**
     * Every cursor handed out is kept so that closeCursors can close it; each query takes all
     * columns and all rows.
     */
    private Cursor query(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public void showOnboardingIntro() {
        // Nothing to show: the splash has no views.
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void openIntro() {
        open(OnboardingActivity.class);
    }

    @Override
    public void openTutorial() {
        open(PersonalizeActivity.class);
    }

    /**
     * Goal setup and the tutorial open the same screen.
     */
    @Override
    public void openGoalSetup() {
        open(PersonalizeActivity.class);
    }

    /**
     * The extras of a push message, and the flag of a launch from recents, go on to MainActivity,
     * which handles them.
     */
    @Override
    public void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Only the launched-from-history bit is kept from the incoming flags; every other flag is
        // masked off.
        intent.addFlags(getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void closeCursors() {
        for (Cursor cursor : cursors) {
            cursor.close();
        }
        // Clearing the list stops a later call from closing the same cursors twice.
        cursors.clear();
    }

    @Override
    public Cursor getIntakeCursor() {
        return query(HistoryProvider.intakeUri);
    }

    @Override
    public Cursor getHistoryCursor() {
        return query(HistoryProvider.historyUri);
    }

    @Override
    public Cursor getRemindersCursor() {
        return query(HistoryProvider.remindersUri);
    }

    @Override
    public Cursor getWeekdaysCursor() {
        return query(HistoryProvider.weekdaysUri);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
