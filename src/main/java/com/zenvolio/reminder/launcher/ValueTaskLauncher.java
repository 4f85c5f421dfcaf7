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
    public void clearFlag(AppCompatActivity activity) {
        new SkipTodayRemindersTask(new SkipTodayRemindersTask.Callback() {
            @Override
            public void onResult(boolean value) {}
        }).execute(activity);
    }

    /**
     * random goes after the listener, matching the constructor order of LoadAndScaleTask.
     */
    public void loadAndScale(AppCompatActivity activity, boolean random, final ListCallback callback) {
        LoadAndScaleTask task = new LoadAndScaleTask(new LoadAndScaleTask.Callback() {
            @Override
            public void onResult(List<Beverage> value) {
                if (callback != null) callback.onResult(value);
            }
        }, random);
        task.execute(activity);
    }

    public void computeDouble(AppCompatActivity activity, final DoubleCallback callback) {
        LoadTodayIntakeTask task = new LoadTodayIntakeTask(new LoadTodayIntakeTask.Callback() {
            @Override
            public void onResult(double value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void clearStoredValues(AppCompatActivity activity) {
        ClearUnreadableRingtonesTask task = new ClearUnreadableRingtonesTask();
        task.execute(activity);
    }

    // share of total relative to value, in whole percent
    public int percentOf(double value, double total) {
        // Gives total / value as a percentage, truncated toward zero. Value 2000 and total 500
        // give 25; value 3 and total 1 give 33. With value 0 the double result is not finite. The
        // int cast then gives Integer.MAX_VALUE for a positive total, Integer.MIN_VALUE for a
        // negative one, and 0 for 0/0.
        return (int) (total * 100.0 / value);
    }

    public void addIntake(AppCompatActivity activity, ScheduledDrink type, double value, final FlagCallback5 callback) {
        AddIntakeTask task = new AddIntakeTask(new AddIntakeTask.AddIntakeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        }, type, value);
        task.execute(activity);
    }

    public String formatRecord(double value, String type) {
        // AppUtils.formatDecimal decides the number text; type follows after a single space.
        return AppUtils.formatDecimal(value) + " " + type;
    }

    // what is left of liquid after record, never below zero
    public double remainder(double liquid, double record) {
        // With liquid 2.0 and record 0.5 the result is 1.5. With record 2.5 it is 0, not -0.5.
        double result = liquid - record;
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
    public void updateFlag(AppCompatActivity activity, final FlagCallback2 callback) {
        CheckOfferDueTask task = new CheckOfferDueTask(new CheckOfferDueTask.Callback() {
            @Override
            public void onResult(boolean routed) {
                callback.onResult(routed);
            }
        });
        task.execute(activity);
    }

    /**
     * amount (int) and liquid (double) reach EditIntakeTask in this order.
     */
    public void editIntake(AppCompatActivity activity, int amount, double liquid, final FlagCallback4 callback) {
        EditIntakeTask task = new EditIntakeTask(amount, liquid, new EditIntakeTask.EditIntakeListener() {
            @Override
            public void onResult(boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    public void resetDate(AppCompatActivity activity, final VoidCallback callback) {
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
    public void checkReminder(AppCompatActivity activity, final FlagCallback3 callback) {
        ReminderCheckTask task = new ReminderCheckTask(new ReminderCheckTask.CheckResultListener() {

            @Override
            public void onResult(Boolean value) {
                if (callback != null) callback.onResult(value);
            }
        });
        task.execute(activity);
    }

    /**
     * As in updateFlag, callback is called directly and must not be null.
     */
    public void checkPermission(AppCompatActivity activity, final FlagCallback2 callback) {
        CheckRecentOfferTask task = new CheckRecentOfferTask(new CheckRecentOfferTask.Callback() {
            @Override
            public void onResult(boolean routed) {
                callback.onResult(routed);
            }
        });
        task.execute(activity);
    }

    public void checkTimeout(AppCompatActivity activity, final ReminderCallback callback) {
        // CheckTimeoutTask is built with this class's own FlagCallback, so changing that interface
        // changes what the task accepts.
        CheckTimeoutTask task = new CheckTimeoutTask(new FlagCallback() {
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

    public interface FlagCallback2 {
        void onResult(boolean value);
    }

    public interface FlagCallback3 {
        void onResult(boolean value);
    }

    public interface FlagCallback4 {
        void onResult(boolean value);
    }

    public interface FlagCallback5 {
        void onResult(boolean value);
    }

    public interface TextCallback {
        void onResult(String value);
    }

    public interface FlagCallback {
        void onResult(boolean value);
    }

    public interface ReminderCallback {
        void onResult(boolean enabled);
    }
}
