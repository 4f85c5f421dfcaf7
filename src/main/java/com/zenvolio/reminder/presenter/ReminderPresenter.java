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

    private boolean halfway;
    private boolean targetReached = false;
    private boolean isMl = false;
    private RatingPrompt ratingPrompt;
    private boolean overdueShown = false;
    private boolean offerClicked = false;
    private ReminderView view;

    private double targetIntake;
    private double drunkIntake;
    private boolean offerDialogShown = false;
    private boolean recentOffer = false;
    private final ValueTaskLauncher launcher;
    private final PreferenceStore store;

    private static final int AD_TYPE_INTERSTITIAL = 1;
    private static final int AD_TYPE_DIALOG = 2;

    public ReminderPresenter(ReminderView view, ValueTaskLauncher launcher, PreferenceStore store) {
        this.view = view;
        this.launcher = launcher;
        this.store = store;
    }

    /**
     * All three checks are needed: store and launcher calls take the activity, so a live view
     * without an activity counts as detached.
     */
    private boolean isViewAttached() {
        return view != null && view.isActive() && view.getActivityForPresenter() != null;
    }

    public void onTargetClicked() {

        if (isViewAttached()){
            view.openTargetSettings();
        }
    }

    public void onNextAlarmClicked() {

        if (!isViewAttached()){
            return;
        }

        if (store.getReminderDnd(view.getActivityForPresenter())) {
            view.openDndSettings();
        } else {
            view.openReminderSettings();
        }
    }

    /**
     * offerDialogShown makes showOfferDialog(true) fire once, until onOfferAccepted or
     * onOfferDeclined clears it. offerClicked is what isOfferClicked reports.
     */
    public void onOfferClicked() {
        if (!offerDialogShown) {
            offerDialogShown = true;
            view.showOfferDialog(true);
        }
        view.hideOfferBadge();
        offerClicked = true;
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
     * recentOffer holds the last result of checkRecentOffer and stays false until that callback
     * runs.
     */
    public void showOfferBadgeIfDue() {
        if (recentOffer) {
            view.showOfferBadge();
        }
    }

    /**
     * isMl and targetIntake must be read before the loads start: isMl is passed to loadIntakes, and
     * onTodayIntakeLoaded converts and compares targetIntake.
     */
    public void initialize() {

        if (!isViewAttached()){
            return;
        }

        // init values
        isMl = store.isDefaultIntakeUnit(view.getActivityForPresenter());
        targetIntake = store.getTotalIntake(view.getActivityForPresenter());
        launcher.loadTodayIntake(view.getActivityForPresenter(), new ValueTaskLauncher.DoubleCallback() {
            @Override
            public void onResult(double value) {
                onTodayIntakeLoaded(value);
            }
        });

        launcher.loadIntakes(view.getActivityForPresenter(), isMl, new ValueTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<Beverage> items) {
                renderItems(items);
            }
        });

        loadNextAlarmText();

        checkReminders();
        checkRecentOffer();
        checkDebugLogging();
    }

    private void checkDebugLogging() {

        if (AppConfig.DEBUG) {
            view.requestStoragePermission();
        }
    }

    public void onProIntakeClick() {

        if (isViewAttached()) {
            view.showProIntakeDialog();
        }
    }

    public boolean isOfferClicked() {
        return offerClicked;
    }

    public void updateTodayTarget() {

        if (!isViewAttached()){
            return;
        }

        launcher.updateTodayTarget(view.getActivityForPresenter(), new ValueTaskLauncher.VoidCallback() {
            @Override
            public void onResult() {
            }
        });
    }

    public void onProgressClicked() {
        if (isViewAttached()) {
            view.openTodayHistory();
        }
    }

    public void onHalfwayAdShown() {

        halfway = false;

        if (isViewAttached()) {
            view.saveHalfwayAdTime();
        }
    }

    public void onSettingsClicked() {

        if (isViewAttached()) {
            view.openSettings();
        }
    }

    private void onTodayIntakeLoaded(double drunk) {

        int percent;

        // -1 marks a failed load. drunkIntake is then left as it was and only showError runs.
        if (drunk != -1) {
            drunkIntake = drunk;
            // From here on, when isMl is false, both values are in display units.
            // storedTargetIntake converts targetIntake back before saving.
            if (!isMl) {
                targetIntake = AppUtils.mlToOunces(targetIntake);
                drunkIntake = AppUtils.mlToOunces(drunkIntake);
            }
            // targetReached records whether the target was already reached at load time, so the
            // reached-target flow in onIntakeAdded does not run for it.
            targetReached = drunkIntake >= targetIntake;

            percent = launcher.percentOf(targetIntake, drunkIntake);
            // halfway is true only for 20 to 99 inclusive on a view past its first launch. For
            // example, 50 gives true and 100 gives false.
            halfway = percent >=20 && percent <= 99 && !view.isFirstLaunch();

            if (isViewAttached()) {
                view.showProgress(percent);
                view.showAmounts(formatAmount(targetIntake), formatAmount(drunkIntake),
                        formatAmount(launcher.remainder(targetIntake, drunkIntake)));
            }

            // The flag is stored before showTargetDialog, so a later load never shows the target
            // sheet again.
            if (store != null) {
                //if the target sheet is not shown
                if (isViewAttached() && !store.isTargetSheetShown(view.getActivityForPresenter())) {
                    store.setTargetSheetShown(view.getActivityForPresenter());

                    view.showTargetDialog(AppUtils.formatDecimal(targetIntake), isMl);
                }
            }

        } else {
            view.showError();
        }

    }

    /**
     * After onTodayIntakeLoaded with isMl false this value is in display units, not stored units.
     */
    public double getTargetIntake() {
        return targetIntake;
    }

    private void renderItems(List<Beverage> items) {

        if (!isViewAttached()){
            return;
        }

        if (items != null) {
            view.showIntakes(items);
        } else {
            view.showError();
        }
    }

    public void loadNextAlarmText() {

        if (!isViewAttached()){
            return;
        }

        launcher.loadNextAlarmText(view.getActivityForPresenter(), store, new ValueTaskLauncher.TextCallback() {
            @Override
            public void onResult(String text) {

                if (isViewAttached()) {
                    view.showNextAlarmText(text);
                }
            }
        });
    }

    /**
     * Same conversion as buildRecord: stored units unless isMl, where targetIntake passes
     * unchanged.
     */
    private double storedTargetIntake() {
        return isMl ? targetIntake : AppUtils.ouncesToMl(targetIntake);
    }

    public void addIntake(final double amount, final int type) {

        if (!isViewAttached()){
            return;
        }


        launcher.addIntake(view.getActivityForPresenter(), buildRecord(amount, type), storedTargetIntake(),
                new ValueTaskLauncher.AddIntakeCallback() {
                    @Override
                    public void onResult(boolean success) {
                        onIntakeAdded(success, amount, type);
                    }
                });
    }

    /**
     * On success this adds the drink to drunkIntake and redraws. On failure it shows an error and
     * returns before logAddIntake.
     */
    private void onIntakeAdded(boolean success, double amount, int type) {

        if (!isViewAttached()){
            return;
        }

        if (success) {
            // amount here is the saved drink parameter, not the target field.
            this.drunkIntake += amount;

            int percent = launcher.percentOf(this.targetIntake, this.drunkIntake);
            this.halfway = percent >=20 && percent <= 99 && !view.isFirstLaunch();

            if (this.halfway){
                checkHalfwayAd();
            }

            if (isViewAttached()) {
                view.showProgress(percent);
                view.showAmounts(formatAmount(this.targetIntake), formatAmount(this.drunkIntake),
                        formatAmount(launcher.remainder(this.targetIntake, this.drunkIntake)));
            }

            // A fresh prompt is made and counts a rate event on every successful save, and the one
            // held before is released.
            disposeRatingPrompt();
            ratingPrompt = new RatingPrompt(view.getActivityForPresenter());
            ratingPrompt.countRateEvent();

            // targetReached is set true inside this branch and is reset only by
            // onTodayIntakeLoaded, so the reached-target flow runs once per load.
            if (ReminderRules.isAtLeast(drunkIntake, this.targetIntake)) {

                if (!store.getShowReminder(view.getActivityForPresenter())) {
                    launcher.skipTodayReminders(view.getActivityForPresenter());
                }
                if (!targetReached) {
                    targetReached = true;
                    if (isViewAttached()){

                        if (view.isOnline() && !view.isPro()) {

                            // The pair is (ad type, ad network). AD_TYPE_INTERSTITIAL goes to
                            // showInterstitial, AD_TYPE_DIALOG to showGoalAd, and any other value
                            // only shows the goal dialog.
                            IntPair adConfig = view.getGoalCompletionAdConfig();
                            final int adType = adConfig.getFirst();
                            final int adNetwork = adConfig.getSecond();
                            if (adType == AD_TYPE_INTERSTITIAL) {

                                if (!view.isFirstLaunch()) {
                                    showInterstitial(adNetwork, false);
                                }

                                view.showGoalDialog();

                            } else if (adType == AD_TYPE_DIALOG) {

                                showGoalAd(adNetwork);

                            } else {
                                view.showGoalDialog();
                            }
                        } else {
                            view.showGoalDialog();
                        }

                        if (!view.isFirstLaunch()) {
                            view.logTargetAchieved();
                        }
                    }
                }
            }

        } else {
            view.showError();
            return;
        }

        if (isViewAttached()) {
            view.logAddIntake();
        }
    }

    /**
     * Called only when halfway is true. The view is re-checked in the callback, since the result
     * can arrive after detach.
     */
    private void checkHalfwayAd() {

        launcher.checkTimeout(view.getActivityForPresenter(), new ValueTaskLauncher.HalfwayAdCallback() {
            @Override
            public void onResult(boolean enabled) {

                if (!isViewAttached()){
                    return;
                }
                if (enabled && !view.isPro() && AppUtils.isNetworkConnected(view.getActivityForPresenter())
                        && !view.isFirstLaunch()) {
                    int adNetwork = view.getHalfwayAdConfig().getSecond();
                    if (isViewAttached()) {
                        showInterstitial(adNetwork, true);
                    }
                }
            }
        });
    }

    /**
     * The amount goes to stored units unless isMl, matching storedTargetIntake.
     */
    private ScheduledDrink buildRecord(double amount, int type) {
        Calendar rCalendar = Calendar.getInstance();
        final Beverage beverage = BeverageFactory.createBeverage
                (type, isMl ? amount : AppUtils.ouncesToMl(amount));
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
     * Not installed from the Play Store, network 3 is shown whatever network is passed.
     */
    private void showGoalAd(int adNetwork) {
        if (!isViewAttached() || view.getActivityForPresenter() == null){
            return;
        }
        if (!AppUtils.isInstalledFromPlayStore(view.getActivityForPresenter())) {
            view.showGoalWithAd(3);
            return;
        }

        view.showGoalWithAd(adNetwork);
    }

    /**
     * Not installed from the Play Store, this always goes to showStartAppInterstitial. Otherwise
     * only networks 2 and 3 have an effect, and other values do nothing.
     */
    private void showInterstitial(int adNetwork, boolean halfWayAd) {
        if (!isViewAttached() || view.getActivityForPresenter() == null){
            return;
        }
        if (!AppUtils.isInstalledFromPlayStore(view.getActivityForPresenter())) {
            view.showStartAppInterstitial(halfWayAd);
            return;
        }
        if (adNetwork == 2) {
            view.showFacebookInterstitial(halfWayAd);
        } else if (adNetwork == 3) {
            view.showStartAppInterstitial(halfWayAd);
        }
    }

    /**
     * Runs only after the recent-offer check returned false. clearUnreadableRingtones runs on every
     * attached callback, whether or not enabled is set.
     */
    private void checkOfferDue() {
        if (!isViewAttached()){
            return;
        }
        launcher.checkOfferDue(view.getActivityForPresenter(), new ValueTaskLauncher.OfferCallback() {
            @Override
            public void onResult(boolean enabled) {

                if (!isViewAttached()){
                    return;
                }
                if (enabled && !offerDialogShown) {
                    offerDialogShown = true;
                    view.showOfferDialog(false);
                }

                launcher.clearUnreadableRingtones(view.getActivityForPresenter());

            }
        });

    }

    /**
     * recentOffer is assigned before the attach check, so the status is kept even when the view is
     * gone.
     */
    private void checkRecentOffer() {
        if (!isViewAttached()){
            return;
        }

        launcher.checkRecentOffer(view.getActivityForPresenter(), new ValueTaskLauncher.OfferCallback() {
                    @Override
                    public void onResult(boolean enabled) {
                        //recent offer status
                        recentOffer = enabled;

                        if (!isViewAttached()){
                            return;
                        }
                        if (enabled) {
                            showOfferBadgeLater();
                        } else {
                            checkOfferDue();
                        }
                    }
                }
        );
    }

    /**
     * overdueShown limits the overdue flow to once per presenter. loadNextAlarmText runs again so
     * the label reflects the rescheduled alarm.
     */
    private void checkReminders() {
        if (!isViewAttached()){
            return;
        }
        launcher.checkReminder(view.getActivityForPresenter(), new ValueTaskLauncher.ReminderCheckCallback() {
            @Override
            public void onResult(boolean onTime) {

                if (!isViewAttached()){
                    return;
                }

                if (!onTime && !overdueShown) {
                    overdueShown = true;
                    loadNextAlarmText();
                    view.logRemindersStopped();
                    view.showTaskKillerDialog();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one. The view is re-checked after the 1000 ms delay.
     */
    private void showOfferBadgeLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    view.showOfferBadge();
                }

            }
        }, 1000);
    }

    public void editIntake(int beverageId, double amount, int drawable, int position) {
        view.showEditDialog(amount, beverageId, drawable, store.getGlassCapacityUnit(view.getActivityForPresenter()), position);
    }

    /**
     * Only the saved value is converted to stored units. updateIntakeAmount later receives amount
     * as passed in.
     */
    public void saveIntake(final int beverageId, final int position, final double amount) {

        if (!isViewAttached()){
            return;
        }
        double storedAmount = !isMl ? AppUtils.ouncesToMl(amount) : amount;

        launcher.editIntake(view.getActivityForPresenter(), beverageId, storedAmount, new ValueTaskLauncher.EditIntakeCallback() {
            @Override
            public void onResult(boolean success) {
                onIntakeSaved(success, position, amount);
            }
        });
    }

    private void onIntakeSaved(boolean success, int position, double amount) {

        if (!isViewAttached()){
            return;
        }
        if (success) {

            view.updateIntakeAmount(position, amount);

        } else {
            view.showError();
        }
    }

    /**
     * Clearing offerDialogShown lets the next onOfferClicked or offer-due callback show the offer
     * dialog again.
     */
    public void onOfferAccepted(boolean fromMenu) {

        if (!isViewAttached()){
            return;
        }

        offerDialogShown = false;
        view.saveOfferTime();
        view.startOfferPurchase();

        if (fromMenu) {

            view.logOfferMenuItem();

        } else {
            view.logOfferAccepted();
        }
    }

    /**
     * As in onOfferAccepted, clearing offerDialogShown re-arms the one-time offer dialog.
     */
    public void onOfferDeclined(boolean fromMenu) {

        if (!isViewAttached()){
            return;
        }

        offerDialogShown = false;
        view.saveOfferTime();
        view.showOfferBadge();

        if (!fromMenu) {

            view.logOfferDeclined();
        }
    }

    public double getDrunkIntake() {
        return drunkIntake;
    }

    /**
     * This reads the view's activity directly, so callers check isViewAttached first.
     */
    private String formatAmount(double value) {
        return launcher.formatAmount(value, store.getGlassCapacityUnit(view.getActivityForPresenter()));
    }

    public interface ReminderView {

        void openTargetSettings();

        void hideOfferBadge();

        void requestStoragePermission();

        void openReminderSettings();

        IntPair getHalfwayAdConfig();

        void saveHalfwayAdTime();

        void logOfferAccepted();

        void showProIntakeDialog();

        void logRemindersStopped();

        void showEditDialog(double amount, int beverageId, int drawable, String unit, int position);

        void showGoalWithAd(int adNetwork);

        void updateIntakeAmount(int position, double amount);

        void showNextAlarmText(String text);

        void showAmounts(String target, String drunk, String remaining);

        void showTargetDialog(String target, boolean isMl);

        void showIntakes(List<Beverage> items);

        void showStartAppInterstitial(boolean halfWayAd);

        boolean isActive();

        AppCompatActivity getActivityForPresenter();

        void showProgress(int percent);

        void showFacebookInterstitial(boolean halfWayAd);

        void showOfferDialog(boolean fromMenu);

        boolean isOnline();

        boolean isPro();

        void showError();

        void openTodayHistory();

        void startOfferPurchase();

        void showOfferBadge();

        void showTaskKillerDialog();

        void logOfferMenuItem();

        void logAddIntake();

        void logOfferDeclined();

        boolean isFirstLaunch();

        IntPair getGoalCompletionAdConfig();

        void openSettings();

        void logTargetAchieved();

        void openDndSettings();

        void showGoalDialog();

        void saveOfferTime();
    }
}
