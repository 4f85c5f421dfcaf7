/*
 * Decides which banner network to load and passes setup steps to a view interface, so these rules
 * run without an Activity. Every call that touches the view first checks that the view and its
 * host activity exist. detach clears the reference so that late callbacks do nothing. Each failure
 * callback switches to the other network.
 */
package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

/**
 * Chooses the banner ad independent from the UI layer.
 */
public class BannerAdPresenter {

    private BannerAdView view;

    public BannerAdPresenter(final BannerAdView viewRef) {
        this.view = viewRef;
    }

    /**
     * cancel (ad-free access), skip or a false online each end the call before the view is
     * touched, so they take priority over installedFromPlayStore.
     */
    public void chooseBanner(boolean installedFromPlayStore, boolean cancel, boolean skip, boolean online) {
        if (cancel) {
            return;
        }

        if (skip) {
            return;
        }

        if (!online) {
            return;
        }

        // This guard also protects the tracking call, so without a host activity neither a banner
        // nor tracking happens.
        if (view == null || view.getHostActivity() == null) {
            return;
        }

        // A copy not from the Play Store gets network 3, the StartApp banner. Otherwise the network
        // is supplied by the view, which only has an effect when it is 2 or 3.
        if (!installedFromPlayStore) {
            showBanner(3);
            // Exactly one tracking value is reported on every call that gets past the guards:
            // "yes" here and "no" on the Play Store path.
            view.trackNonPlay("yes");
        } else {
            view.trackNonPlay("no");
            // When opened from a notification, a separate network setting is used, and if the
            // banner is not allowed, nothing loads.
            if (view.isFromNotification()) {
                if (view.isBannerAllowedWithNotification()) {
                    showBanner(view.getNotificationBannerNetwork());
                }
            } else {
                showBanner(view.getBannerNetwork());
            }
        }
    }

    /**
     * Hands over to StartApp. Together with onStartAppBannerFailed the two networks can call each
     * other in turn, since nothing here counts attempts.
     */
    public void onFacebookBannerFailed() {
        if (view != null && view.getHostActivity() != null) {
            view.loadStartAppBanner();
        }
    }

    public void afterCreate() {
        if (view != null && view.getHostActivity() != null) {
            view.applyTaskColor();
            view.applyNavigationBarColor();
        }
    }

    /**
     * Installs the crash handler, initialises StartApp and applies the theme, always in that
     * order.
     */
    public void beforeCreate() {
        if (view != null && view.getHostActivity() != null) {
            view.installCrashHandler();
            view.initStartApp();
            view.applyTheme();
        }
    }

    public void onStartAppBannerFailed() {
        if (view != null && view.getHostActivity() != null) {
            view.loadFacebookBanner();
        }
    }

    /**
     * Only 2 (Facebook) and 3 (StartApp) map to banners; any other value is ignored.
     */
    private void showBanner(int network) {
        if (network == 2) {
            view.loadFacebookBanner();
        } else if (network == 3) {
            view.loadStartAppBanner();
        }
    }

    /**
     * After this, every method that checks the view returns without calling it.
     */
    public void detach() {
        view = null;
    }

    public interface BannerAdView {
        AppCompatActivity getHostActivity();

        boolean isFromNotification();

        boolean isBannerAllowedWithNotification();

        int getNotificationBannerNetwork();

        int getBannerNetwork();

        void installCrashHandler();

        void initStartApp();

        void applyTheme();

        void trackNonPlay(String value);

        void loadStartAppBanner();

        void applyTaskColor();

        void loadFacebookBanner();

        void applyNavigationBarColor();
    }
}
