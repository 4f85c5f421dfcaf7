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
 * Loads elapsed time, fills the cost labels, shows ads and routes each exit path through a payment
 * check. No method here checks the view for null.
 */
public class FullScreenPresenter {
    private FullScreenView view;
    private TaskLauncher model;
    /**
     * Assigned only when loadDouble succeeds. It stays 0 until then, and maybeShowAd adds the cost
     * to it.
     */
    private double elapsedSeconds;
    /**
     * Captured from isAdEnabled in start2 and passed to every cost lookup and IntakeUnit creation
     * after that.
     */
    private boolean fullScreen = false;

    public FullScreenPresenter(final FullScreenView viewRef, TaskLauncher prefs) {
        this.view = viewRef;
        this.model = prefs;
    }

    /**
     * Nothing happens when started is true. Otherwise exactly one of showFullScreenAd,
     * showFallbackAd or showPlaceholder runs, and then the video check applies on its own.
     */
    private void showAdIfNeeded(final boolean started) {
        if (started) {
            return;
        }

        if (view.isFullScreenEnabled()) {
            if (view.canShowInterstitial()) {
                showFullScreenAd();
            } else {
                view.showFallbackAd();
            }
        } else {
            if (view.isInterstitialLoaded()) {
                if (view.isRewardReady()) {
                    showFullScreenAd();
                } else {
                    view.showPlaceholder();
                }
            } else {
                showFullScreenAd();
            }
        }

        if (view.shouldShowAd()) {
            view.pauseVideo();

            // The ad is reloaded only if the video is no longer playing after the pause request.
            if (!view.isVideoPlaying()) {
                view.reloadAd();
            }
        }
    }

    private void refreshViews() {
        view.resetCounters();
        view.hideSpinner();
        view.clearFlags();
        view.clearListeners();
    }

    public void start2(final boolean started) {
        if (AppConfig.DEBUG) {
            FileLogger.getInstance().writeLog(view.getHostActivity(), false, "Full screen activity start()");
        }

        view.showLoading();

        // Assigned before loadVoid is called, so the callbacks below and the cost labels later in
        // this method use the same value.
        fullScreen = view.isAdEnabled();

        model.setReminder(view.getHostActivity(), new TaskLauncher.VoidCallback() {
            @Override
            public void onResult() {
                model.loadTodayIntake(view.getHostActivity(), new TaskLauncher.DoubleCallback() {
                    @Override
                    public void onResult(double seconds) {
                        // -1 means the value could not be loaded
                        if (seconds != -1) {
                            elapsedSeconds = seconds;

                            double totalSeconds = view.getTotalTime();
                            // The remaining time is clamped at zero. For example, a total of 600
                            // with 750 elapsed gives 0, not -150.
                            double restSeconds = (totalSeconds - elapsedSeconds);

                            if (restSeconds < 0) {
                                restSeconds = 0;
                            }

                            IntakeUnit token = IntakeUnitFactory.create(totalSeconds, fullScreen);
                            IntakeUnit restToken = IntakeUnitFactory.create(restSeconds, fullScreen);

                            // Each label is set only when describe returns non-null; otherwise the
                            // previous text stays.
                            if (token.describe() != null) {
                                view.setTotalLabel(token.describe());
                            }

                            if (restToken.describe() != null) {
                                view.setSavingsLabel(restToken.describe());
                            }
                        } else {
                            view.showError();
                        }
                    }
                });
            }
        });

        // Called right after loadVoid is requested, without waiting for its callbacks.
        showAdIfNeeded(started);

        // Each value is read from the view and written back unchanged.
        int delay = view.getDisplayDuration();
        view.setDisplayDuration(delay);
        int freq = view.getFrequency();
        view.setFrequency(freq);
        int refresh = view.getRefreshRate();
        view.setRefreshRate(refresh);

        IntakeUnit monthly = IntakeUnitFactory.create(view.getMonthlyCost(fullScreen), fullScreen);
        IntakeUnit lifetime = IntakeUnitFactory.create(view.getLifetimeCost(fullScreen), fullScreen);
        IntakeUnit yearly = IntakeUnitFactory.create(view.getYearlyCost(fullScreen), fullScreen);

        view.setMonthlyLabel(monthly.describe());
        view.setYearlyLabel(lifetime.describe());
        view.setLifetimeLabel(yearly.describe());

        String slot = view.getAdSlot();
        view.setAdSlot(slot);
    }

    public void onResume() {
        refreshViews();
    }

    public void onStop() {
        refreshViews();
    }

    public void onNewIntent() {
        if (AppConfig.DEBUG) {
            FileLogger.getInstance().writeLog(view.getHostActivity(), false, "onNewIntent");
        }

        model.resetFromFullScreen(view.getHostActivity(), false);
        showAdIfNeeded(false);
    }

    public void onRestart() {
        refreshViews();
    }

    /**
     * When connected, the screen closes at once. Otherwise a returning session only resets the
     * views and stays open, and any other session is reset before closing.
     */
    public void handleBack(boolean connected) {
        if (connected) {
            view.closeAndFinish();
        } else {
            boolean returning = view.isReturning();
            if (returning) {
                refreshViews();
            } else {
                view.resetSession();
                view.closeAndFinish();
            }
        }
    }

