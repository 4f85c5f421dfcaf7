package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.FileLogger;
import com.zenvolio.reminder.database.Products;
import com.zenvolio.reminder.units.IntakeUnit;
import com.zenvolio.reminder.units.IntakeUnitFactory;
import com.zenvolio.reminder.launcher.TaskLauncher;

import java.util.List;

/**
 * Loads today's intake, fills the target and quick-add labels, rings or vibrates, and routes each
 * button; the quick-add buttons first check the notification intake purchase. No method here checks
 * the view for null.
 */
public class FullScreenPresenter {
    private FullScreenView view;
    private TaskLauncher launcher;
    /**
     * Assigned only when loadTodayIntake succeeds. It stays 0 until then, and finishAfterIntake
     * adds the amount to it.
     */
    private double drunkIntake;
    /**
     * Captured from isMl in start and passed to every amount lookup and IntakeUnit creation after
     * that.
     */
    private boolean isMl = false;

    public FullScreenPresenter(final FullScreenView viewRef, TaskLauncher launcher) {
        this.view = viewRef;
        this.launcher = launcher;
    }

    /**
     * Nothing happens when fromHistory is true. Otherwise exactly one of ring,
     * showSilentModeReason or showVibrateModeReason runs, and then the vibrate check applies on its
     * own.
     */
    private void alert(final boolean fromHistory) {
        if (fromHistory) {
            return;
        }

        if (view.isSilentMode()) {
            if (view.ringsWhenSilent()) {
                ring();
            } else {
                view.showSilentModeReason();
            }
        } else {
            if (view.isVibrateMode()) {
                if (view.ringsWhenVibrate()) {
                    ring();
                } else {
                    view.showVibrateModeReason();
                }
            } else {
                ring();
            }
        }

        if (view.isVibrateOn()) {
            view.startVibration();

            // The stop timer is started only if it is not already running after vibration starts.
            if (!view.isStopTimerRunning()) {
                view.startStopTimer();
            }
        }
    }

    private void stopAlert() {
        view.releasePlayer();
        view.stopVibration();
        view.showDrinkLabel();
        view.cancelStopTimer();
    }

    public void start(final boolean fromHistory) {
        if (AppConfig.DEBUG) {
            FileLogger.getInstance().writeLog(view.getHostActivity(), false, "Full screen activity start()");
        }

        view.bindViews();

        // Assigned before setReminder is called, so the callbacks below and the amount labels later
        // in this method use the same value.
        isMl = view.isMl();

        launcher.setReminder(view.getHostActivity(), new TaskLauncher.VoidCallback() {
            @Override
            public void onResult() {
                launcher.loadTodayIntake(view.getHostActivity(), new TaskLauncher.DoubleCallback() {
                    @Override
                    public void onResult(double drunk) {
                        // -1 means the value could not be loaded
                        if (drunk != -1) {
                            drunkIntake = drunk;

                            double target = view.getTargetIntake();
                            // The remaining amount is clamped at zero. For example, a target of 600
                            // with 750 drunk gives 0, not -150.
                            double remaining = (target - drunkIntake);

                            if (remaining < 0) {
                                remaining = 0;
                            }

                            IntakeUnit targetUnit = IntakeUnitFactory.create(target, isMl);
                            IntakeUnit remainingUnit = IntakeUnitFactory.create(remaining, isMl);

                            // Each label is set only when describe returns non-null; otherwise the
                            // previous text stays.
                            if (targetUnit.describe() != null) {
                                view.setTargetLabel(targetUnit.describe());
                            }

                            if (remainingUnit.describe() != null) {
                                view.setRemainingLabel(remainingUnit.describe());
                            }
                        } else {
                            view.showError();
                        }
                    }
                });
            }
        });

        // Called right after setReminder is requested, without waiting for its callbacks.
        alert(fromHistory);

        // Each value is read from the view and written back unchanged.
        view.setIntake1Icon(view.getIntake1Icon());
        view.setIntake2Icon(view.getIntake2Icon());
        view.setIntake3Icon(view.getIntake3Icon());

        IntakeUnit intake1 = IntakeUnitFactory.create(view.getIntake1Amount(isMl), isMl);
        IntakeUnit intake2 = IntakeUnitFactory.create(view.getIntake2Amount(isMl), isMl);
        IntakeUnit intake3 = IntakeUnitFactory.create(view.getIntake3Amount(isMl), isMl);

        view.setIntake1Label(intake1.describe());
        view.setIntake2Label(intake2.describe());
        view.setIntake3Label(intake3.describe());

        view.setImportanceText(view.getImportanceText());
    }

