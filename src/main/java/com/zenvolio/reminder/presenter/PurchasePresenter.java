/*
 * Keeps a single pending flag across the billing flow and passes product prices, billing responses
 * and owned purchases on to PurchaseView. Every public method except reset first checks hasView
 * and does nothing when it fails. onResponseCode and startPurchase set pending, reset and any
 * non-OK response clear it, and onCheckoutRequested reads it to decide between showMessage and
 * view.startPurchase. The two list callbacks compare each SKU, ignoring case, against the four
 * Products ids and call the matching view method.
 */
package com.zenvolio.reminder.presenter;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zenvolio.reminder.database.Products;

import java.util.List;

/**
 * Encapsulates purchase state transitions.
 */
public class PurchasePresenter {

    /**
     * False at construction. An OK response or startPurchase sets it to true. reset, or any
     * response that is not OK, sets it back to false.
     */
    private boolean pending;
    private PurchaseView view;

    public PurchasePresenter(final PurchaseView viewRef) {
        this.view = viewRef;
    }

    /**
     * Gate for all the view calls below. A view that is not connected is treated the same as a
     * missing one.
     */
    private boolean hasView() {
        return view != null && view.isConnected();
    }

    public void onViewClicked(final View viewRef) {
        if (hasView()) {
            view.animateView(viewRef);
        }
    }

    /**
     * clearPrices runs before the four setters, and each setter gets its value from the matching
     * getter. The four checks that follow are independent of each other, so several of their
     * actions can run in one call.
     */
    public void refreshState() {
        if (!hasView()) {
            return;
        }

        view.clearPrices();
        view.setMonthlyPrice(view.getMonthlyPrice());
        view.setYearlyPrice(view.getYearlyPrice());
        view.setLifetimePrice(view.getLifetimePrice());
        view.setTrialPrice(view.getTrialPrice());

        if (view.isTrialActive()) {
            view.onPremiumEnabled();
        }

        if (view.isRestorable()) {
            view.restorePurchases();
        }

        if (view.hasDiscount()) {
            view.showThanks();
        }

        if (view.isPremiumPending()) {
            view.hideAds();
        }
    }

    public void onCheckoutRequested(final String productId) {
        if (!hasView()) {
            return;
        }

        // When pending is false, for example before any OK response has arrived, only a message
        // for the product is shown. When pending is true, the view starts the purchase.
        if (!pending) {
            view.showMessage(productId);
        } else {
            view.startPurchase(productId);
        }
    }

    public void onResponseCode(int responseCode) {
        if (!hasView()) {
            return;
        }

        // isOkResponse is checked first, so a code that both predicates accept counts as OK. Only
        // the error branch can reconnect, and only when billing is not ready. Any other code just
        // clears pending.
        if (view.isOkResponse(responseCode)) {
            pending = true;
            view.startBillingFlow();
        } else if (view.isErrorResponse(responseCode)) {
            pending = false;
            if (!view.isBillingReady()) {
                view.startBillingConnection();
            }
        } else {
            pending = false;
        }
    }

    public void reset() {
        pending = false;
    }

    public void onPurchasesUpdated(int responseCode, List<SkuDetails> purchases) {
        if (!hasView()) {
            return;
        }

        // A non-OK code or a null list does nothing. Each SKU matches at most one id because
        // continue skips the remaining checks, and a SKU that matches no id is ignored. The string
        // passed as token is the SKU's price from getPrice.
        if (view.isOkResponse(responseCode) && purchases != null) {
            for (SkuDetails purchase : purchases) {
                String productId = purchase.getSku();
                String token = purchase.getPrice();
                if (productId.equalsIgnoreCase(Products.ProductIds.getMonthlyId())) {
                    view.onMonthlyPurchased(token);
                    continue;
                }
                if (productId.equalsIgnoreCase(Products.ProductIds.getYearlyId())) {
                    view.onYearlyPurchased(token);
                    continue;
                }
                if (productId.equalsIgnoreCase(Products.ProductIds.getLifetimeId())) {
                    view.onLifetimePurchased(token);
                    continue;
                }
                if (productId.equalsIgnoreCase(Products.ProductIds.getTrialId())) {
                    view.onTrialPurchased(token);
                }
            }
        }
    }

    /**
     * pending is set before the purchase starts, so a later onCheckoutRequested goes straight to
     * view.startPurchase.
     */
    public void startPurchase(final String productId) {
        if (!hasView()) {
            return;
        }

        pending = true;
        view.startPurchase(productId);
    }

    public void onProductsQueried(int responseCode, List<Purchase> purchases) {
        if (!hasView()) {
            return;
        }

        // The flags combine over the whole list. Each owned, matching purchase triggers its own
        // ...Owned call inside the loop, and the grouped follow-ups run once after it. For
        // example, owning monthly and lifetime gives onMonthlyOwned and onLifetimeOwned in list
        // order, then onPremiumEnabled, then showThanks, refreshUi, syncBilling and hideAds.
        if (view.isOkResponse(responseCode) && purchases != null) {
            boolean monthly = false;
            boolean yearly = false;
            boolean trial = false;
            boolean lifetime = false;
            for (Purchase purchase : purchases) {
                if (view.isPurchased(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getLifetimeId())) {
                    view.onLifetimeOwned();
                    lifetime = true;
                    continue;
                }
                if (view.isPurchased(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getMonthlyId())) {
                    view.onMonthlyOwned();
                    monthly = true;
                    continue;
                }
                if (view.isPurchased(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getYearlyId())) {
                    view.onYearlyOwned();
                    yearly = true;
                    continue;
                }
                if (view.isPurchased(purchase)
                        && purchase.getSku().equalsIgnoreCase(Products.ProductIds.getTrialId())) {
                    view.onTrialOwned();
                    trial = true;
                }
            }

            if (monthly) {
                view.onPremiumEnabled();
            }

            if (yearly) {
                view.restorePurchases();
            }

            if (trial) {
                view.hideAds();
            }

            if (lifetime) {
                view.showThanks();
                view.refreshUi();
                view.syncBilling();
                view.hideAds();
            }
        }
    }

    public interface PurchaseView {
        boolean isConnected();

        void animateView(View viewRef);

        void startBillingConnection();

        void startBillingFlow();

        void startPurchase(String productId);

        boolean isBillingReady();

        void showMessage(String productId);

        boolean isOkResponse(int responseCode);

        boolean isErrorResponse(int responseCode);

        void onMonthlyPurchased(String token);

        void onYearlyPurchased(String token);

        void onLifetimePurchased(String token);

        void onTrialPurchased(String token);

        void onPremiumEnabled();

        void restorePurchases();

        void showThanks();

        void hideAds();

        void refreshUi();

        void syncBilling();

        boolean isTrialActive();

        boolean isRestorable();

        boolean hasDiscount();

        boolean isPremiumPending();

        String getMonthlyPrice();

        String getYearlyPrice();

        String getLifetimePrice();

        String getTrialPrice();

        void setMonthlyPrice(String value);

        void setYearlyPrice(String value);

        void setLifetimePrice(String value);

        void setTrialPrice(String value);

        void clearPrices();

        boolean isPurchased(Purchase purchase);

        void onMonthlyOwned();

        void onYearlyOwned();

        void onLifetimeOwned();

        void onTrialOwned();
    }
}
