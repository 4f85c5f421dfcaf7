package com.zenvolio.reminder.presenter;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import app.rating.RatingPrompt;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.d.alarm.ReminderRules;
import com.zenvolio.reminder.model.IntPair;
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.launcher.ValueTaskLauncher;

import java.util.Calendar;
import java.util.List;

/**
 * Presenter for the reminder screen. Every callback re-checks isViewAttached, because the view can
 * be gone by the time a result arrives.
 */
public class ReminderPresenter {

    private boolean done;
    private boolean increasing = false;
    private boolean oz = false;
    private RatingPrompt ratingPrompt;
    private boolean finished = false;
    private boolean showingRate = false;
    private ReminderView view;

    private double amount;
    private double amount_2;
    private boolean show = false;
    private boolean right = false;
    private final ValueTaskLauncher billing;
    private final PreferenceStore store;

    private static final int DIALOG_1 = 1;
    private static final int DIALOG_2 = 2;

    public ReminderPresenter(ReminderView view, ValueTaskLauncher billing, PreferenceStore store) {
        this.view = view;
        this.billing = billing;
        this.store = store;
    }

    /**
     * All three checks are needed: store and billing calls take the activity, so a live view
     * without an activity counts as detached.
     */
    private boolean isViewAttached() {
        return view != null && view.isActive() && view.getActivityForPresenter() != null;
    }

    public void onStart() {

        if (isViewAttached()){
            view.onRefresh();
        }
    }

    public void updateDisplayMode() {

        if (!isViewAttached()){
            return;
        }

        if (store.getReminderDnd(view.getActivityForPresenter())) {
            view.showDndDialog();
        } else {
            view.showReminderDialog();
        }
    }

    /**
     * show makes setSwitch(true) fire once, until onSwitchOn or onSwitchOff clears it. showingRate
     * is what isStopped reports.
     */
    public void onStop() {
        if (!show) {
            show = true;
            view.setSwitch(true);
        }
        view.hideLoading();
        showingRate = true;
    }

    /**
     * Calling this twice does nothing the second time, since the field is nulled.
     */
    public void disposeRatingPrompt() {
        if (ratingPrompt != null) {
            ratingPrompt.destroy();
            ratingPrompt = null;
        }
    }

    /**
     * right holds the last result of queryPremiumStatus and stays false until that callback runs.
     */
    public void refreshIfPending() {
        if (right) {
            view.showOfferWhenReady();
        }
    }

