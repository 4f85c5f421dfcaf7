package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.task.AddIntakeTask;
import com.zenvolio.reminder.task.CheckTimeoutTask;
import com.zenvolio.reminder.task.ClearUnreadableRingtonesTask;
import com.zenvolio.reminder.task.LoadTodayIntakeTask;
import com.zenvolio.reminder.task.EditIntakeTask;
import com.zenvolio.reminder.task.LoadAndScaleTask;
import com.zenvolio.reminder.task.ReminderCheckTask;
import com.zenvolio.reminder.task.UpdateTodayTargetTask;
import com.zenvolio.reminder.task.LoadNextAlarmTextTask;
import com.zenvolio.reminder.task.SkipTodayRemindersTask;
import com.zenvolio.reminder.task.CheckOfferDueTask;
import com.zenvolio.reminder.task.CheckRecentOfferTask;

import java.util.List;

public class ValueTaskLauncher
{

    /**
     * Runs SkipTodayRemindersTask only for its side effect; the empty listener discards the reported
     * flag.
     */
    public void skipTodayReminders(AppCompatActivity activity) {
        new SkipTodayRemindersTask(new SkipTodayRemindersTask.Callback() {
            @Override
            public void onResult(boolean value) {}
        }).execute(activity);
    }

    /**
     * isMl goes after the listener, matching the constructor order of LoadAndScaleTask.
     */
    public void loadIntakes(AppCompatActivity activity, boolean isMl, final ListCallback callback) {
        LoadAndScaleTask task = new LoadAndScaleTask(new LoadAndScaleTask.Callback() {
            @Override
            public void onResult(List<Beverage> value) {
                if (callback != null) callback.onResult(value);
            }
        }, isMl);
        task.execute(activity);
    }

    public void loadTodayIntake(AppCompatActivity activity, final DoubleCallback callback) {
        LoadTodayIntakeTask task = new LoadTodayIntakeTask(new LoadTodayIntakeTask.Callback() {
            @Override
            public void onResult(double value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void clearUnreadableRingtones(AppCompatActivity activity) {
        ClearUnreadableRingtonesTask task = new ClearUnreadableRingtonesTask();
        task.execute(activity);
    }

    // share of drunk relative to target, in whole percent
    public int percentOf(double target, double drunk) {
        // Gives drunk / target as a percentage, truncated toward zero. Target 2000 and drunk 500
        // give 25; target 3 and drunk 1 give 33. With target 0 the double result is not finite.
        // The int cast then gives Integer.MAX_VALUE for a positive drunk, Integer.MIN_VALUE for a
        // negative one, and 0 for 0/0.
        return (int) (drunk * 100.0 / target);
    }

    public void addIntake(AppCompatActivity activity, ScheduledDrink drink, double targetIntake, final AddIntakeCallback callback) {
        AddIntakeTask task = new AddIntakeTask(new AddIntakeTask.AddIntakeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        }, drink, targetIntake);
        task.execute(activity);
    }

    public String formatAmount(double value, String unit) {
        // AppUtils.formatDecimal decides the number text; unit follows after a single space.
        return AppUtils.formatDecimal(value) + " " + unit;
    }

    // what is left of target after drunk, never below zero
    public double remainder(double target, double drunk) {
        // With target 2.0 and drunk 0.5 the result is 1.5. With drunk 2.5 it is 0, not -0.5.
        double result = target - drunk;
        return result <= 0 ? 0 : result;
    }

    public void loadNextAlarmText(AppCompatActivity activity, PreferenceStore pref, final TextCallback callback) {
        LoadNextAlarmTextTask task = new LoadNextAlarmTextTask(new LoadNextAlarmTextTask.Callback() {
            @Override
            public void onResult(String value) {
                if (callback != null) callback.onResult(value);
            }
        }, pref);
        task.execute(activity);
    }

    /**
     * callback is invoked without a null check, so it must not be null.
     */
    public void checkOfferDue(AppCompatActivity activity, final OfferCallback callback) {
        CheckOfferDueTask task = new CheckOfferDueTask(new CheckOfferDueTask.Callback() {
            @Override
            public void onResult(boolean routed) {
                callback.onResult(routed);
            }
        });
        task.execute(activity);
    }

    /**
     * intakeId (int) and amount (double) reach EditIntakeTask in this order.
     */
    public void editIntake(AppCompatActivity activity, int intakeId, double amount, final EditIntakeCallback callback) {
        EditIntakeTask task = new EditIntakeTask(intakeId, amount, new EditIntakeTask.EditIntakeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void updateTodayTarget(AppCompatActivity activity, final VoidCallback callback) {
        UpdateTodayTargetTask task = new UpdateTodayTargetTask();
        // The listener is attached before execute, so it is in place whenever the task reports.
        task.setListener(new UpdateTodayTargetTask.Callback() {
            @Override
            public void onResult() {
                if (callback != null) callback.onResult();
            }
        });
        task.execute(activity);
    }

    /**
     * ReminderCheckTask reports a boxed Boolean. Passing it to the boolean callback unboxes it, so
     * a null result throws NullPointerException.
     */
    public void checkReminder(AppCompatActivity activity, final ReminderCheckCallback callback) {
        ReminderCheckTask task = new ReminderCheckTask(new ReminderCheckTask.CheckResultListener() {

            @Override
            public void onResult(Boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * As in checkOfferDue, callback is called directly and must not be null.
     */
    public void checkRecentOffer(AppCompatActivity activity, final OfferCallback callback) {
        CheckRecentOfferTask task = new CheckRecentOfferTask(new CheckRecentOfferTask.Callback() {
            @Override
            public void onResult(boolean routed) {
                callback.onResult(routed);
            }
        });
        task.execute(activity);
    }

    public void checkTimeout(AppCompatActivity activity, final HalfwayAdCallback callback) {
        // CheckTimeoutTask is built with this class's own TimeoutCallback, so changing that
        // interface changes what the task accepts.
        CheckTimeoutTask task = new CheckTimeoutTask(new TimeoutCallback() {
            @Override
            public void onResult(boolean expired) {
                if (callback != null) callback.onResult(expired);
            }
        });
        task.execute(activity);
    }

    public interface ListCallback {
        void onResult(List<Beverage> value);
    }

    public interface DoubleCallback {
        void onResult(double value);
    }

    public interface VoidCallback {
        void onResult();
    }

    public interface OfferCallback {
        void onResult(boolean value);
    }

    public interface ReminderCheckCallback {
        void onResult(boolean value);
    }

    public interface EditIntakeCallback {
        void onResult(boolean value);
    }

    public interface AddIntakeCallback {
        void onResult(boolean value);
    }

    public interface TextCallback {
        void onResult(String value);
    }

    public interface TimeoutCallback {
        void onResult(boolean value);
    }

    public interface HalfwayAdCallback {
        void onResult(boolean enabled);
    }
}