    public void onResume() {
        stopAlert();
    }

    public void onStop() {
        stopAlert();
    }

    public void onNewIntent() {
        if (AppConfig.DEBUG) {
            FileLogger.getInstance().writeLog(view.getHostActivity(), false, "onNewIntent");
        }

        launcher.resetFromFullScreen(view.getHostActivity(), false);
        alert(false);
    }

    public void onRestart() {
        stopAlert();
    }

    /**
     * From settings, the screen closes at once. Otherwise a playing alert is only stopped and the
     * screen stays open, and in any other case the main screen opens before closing.
     */
    public void onDrinkClicked(boolean fromSettings) {
        if (fromSettings) {
            view.closeAndFinish();
        } else {
            if (view.isPlaying()) {
                stopAlert();
            } else {
                view.openMain();
                view.closeAndFinish();
            }
        }
    }

    /**
     * From settings, the screen closes at once. Otherwise, with the notification intake purchase
     * (isConnected), intake 3 is added; without it the alert stops and the Go Pro screen opens.
     * onIntake1Clicked and onIntake2Clicked follow the same pattern with intakes 1 and 2.
     */
    public void onIntake3Clicked(final boolean fromSettings) {
        if (fromSettings) {
            view.closeAndFinish();
        } else {
            if (view.isConnected()) {
                addIntake(view.getIntake3Id(), view.getIntake3Amount(isMl));
            } else {
                stopAlert();
                view.openAdFreeVersion();
            }
        }
    }

    public void onSnoozeClicked(final boolean fromSettings) {
        if (fromSettings) {
            view.closeAndFinish();
        } else {
            stopAlert();
            view.snooze();
            view.closeAndFinish();
        }
    }

    public void onIntake1Clicked(final boolean fromSettings) {
        if (fromSettings) {
            view.closeAndFinish();
        } else {
            if (view.isConnected()) {
                addIntake(view.getIntake1Id(), view.getIntake1Amount(isMl));
            } else {
                stopAlert();
                view.openAdFreeVersion();
            }
        }
    }

    public void onIntake2Clicked(final boolean fromSettings) {
        if (fromSettings) {
            view.closeAndFinish();
        } else {
            if (view.isConnected()) {
                addIntake(view.getIntake2Id(), view.getIntake2Amount(isMl));
            } else {
                stopAlert();
                view.openAdFreeVersion();
            }
        }
    }

    /**
     * The stop timer is started and the stop label shown on every call, right after the alarm
     * reason is cleared and the ringtone starts.
     */
    private void ring() {
        view.clearAlarmReason();

        view.playRingtone(view.getRingtoneUri());
        view.startStopTimer();
        view.showStopLabel();
    }

