/*
 * Shows the go-pro page. It reads the theme extra and clears the launching notification when one
 * is given. It then sets up the toolbar, logs an analytics event, records the visit in
 * PreferenceStore, and adds ProVersionFragment on first creation, passing it whether the page came
 * from a notification.
 */
package com.zenvolio.reminder;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.fragment.ProVersionFragment;

public class AdFreeVersionActivity extends BaseAdActivity {
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Set before super.onCreate runs, so it is already in place during base-class creation; -1
        // when the extra is absent.
        themeIndex = intent.getIntExtra("proThemeInt", -1);

        if (intent.hasExtra("notification_id")) {
            fromNotification = true;
            // The default of 0 is never used, because hasExtra was checked first.
            NotificationHelper.cancelNotification(this, intent.getIntExtra("notification_id", 0));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_free_version);
        Toolbar t = findViewById(R.id.mToolbar);
        setSupportActionBar(t);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.go_pro));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AppUtils.logAnalyticsEvent(this, getString(R.string.event_go_pro), null);

        new PreferenceStore().setProVisited(this);

        // On recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Only this fragment is added, under the tag "GoPro"; fromNotification is already
            // decided at this point.
            ft.add(R.id.frameLayout, ProVersionFragment.newInstance(fromNotification), "GoPro");

            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up button simply finishes this activity instead of navigating to a parent
            // screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
