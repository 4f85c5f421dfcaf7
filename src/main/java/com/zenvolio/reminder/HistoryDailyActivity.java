/*
 * Shows the intake history for one day. It reads the day, month and year extras from the launching
 * intent, builds a date from them for the toolbar title using the stored date format, and adds a
 * DailyHistoryFragment for the same date to the frame layout. The theme index and the banner
 * placement tag are assigned before super.onCreate runs, and the banner is refreshed only after
 * the views and fragment are in place.
 */
package com.zenvolio.reminder;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.fragment.DailyHistoryFragment;

import java.util.Calendar;

public class HistoryDailyActivity extends BaseAdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing theme extra yields -1.
        themeIndex = getIntent().getIntExtra("proThemeInt", -1);
        placementTag = "History Daily Banner";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_daily);

        // These base-class fields can only be looked up after setContentView has inflated the
        // layout.
        bannerContainer = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        Intent intent = getIntent();
        // Missing extras default to 0. The same three values go to both the title date and the
        // fragment, so the two always show the same day.
        int day = intent.getIntExtra("day", 0);
        int month = intent.getIntExtra("month", 0);
        int year = intent.getIntExtra("year", 0);

        // Calendar months are zero-based, so month 0 is January. Only the date fields are set, so
        // the time of day stays at the current time, which the formatted date ignores.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        String formattedDate = AppUtils.formatDate(new PreferenceStore().getDateFormat(this), calendar.getTime());

        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(formattedDate);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frameLayout, DailyHistoryFragment.newInstance(day, month, year), "DailyHistory");
            transaction.commit();
        }
        // This runs on every create, including recreation.
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