    /**
     * A true flag closes at once. Otherwise a connected view checks the yearly payment flag, and a
     * disconnected one resets its views and finishes. onPurchaseStatus and onResultChanged follow
     * the same pattern with the monthly and lifetime flags.
     */
    public void onReturn(final boolean started) {
        if (started) {
            view.closeAndFinish();
        } else {
            if (view.isConnected()) {
                checkPayment(view.getYearlySku(), view.getYearlyCost(fullScreen));
            } else {
                refreshViews();
                view.finishActivity();
            }
        }
    }

    public void onSettingsChanged(final boolean started) {
        if (started) {
            view.closeAndFinish();
        } else {
            refreshViews();
            view.restartTimer();
            view.closeAndFinish();
        }
    }

    public void onPurchaseStatus(final boolean status) {
        if (status) {
            view.closeAndFinish();
        } else {
            if (view.isConnected()) {
                checkPayment(view.getMonthlySku(), view.getMonthlyCost(fullScreen));
            } else {
                refreshViews();
                view.finishActivity();
            }
        }
    }

    public void onResultChanged(final boolean success) {
        if (success) {
            view.closeAndFinish();
        } else {
            if (view.isConnected()) {
                checkPayment(view.getLifetimeSku(), view.getLifetimeCost(fullScreen));
            } else {
                refreshViews();
                view.finishActivity();
            }
        }
    }

    /**
     * The ad is reloaded and its timer cleared on every call, right after the interstitial is
     * shown.
     */
    private void showFullScreenAd() {
        view.showInterstitial();

        String placement = view.getPlacement();
        view.setPlacement(placement);
        view.reloadAd();
        view.clearAdTimer();
    }

    public void onPurchasesQueried(int responseCode, List<Purchase> purchases) {
        // The flags combine across the whole list, and handleResult is called once with all four,
        // even when nothing is owned. A null list or an unsuccessful code skips everything,
        // including the ad and banner checks.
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
                view.loadNextAd();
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
            view.refreshPurchases();
        } else {
            view.loadNextAd();
        }
    }

    /**
     * If paid, the screen closes directly when paused and otherwise goes through maybeShowAd. If
     * unpaid, onAdFailed is called. The cost is captured for use in the callback.
     */
    private void checkPayment(String key, final double cost) {
        model.addStoredIntake(view.getHostActivity(), key, new TaskLauncher.AddIntakeCallback() {
            @Override
            public void onResult(boolean paid) {
                if (paid) {
                    if (!view.isPaused()) {
                        maybeShowAd(cost);
                    } else {
                        view.closeAndFinish();
                    }
                } else {
                    view.onAdFailed();
                }
            }
        });
    }

    private void maybeShowAd(final double cost) {
        double total = view.getTotalTime();

        // Example: 500 elapsed plus a cost of 100 against a total of 600 reaches the threshold, so
        // a flag is loaded before closing. Below the threshold the screen closes at once. Both
        // paths end in closeAndFinish.
        if (elapsedSeconds + cost >= total) {
            model.skipTodayReminders(view.getHostActivity(), new TaskLauncher.SkipTodayCallback() {
                @Override
                public void onResult(boolean completed) {
                    view.closeAndFinish();
                }
            });
        } else {
            view.closeAndFinish();
        }
    }

    public void onDestroy() {
        refreshViews();
    }

    public void onCreate() {}

    public interface FullScreenView {
        boolean isConnected();

        double getTotalTime();

        boolean shouldShowAd();

        boolean isFullScreenEnabled();

        boolean canShowInterstitial();

        boolean isVideoPlaying();

        boolean isInterstitialLoaded();

        boolean isBannerLoaded();

        boolean isRewardReady();

        boolean isAdEnabled();

        void showInterstitial();

        void showFallbackAd();

        void showPlaceholder();

        void showBanner();

        void reloadAd();

        void pauseVideo();

        void resetCounters();

        void hideSpinner();

        void clearFlags();

        void clearListeners();

        AppCompatActivity getHostActivity();

        void closeAndFinish();

        void finishActivity();

        void onAdFailed();

        void resetSession();

        void restartTimer();

        void clearAdTimer();

        boolean isReturning();

        void showLoading();

        void showError();

        void loadNextAd();

        void refreshPurchases();

        boolean isPaused();

        void setTotalLabel(String value);

        void setSavingsLabel(String token);

        void setMonthlyLabel(String token);

        void setYearlyLabel(String token);

        void setLifetimeLabel(String value);

        void setDisplayDuration(int value);

        void setFrequency(int value);

        void setRefreshRate(int value);

        void setAdSlot(String value);

        void setPlacement(String value);

        int getDisplayDuration();

        int getFrequency();

        int getRefreshRate();

        String getAdSlot();

        String getPlacement();

        double getYearlyCost(boolean fullscreen);

        double getMonthlyCost(boolean fullscreen);

        double getLifetimeCost(boolean fullscreen);

        boolean isSuccess(int responseCode);

        boolean isOwned(Purchase purchase);

        void handleResult(boolean monthly, boolean yearly, boolean lifetime, boolean trial);

        void promptMonthly();

        void promptYearly();

        void promptLifetime();

        void promptTrial();

        String getYearlySku();

        String getMonthlySku();

        String getLifetimeSku();
    }
}
