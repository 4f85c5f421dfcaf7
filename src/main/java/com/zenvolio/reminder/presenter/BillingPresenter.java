/*
 * Drives the billing and main-menu screen through a BillingView: each public method is an event
 * from the screen or the billing client, and it answers by querying the view and calling it. start
 * runs the setup steps in a fixed order. The billing callbacks onPurchasesLoaded and
 * onPurchasesUpdated map purchase SKUs to view calls. The processed flag is set by a successful
 * load or by onCheckPurchase and cleared by a failed load or by onServiceDisconnected, and it
 * decides whether loadProducts shows SKUs or a message. newUser decides whether the rating is
 * shown after a load or on restart.
 */
package com.zenvolio.reminder.presenter;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.zenvolio.reminder.database.Products;

import java.util.List;

public class BillingPresenter {

    /**
     * True once purchases have loaded successfully or onCheckPurchase has run; loadProducts reads
     * it to choose between showSku and showMessage.
     */
    private boolean processed = false;
    /**
     * Starts as the constructor argument and can only be turned off by onActivityRestarted; while
     * it is false, every successful purchase load shows the rating.
     */
    private boolean newUser;
    private BillingView view;

    public BillingPresenter(BillingView view, boolean newUser) {
        this.view = view;
        this.newUser = newUser;
    }

    /**
     * The views, billing, home screen and remote config are set up before the intent is handled.
     * openOffers runs only for a paid, not purchased state.
     */
    public void start(boolean skipVersionCheck, Intent data) {

        view.setUpViews();
        view.startBillingConnection();
        view.showHomeScreen(newUser);
        view.setUpRemoteConfig();

        if (!view.isPurchased()) {

            if (view.isPaid()) {

                view.openOffers();
            }
        }

        // handleIntent runs in every purchase state; of the later steps, only checkVersion depends
        // on skipVersionCheck.
        view.handleIntent(data);

        if (!skipVersionCheck) {
            view.checkVersion();
        }
    }

    /**
     * A bad response code or a null list ends here with no view call. Each purchase that passes
     * isPurchase is compared case-insensitively with the five product ids, and only the first
     * matching branch runs, so a purchase with an unknown SKU is ignored. The subscription and
     * premium checks below run once after the loop, even for an empty list.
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

                // An active subscription takes precedence and also hides the banner, so the
                // premium branch is reached only without one.
                if (view.hasActiveSubscription()) {

                    view.showProSupportItem();
                    view.removeOfferItem();
                    view.hideBanner();
                    view.cancelNotifications();

                } else if (view.isPremiumUser()) {

                    view.hideBanner();
                }
            }

        }

    }

    public void onReminderNotWorkingSelected() {

        view.showReminderNotWorking();
    }

    /**
     * Rebuilds the whole purchase state from the owned purchases and sets processed from whether
     * the load worked. Each flag starts false and is only ever set to true, so duplicates and list
     * order do not change the result.
     */
    public void onPurchasesLoaded(int responseCode, List<Purchase> purchases) {

        if (view.isPurchaseCodeOk(responseCode) && purchases != null) {

            processed = true;

            boolean premium = false;
            boolean remind = false;
            boolean product = false;
            boolean rating = false;
            boolean converted = false;

            // SKU mapping: monthly sets premium, yearly sets product, lifetime sets remind, trial
            // sets rating and bundle sets converted.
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
            // Arguments go by position in the order remind, rating, premium, product, converted.
            // The view's parameter names differ from these local names, so keep this order when
            // editing either side.
            view.showPurchaseState(remind, rating, premium, product, converted);

            // The banner is refreshed only on a later launch while online.
            if (!view.isFirstLaunch()) {
                if (view.isOnline()) {

                    view.refreshBanner();

                }
            }

            if (view.isProUser()) {

                view.showProSupportItem();
            }

            // newUser is false from the constructor or after onActivityRestarted.
            if (!newUser) {

                view.showRating();
            }

        } else {

            // A bad code or a null list clears processed, so the next successful loadProducts goes
            // to showSku again.
            processed = false;
        }
    }

