package com.zenvolio.reminder.presenter;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.zenvolio.reminder.database.Products;

import java.util.List;

/**
 * processed is true after a successful purchase load or a SKU pick. It decides whether a loaded
 * price goes to showSku or showMessage.
 */
public class BillingPresenter {

    private boolean processed = false;
    private boolean enabled;
    private BillingView view;

    public BillingPresenter(BillingView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    /**
     * The view is reset and the price refreshed before the intent is handled. openOffers runs only
     * for a paid, not purchased state.
     */
    public void onPurchaseResult(boolean purchaseCompleted, Intent data) {

        view.showProgress();
        view.clearAll();
        view.setNotify(enabled);
        view.refreshPrice();

        if (!view.isPurchased()) {

            if (view.isPaid()) {

                view.openOffers();
            }
        }

        view.handleIntent(data);

        if (!purchaseCompleted) {
            view.showRestoreInfo();
        }
    }

    /**
     * Product ids are compared ignoring case, and each purchase triggers at most one branch. A bad
     * code or a null list does nothing. After the loop, an active subscription takes precedence
     * over the premium-user check.
     */
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        if (view.isPurchaseCodeOk(responseCode)) {
            if (purchases != null) {

                for (Purchase purchase : purchases) {

                    if (view.isPurchase(purchase) &&
                            purchase.getSku().equalsIgnoreCase(Products.ProductIds.monthlyId())) {

                        view.showMonthlyPlan();


                    } else if (view.isPurchase(purchase) && purchase.getSku().
                            equalsIgnoreCase(Products.ProductIds.yearlyId())) {

                        view.showSubscription();


                    } else if (view.isPurchase(purchase) && purchase.getSku().equalsIgnoreCase
                            (Products.ProductIds.lifetimeId())) {

                        view.showLifetimePlan();


                    } else if (view.isPurchase(purchase) && purchase.getSku().equalsIgnoreCase
                            (Products.ProductIds.trialId())) {

                        view.hideSettings();



                    } else if (view.isPurchase(purchase) && purchase.getSku().
                            equalsIgnoreCase(Products.ProductIds.bundleId())) {

                        view.showMainScreen();

                    }
                }

                if (view.hasActiveSubscription()) {

                    view.hideProgress();
                    view.refreshState();
                    view.hideBanner();
                    view.dismissDialog();

                } else if (view.isPremiumUser()) {

                    view.hideBanner();
                }
            }

        }

    }

    public void onBillingReady() {

        view.loadOffers();
    }

    /**
     * A bad code or a null list clears processed, so the next price goes to showSku.
     */
    public void onPurchasesLoaded(int responseCode, List<Purchase> purchases) {

        if (view.isPurchaseCodeOk(responseCode) && purchases != null) {

            processed = true;

            boolean premium = false;
            boolean remind = false;
            boolean product = false;
            boolean rating = false;
            boolean converted = false;

            for (Purchase purchase : purchases) {

                if (view.isPurchase(purchase) && purchase.getSku().
                        equalsIgnoreCase(Products.ProductIds.monthlyId())) {

                    premium = true;

                } else if (view.isPurchase(purchase) && purchase.getSku().
                        equalsIgnoreCase(Products.ProductIds.yearlyId())) {

                    product = true;


                } else if (view.isPurchase(purchase) &&
                        purchase.getSku().equalsIgnoreCase(Products.ProductIds.lifetimeId())) {

                    remind = true;

                } else if (view.isPurchase(purchase) &&
                        purchase.getSku().equalsIgnoreCase(Products.ProductIds.trialId())) {

                    rating = true;

                } else if (view.isPurchase(purchase) &&
                        purchase.getSku().equalsIgnoreCase(Products.ProductIds.bundleId())) {

                    converted = true;
                }
            }
            // The argument order differs from the declarations: lifetime, trial, monthly, yearly,
            // bundle.
            view.showPurchaseState(remind, rating, premium, product, converted);

            // The restore dialog appears only on a later launch with pending purchases.
            if (!view.isFirstLaunch()) {
                if (view.hasPendingPurchases()) {

                    view.showRestoreDialog();

                }
            }

            if (view.isProUser()) {

                view.hideProgress();
            }

            // enabled is false from the constructor or after onActivityRestarted.
            if (!enabled) {

                view.showRating();
            }

        } else {

            processed = false;
        }
    }