    public void onPurchasesQueried(int responseCode, List<Purchase> purchases) {
        // The flags combine across the whole list, and handleResult is called once with all four,
        // even when nothing is owned. A null list or an unsuccessful code skips everything,
        // including the PRO label and banner checks.
        if (view.isSuccess(responseCode) && purchases != null) {
            boolean monthly = false;
            boolean lifetime = false;
            boolean yearly = false;
            boolean trial = false;

            for (Purchase purchase : purchases) {
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getLifetimeId())) {
                    lifetime = true;
                    continue;
                }
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getMonthlyId())) {
                    monthly = true;
                    continue;
                }
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getYearlyId())) {
                    yearly = true;
                    continue;
                }
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getTrialId())) {
                    trial = true;
                }
            }

            view.handleResult(monthly, yearly, lifetime, trial);

            if (!view.isConnected()) {
                view.showProLabels();
            }

            if (!view.isBannerLoaded()) {
                view.showBanner();
            }
        }
    }

    /**
     * The connected check below runs even when the code is unsuccessful or the list is null.
     */
    public void onProductsQueried(int responseCode, List<Purchase> purchases) {
        if (view.isSuccess(responseCode) && purchases != null) {
            for (Purchase purchase : purchases) {
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getLifetimeId())) {
                    view.promptLifetime();
                    continue;
                }
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getMonthlyId())) {
                    view.promptMonthly();
                    continue;
                }
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getYearlyId())) {
                    view.promptYearly();
                    continue;
                }
                if (view.isOwned(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getTrialId())) {
                    view.promptTrial();
                }
            }
        }

        if (view.isConnected()) {
            view.hideProLabels();
        } else {
            view.showProLabels();
        }
    }

    /**
     * If added, the screen closes directly when show-reminder is on and otherwise goes through
     * finishAfterIntake. If not, showAddFailed is called. The amount is captured for use in the
     * callback.
     */
    private void addIntake(String intakeId, final double amount) {
        launcher.addStoredIntake(view.getHostActivity(), intakeId, new TaskLauncher.AddIntakeCallback() {
            @Override
            public void onResult(boolean added) {
                if (added) {
                    if (!view.isShowReminderOn()) {
                        finishAfterIntake(amount);
                    } else {
                        view.closeAndFinish();
                    }
                } else {
                    view.showAddFailed();
                }
            }
        });
    }

    private void finishAfterIntake(final double amount) {
        double target = view.getTargetIntake();

        // Example: 500 drunk plus an amount of 100 against a target of 600 reaches the target, so
        // today's remaining reminders are skipped before closing. Below the target the screen
        // closes at once. Both paths end in closeAndFinish.
        if (drunkIntake + amount >= target) {
            launcher.skipTodayReminders(view.getHostActivity(), new TaskLauncher.SkipTodayCallback() {
                @Override
                public void onResult(boolean scheduled) {
                    view.closeAndFinish();
                }
            });
        } else {
            view.closeAndFinish();
        }
    }

    public void onDestroy() {
        stopAlert();
    }

    public void onBillingDisconnected() {}

    public interface FullScreenView {
        boolean isConnected();

        double getTargetIntake();

        boolean isVibrateOn();

        boolean isSilentMode();

        boolean ringsWhenSilent();

        boolean isStopTimerRunning();

        boolean isVibrateMode();

        boolean isBannerLoaded();

        boolean ringsWhenVibrate();

        boolean isMl();

        void clearAlarmReason();

        void showSilentModeReason();

        void showVibrateModeReason();

        void showBanner();

        void startStopTimer();

        void startVibration();

        void releasePlayer();

        void stopVibration();

        void showDrinkLabel();

        void cancelStopTimer();

        AppCompatActivity getHostActivity();

        void closeAndFinish();

        void openAdFreeVersion();

        void showAddFailed();

        void openMain();

        void snooze();

        void showStopLabel();

        boolean isPlaying();

        void bindViews();

        void showError();

        void showProLabels();

        void hideProLabels();

        boolean isShowReminderOn();

        void setTargetLabel(String label);

        void setRemainingLabel(String label);

        void setIntake1Label(String label);

        void setIntake2Label(String label);

        void setIntake3Label(String label);

        void setIntake1Icon(int value);

        void setIntake2Icon(int value);

        void setIntake3Icon(int value);

        void setImportanceText(String text);

        void playRingtone(String value);

        int getIntake1Icon();

        int getIntake2Icon();

        int getIntake3Icon();

        String getImportanceText();

        String getRingtoneUri();

        double getIntake3Amount(boolean isMl);

        double getIntake1Amount(boolean isMl);

        double getIntake2Amount(boolean isMl);

        boolean isSuccess(int responseCode);

        boolean isOwned(Purchase purchase);

        void handleResult(boolean monthly, boolean yearly, boolean lifetime, boolean trial);

        void promptMonthly();

        void promptYearly();

        void promptLifetime();

        void promptTrial();

        String getIntake3Id();

        String getIntake1Id();

        String getIntake2Id();
    }
}
