/*
 * Shown after a crash. It titles the toolbar, reschedules reminders, and logs the Throwable passed
 * under the "exception" extra. The restart button opens SplashActivity and closes this screen.
 */
package com.zenvolio.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

public class CrashReportActivity extends BaseAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.unexpected_error));
        }

        // Reschedule the reminders after the crash
        ReminderAlarmManager.reschedule(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must be a Throwable, or the cast fails; an absent extra gives null and
            // nothing is logged.
            Throwable t = (Throwable) bundle.getSerializable("exception");
            if (t != null) {
                AppUtils.logThrowable(t);
            }
        }
    }

    public void click(View view) {
        // Only btnRestart is handled; clicks from other views do nothing.
        switch (view.getId()) {
            case R.id.btnRestart:
                Intent restartIntent = new Intent(this, SplashActivity.class);
                startActivity(restartIntent);
                // Finishing here removes the crash screen from the back stack behind the restarted
                // app.
                finish();
                break;
        }
    }
}