    /**
     * A failure shows no-internet and disposes the view without looking at processed. On success,
     * result goes to showSku until a purchase load has worked, and to showMessage after that.
     */
    public void loadProducts(String result, boolean success) {

        if (!success) {
            view.showNoInternet();
            view.disposeView();

        } else {
            if (!processed) {
                view.showSku(result);

            } else {
                view.showMessage(result);

            }
        }
    }

    /**
     * The return keeps pro users from also reaching openGoPro.
     */
    public void onGoProSelected() {
        if (view.isProUser()) {

            view.openProSupport();
            return;
        }

        view.openGoPro();
    }

    public void onHistorySelected() {
        view.showHistory();
    }

    public void onHomeSelected() {

        view.showHome();
    }

    public void onShareSelected() {

        view.shareApp();
    }

    public void onWaterImportanceSelected() {

        view.showWaterImportance();
    }

    public void onLanguageSelected() {

        view.showLanguage();
    }

    public void onOfferAccepted() {

        view.logSaleAlertAccepted();
        view.showLoading();
    }

    public void onOfferDeclined() {

        view.logSaleAlertDeclined();
        view.showOfferBadge();
    }

    /**
     * newUser only ever goes from true to false here, so the rating is shown once by this path.
     */
    public void onActivityRestarted() {
        if (newUser){

            newUser = !newUser;
            view.showRating();
        }
    }

    public void onExitRequested() {

        view.showGoProDialog();
    }

    public void onUpdateConfirmed() {

        view.openPlayStore();
    }

    public void onUpgradeConfirmed() {

        view.openAdFreeVersion();
    }

    public void onUpdateDeclined() {

        view.showLogin();

    }

    public void onUpgradeDeclined() {
        view.showPromo();
    }

    public void onCheckPurchase(String sku) {

        // Marking purchases as processed routes later successful loadProducts calls to showMessage
        // instead of showSku.
        processed = true;
        view.showMessage(sku);
    }

    public void onVersionCheckNeeded() {

        view.showVersionUpdateDialog();
    }

    /**
     * Makes the same view call as onVersionCheckNeeded.
     */
    public void onVersionUpdateRequested() {

        view.showVersionUpdateDialog();
    }

    public void showOffer(String title, String description, String positiveButton, String negativeButton) {

        view.showOfferDialog(title, description, positiveButton, negativeButton);
    }

    public void handleIntent(Intent data) {

        view.handleIntent(data);
    }

    public void onServiceDisconnected() {

        // Losing the billing service clears processed, so loadProducts goes back to showSku until
        // purchases load again.
        processed = false;
    }


    /**
     * Implemented by the host screen. Apart from processed and newUser, all state the presenter
     * acts on comes from the query methods here, such as isPaid, isPurchased and isPurchaseCodeOk,
     * which are called again on each event.
     */
    public interface BillingView {

        void showLoading();
        void showHome();
        void checkVersion();
        void showProSupportItem();
        void showWaterImportance();
        void openAdFreeVersion();
        boolean isProUser();
        boolean isOnline();
        void showVersionUpdateDialog();
        void openProSupport();
        void showOfferBadge();
        void openPlayStore();
        void setUpViews();
        void openOffers();
        void shareApp();
        void cancelNotifications();
        void setUpRemoteConfig();
        void refreshBanner();
        void showRating();
        void startBillingConnection();
        void handleIntent(Intent data);
        void showSku(String result);
        void showOfferDialog(String title, String description, String positiveButton, String negativeButton);
        void showPurchaseState(boolean show, boolean payload, boolean calculating, boolean active, boolean inactive);
        boolean isPurchase(Purchase purchase);
        void hideSettings();
        void showMessage(String result);
        boolean isPurchaseCodeOk(int responseCode);
        boolean isPaid();
        void showMainScreen();
        void showLifetimePlan();
        void showHomeScreen(boolean newUser);
        void showLanguage();
        boolean isPremiumUser();
        boolean isFirstLaunch();
        void logSaleAlertDeclined();
        void showMonthlyPlan();
        void hideBanner();
        boolean hasActiveSubscription();
        void openGoPro();
        void showNoInternet();
        void showHistory();
        void removeOfferItem();
        boolean isPurchased();
        void showReminderNotWorking();
        void disposeView();
        void showPromo();
        void showGoProDialog();
        void showLogin();
        void showSubscription();
        void logSaleAlertAccepted();
    }


}
