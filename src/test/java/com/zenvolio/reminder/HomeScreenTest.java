package com.zenvolio.reminder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.util.weekday.WeekdayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private final PreferenceStore store = new PreferenceStore();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store.setAppState(app, 3);
        store.setTotalIntake(app, 2000);
        new ReminderDatabase(app).insertIntakes(WeekdayUtils.toWeekdayFlag(true));
    }

    private MainActivity open() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        MainActivity a = open();
        System.out.println("progress=" + ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress()
                + " goal=" + text(a, R.id.txtGoalProgress) + " target=" + text(a, R.id.txtGoalValue)
                + " drunk=" + text(a, R.id.txtDrunkValue) + " rem=" + text(a, R.id.txtRemainingValue)
                + " next=" + text(a, R.id.txtNextAlarm)
                + " items=" + ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            System.out.println("dialog=" + d + " showing=" + d.isShowing());
            if (d instanceof android.support.v7.app.AlertDialog) {
                android.view.View m = d.findViewById(android.R.id.message);
                System.out.println("  msg=" + (m == null ? null : ((TextView) m).getText()));
            }
        }
        System.out.println("frag=" + a.getSupportFragmentManager().getFragments());
        System.out.println("now=" + System.currentTimeMillis() + " " + java.util.Calendar.getInstance().getTime());
    }
}