    /**
     * On success the route depends on processed: showSku before any load or pick, showMessage
     * after.
     */
    public void loadProducts(String result, boolean success) {

        if (!success) {
            view.resetStatus();
            view.disposeView();

        } else {
            if (!processed) {
                view.showSku(result);

            } else {
                view.showMessage(result);

            }
        }
    }

    public void onPrimaryClick() {
        if (view.isProUser()) {

            view.showSubscriptionInfo();
            return;
        }

        view.showRecovery();
    }

    public void onCloseClicked() {
        view.updateBadge();
    }

    public void onHomeSelected() {

        view.showOffer();
    }

    public void onShareSelected() {

        view.showRestore();
    }

    public void onWaterImportanceSelected() {

        view.showTrialOffer();
    }

    public void onLanguageSelected() {

        view.showPaywallDialog();
    }

    public void onOfferAccepted() {

        view.reload();
        view.showLoading();
    }

    public void onOfferDeclined() {

        view.resetView();
        view.showFeatures();
    }

    /**
     * enabled only ever goes from true to false here, so the rating is shown once by this path.
     */
    public void onActivityRestarted() {
        if (enabled){

            enabled = !enabled;
            view.showRating();
        }
    }

    public void onExitRequested() {

        view.showReview();
    }

    public void onUpdateConfirmed() {

        view.showHelp();
    }

    public void onUpgradeConfirmed() {

        view.showPremium();
    }

    public void onUpdateDeclined() {

        view.showLogin();

    }

    public void onUpgradeDeclined() {
        view.showPromo();
    }

    /**
     * Setting processed sends later prices to showMessage.
     */
    public void onCheckPurchase(String sku) {

        processed = true;
        view.showMessage(sku);
    }

    public void onVersionCheckNeeded() {

        view.showIntro();
    }

    public void onVersionUpdateRequested() {

        view.showIntro();
    }

    public void showOffer(String desc, String swt, String status, String social) {

        view.showProductInfo(desc, swt, status, social);
    }

    public void handleIntent(Intent data) {

        view.handleIntent(data);
    }

    public void onServiceDisconnected() {

        processed = false;
    }


    public interface BillingView {

        void showLoading();
        void showOffer();
        void showRestoreInfo();
        void hideProgress();
        void showTrialOffer();
        void showPremium();
        boolean isProUser();
        boolean hasPendingPurchases();
        void showIntro();
        void showSubscriptionInfo();
        void showFeatures();
        void showHelp();
        void showProgress();
        void openOffers();
        void showRestore();
        void dismissDialog();
        void refreshPrice();
        void showRestoreDialog();
        void showRating();
        void clearAll();
        void handleIntent(Intent data);
        void showSku(String result);
        void showProductInfo(String desc, String swt, String status, String social);
        void showPurchaseState(boolean show, boolean payload, boolean calculating, boolean active, boolean inactive);
        boolean isPurchase(Purchase purchase);
        void hideSettings();
        void showMessage(String result);
        boolean isPurchaseCodeOk(int responseCode);
        boolean isPaid();
        void showMainScreen();
        void showLifetimePlan();
        void setNotify(boolean notify);
        void showPaywallDialog();
        boolean isPremiumUser();
        boolean isFirstLaunch();
        void resetView();
        void showMonthlyPlan();
        void hideBanner();
        boolean hasActiveSubscription();
        void showRecovery();
        void resetStatus();
        void updateBadge();
        void refreshState();
        boolean isPurchased();
        void loadOffers();
        void disposeView();
        void showPromo();
        void showReview();
        void showLogin();
        void showSubscription();
        void reload();
    }


}