    /**
     * oz and amount must be read before the loads start: oz is passed to loadItems, and
     * onPriceUpdated converts and compares amount.
     */
    public void initialize() {

        if (!isViewAttached()){
            return;
        }

        // init values
        oz = store.isDefaultIntakeUnit(view.getActivityForPresenter());
        amount = store.getTotalIntake(view.getActivityForPresenter());
        billing.loadTodayIntake(view.getActivityForPresenter(), new ValueTaskLauncher.DoubleCallback() {
            @Override
            public void onResult(double value) {
                onPriceUpdated(value);
            }
        });

        billing.loadIntakes(view.getActivityForPresenter(), oz, new ValueTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<Beverage> items) {
                renderItems(items);
            }
        });

        loadLabel();

        queryTrialExpiry();
        queryPremiumStatus();
        checkAdsFlag();
    }

    private void checkAdsFlag() {

        if (AppConfig.DEBUG) {
            view.showAds();
        }
    }

    public void onRefresh() {

        if (isViewAttached()) {
            view.refreshData();
        }
    }

    public boolean isStopped() {
        return showingRate;
    }

    public void requestNotificationAccess() {

        if (!isViewAttached()){
            return;
        }

        billing.updateTodayTarget(view.getActivityForPresenter(), new ValueTaskLauncher.VoidCallback() {
            @Override
            public void onResult() {
            }
        });
    }

    public void onSettingsChanged() {
        if (isViewAttached()) {
            view.reload();
        }
    }

    public void onDismiss() {

        done = false;

        if (isViewAttached()) {
            view.updateNotification();
        }
    }

    public void onAction() {

        if (isViewAttached()) {
            view.onRefreshData();
        }
    }

    private void onPriceUpdated(double price) {

        int cur;

        // -1 marks a failed price load. amount_2 is then left as it was and only showEmpty runs.
        if (price != -1) {
            amount_2 = price;
            // From here on, in non-oz mode, both values are in display units. effectiveCost
            // converts amount back before saving.
            if (!oz) {
                amount = AppUtils.mlToOunces(amount);
                amount_2 = AppUtils.mlToOunces(amount_2);
            }
            // increasing records whether the target was already reached at load time, so the
            // reached-target flow in onRecordSaved does not run for it.
            increasing = amount_2 >= amount;

            cur = billing.percentOf(amount, amount_2);
            // done is true only for 20 to 99 inclusive on a non-silent view. For example, 50 gives
            // true and 100 gives false.
            done = cur >=20 && cur <= 99 && !view.isSilent();

            if (isViewAttached()) {
                view.showPercent(cur);
                view.showCosts(formatValue(amount), formatValue(amount_2),
                        formatValue(billing.remainder(amount, amount_2)));
            }

            // The flag is stored before showTarget, so a later load never shows the target sheet
            // again.
            if (store != null) {
                //if the target sheet is not shown
                if (isViewAttached() && !store.isTargetSheetShown(view.getActivityForPresenter())) {
                    store.setTargetSheetShown(view.getActivityForPresenter());

                    view.showTarget(AppUtils.formatDecimal(amount), oz);
                }
            }

        } else {
            view.showEmpty();
        }

    }

    /**
     * After onPriceUpdated in non-oz mode this value is in display units, not stored units.
     */
    public double getCost() {
        return amount;
    }

    private void renderItems(List<Beverage> items) {

        if (!isViewAttached()){
            return;
        }

        if (items != null) {
            view.showItems(items);
        } else {
            view.showEmpty();
        }
    }

    public void loadLabel() {

        if (!isViewAttached()){
            return;
        }

        billing.loadNextAlarmText(view.getActivityForPresenter(), store, new ValueTaskLauncher.TextCallback() {
            @Override
            public void onResult(String text) {

                if (isViewAttached()) {
                    view.showLabel(text);
                }
            }
        });
    }

    /**
     * Same conversion as buildRecord: stored units unless oz, where amount passes unchanged.
     */
    private double effectiveCost() {
        return oz ? amount : AppUtils.ouncesToMl(amount);
    }

    public void saveTarget(final double amount, final int type) {

        if (!isViewAttached()){
            return;
        }


        billing.addIntake(view.getActivityForPresenter(), buildRecord(amount, type), effectiveCost(),
                new ValueTaskLauncher.AddIntakeCallback() {
                    @Override
                    public void onResult(boolean success) {
                        onRecordSaved(success, amount, type);
                    }
                });
    }

    /**
     * On success this adds the drink to amount_2 and redraws. On failure it shows empty and
     * returns before refreshUi.
     */
    private void onRecordSaved(boolean status, double amount, int type) {

        if (!isViewAttached()){
            return;
        }

        if (status) {
            // amount here is the saved drink parameter, not the target field.
            this.amount_2 += amount;

            int cur = billing.percentOf(this.amount, this.amount_2);
            this.done = cur >=20 && cur <= 99 && !view.isSilent();

            if (this.done){
                delayedRefreshPeriod();
            }

            if (isViewAttached()) {
                view.showPercent(cur);
                view.showCosts(formatValue(this.amount), formatValue(this.amount_2),
                        formatValue(billing.remainder(this.amount, this.amount_2)));
            }

            // A fresh prompt is made and paused on every successful save, and the one held before
            // is released.
            disposeRatingPrompt();
            ratingPrompt = new RatingPrompt(view.getActivityForPresenter());
            ratingPrompt.countRateEvent();

            // increasing is set true inside this branch and is reset only by onPriceUpdated, so
            // the reached-target flow runs once per load.
            if (ReminderRules.isAtLeast(amount_2, this.amount)) {

                if (!store.getShowReminder(view.getActivityForPresenter())) {
                    billing.skipTodayReminders(view.getActivityForPresenter());
                }
                if (!increasing) {
                    increasing = true;
                    if (isViewAttached()){

                        if (view.hasReminder() && !view.isPro()) {

                            // The pair is (interval, hour). DIALOG_1 goes to applyPeriod, DIALOG_2
                            // to applyMode, and any other value only hides the reminder.
                            IntPair period = view.getReminderTime();
                            final int interval = period.getFirst();
                            final int hour = period.getSecond();
                            if (interval == DIALOG_1) {

                                if (!view.isSilent()) {
                                    applyPeriod(hour, false);
                                }

                                view.showNoReminder();

                            } else if (interval == DIALOG_2) {

                                applyMode(hour);

                            } else {
                                view.showNoReminder();
                            }
                        } else {
                            view.showNoReminder();
                        }

                        if (!view.isSilent()) {
                            view.scheduleNotification();
                        }
                    }
                }
            }

        } else {
            view.showEmpty();
            return;
        }

        if (isViewAttached()) {
            view.refreshUi();
        }
    }

    /**
     * Called only when done is true. The view is re-checked in the callback, since the result can
     * arrive after detach.
     */
    private void delayedRefreshPeriod() {

        billing.checkTimeout(view.getActivityForPresenter(), new ValueTaskLauncher.HalfwayAdCallback() {
            @Override
            public void onResult(boolean enabled) {

                if (!isViewAttached()){
                    return;
                }
                if (enabled && !view.isPro() && AppUtils.isNetworkConnected(view.getActivityForPresenter())
                        && !view.isSilent()) {
                    int hour = view.getReminderPeriod().getSecond();
                    if (isViewAttached()) {
                        applyPeriod(hour, true);
                    }
                }
            }
        });
    }

    /**
     * The amount goes to stored units unless oz, matching effectiveCost.
     */
    private ScheduledDrink buildRecord(double amount, int type) {
        Calendar rCalendar = Calendar.getInstance();
        final Beverage beverage = BeverageFactory.createBeverage
                (type, oz ? amount : AppUtils.ouncesToMl(amount));
        ScheduledDrink record = new ScheduledDrink();
        record.setBeverage(beverage);
        record.setHour(rCalendar.get(Calendar.HOUR_OF_DAY));
        record.setMinute(rCalendar.get(Calendar.MINUTE));
        record.setDate(rCalendar.get(Calendar.DATE));
        record.setMonth(rCalendar.get(Calendar.MONTH));
        record.setYear(rCalendar.get(Calendar.YEAR));
        return record;
    }

    /**
     * Without alarm modes, mode 3 is shown whatever day is passed.
     */
    private void applyMode(int day) {
        if (!isViewAttached() || view.getActivityForPresenter() == null){
            return;
        }
        if (!AppUtils.isInstalledFromPlayStore(view.getActivityForPresenter())) {
            view.showMode(3);
            return;
        }

        view.showMode(day);
    }

    /**
     * Without alarm modes, this always goes to showAlarm. With them, only 2 and 3 have an effect,
     * and other values do nothing.
     */
    private void applyPeriod(int minute, boolean enabled) {
        if (!isViewAttached() || view.getActivityForPresenter() == null){
            return;
        }
        if (!AppUtils.isInstalledFromPlayStore(view.getActivityForPresenter())) {
            view.showAlarm(enabled);
            return;
        }
        if (minute == 2) {
            view.setEnabled(enabled);
        } else if (minute == 3) {
            view.showAlarm(enabled);
        }
    }

    /**
     * Runs only after the premium check returned false. refreshFlag runs on every attached
     * callback, whether or not enabled is set.
     */
    private void queryPurchaseRestore() {
        if (!isViewAttached()){
            return;
        }
        billing.checkOfferDue(view.getActivityForPresenter(), new ValueTaskLauncher.OfferCallback() {
            @Override
            public void onResult(boolean enabled) {

                if (!isViewAttached()){
                    return;
                }
                if (enabled && !show) {
                    show = true;
                    view.setSwitch(false);
                }

                billing.clearUnreadableRingtones(view.getActivityForPresenter());

            }
        });

    }

    /**
     * right is assigned before the attach check, so the status is kept even when the view is gone.
     */
    private void queryPremiumStatus() {
        if (!isViewAttached()){
            return;
        }

        billing.checkRecentOffer(view.getActivityForPresenter(), new ValueTaskLauncher.OfferCallback() {
                    @Override
                    public void onResult(boolean enabled) {
                        //pro status
                        right = enabled;

                        if (!isViewAttached()){
                            return;
                        }
                        if (enabled) {
                            delayedRefresh();
                        } else {
                            queryPurchaseRestore();
                        }
                    }
                }
        );
    }

    /**
     * finished limits the expired flow to once per presenter. loadLabel runs again so the label
     * reflects the expired state.
     */
    private void queryTrialExpiry() {
        if (!isViewAttached()){
            return;
        }
        billing.checkReminder(view.getActivityForPresenter(), new ValueTaskLauncher.ReminderCheckCallback() {
            @Override
            public void onResult(boolean notExpired) {

                if (!isViewAttached()){
                    return;
                }

                if (!notExpired && !finished) {
                    finished = true;
                    loadLabel();
                    view.clearPurchases();
                    view.showPaywall();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one. The view is re-checked after the 1000 ms delay.
     */
    private void delayedRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    view.showOfferWhenReady();
                }

            }
        }, 1000);
    }

    public void setValues(int contW, double n_Cost, int tar, int weight) {
        view.showValues(n_Cost, contW, tar, store.getGlassCapacityUnit(view.getActivityForPresenter()), weight);
    }

    /**
     * Only the saved value is converted to stored units. showRecord later receives weight as
     * passed in.
     */
    public void requestSave(final int order, final int count, final double weight) {

        if (!isViewAttached()){
            return;
        }
        double amount = !oz ? AppUtils.ouncesToMl(weight) : weight;

        billing.editIntake(view.getActivityForPresenter(), order, amount, new ValueTaskLauncher.EditIntakeCallback() {
            @Override
            public void onResult(boolean success) {
                handleSaveResult(success, count, weight);
            }
        });
    }

    private void handleSaveResult(boolean savedStatus, int count, double weight) {

        if (!isViewAttached()){
            return;
        }
        if (savedStatus) {

            view.showRecord(count, weight);

        } else {
            view.showEmpty();
        }
    }

    /**
     * Clearing show lets the next onStop or restore callback set the switch again.
     */
    public void onSwitchOn(boolean checked) {

        if (!isViewAttached()){
            return;
        }

        show = false;
        view.clearError();
        view.resetState();

        if (checked) {

            view.showSetup();

        } else {
            view.showPremiumOffer();
        }
    }

    /**
     * As in onSwitchOn, clearing show re-arms the one-time switch update.
     */
    public void onSwitchOff(boolean checked) {

        if (!isViewAttached()){
            return;
        }

        show = false;
        view.clearError();
        view.showOfferWhenReady();

        if (!checked) {

            view.showCancelled();
        }
    }

    public double getTarget() {
        return amount_2;
    }

    /**
     * This reads the view's activity directly, so callers check isViewAttached first.
     */
    private String formatValue(double value) {
        return billing.formatAmount(value, store.getGlassCapacityUnit(view.getActivityForPresenter()));
    }

    public interface ReminderView {

        void onRefresh();

        void hideLoading();

        void showAds();

        void showReminderDialog();

        IntPair getReminderPeriod();

        void updateNotification();

        void showPremiumOffer();

        void refreshData();

        void clearPurchases();

        void showValues(double weight, int avg, int pro, String category, int type);

        void showMode(int id);

        void showRecord(int index, double ml);

        void showLabel(String hint);

        void showCosts(String label, String ml, String cups);

        void showTarget(String text, boolean unseen);

        void showItems(List<Beverage> items);

        void showAlarm(boolean awareNotification);

        boolean isActive();

        AppCompatActivity getActivityForPresenter();

        void showPercent(int viewId);

        void setEnabled(boolean visible);

        void setSwitch(boolean disabled);

        boolean hasReminder();

        boolean isPro();

        void showEmpty();

        void reload();

        void resetState();

        void showOfferWhenReady();

        void showPaywall();

        void showSetup();

        void refreshUi();

        void showCancelled();

        boolean isSilent();

        IntPair getReminderTime();

        void onRefreshData();

        void scheduleNotification();

        void showDndDialog();

        void showNoReminder();

        void clearError();
    }
}
