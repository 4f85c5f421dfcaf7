/*
 * Keeps what the store holds in static per-application lists and answers only from them, never
 * from the Play Store service. For that reason onBillingServiceDisconnected is never called,
 * unlike Play Billing, which calls it when its service connection drops.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Play Billing 1.x's BillingClient. It connects at once, with or without a network, and
 * answers as the store would for a user who pays for nothing: no purchases owned (read from the store's
 * cache, so also offline), every purchase flow cancelled, and details with a placeholder price for the
 * products asked about. What needs the store's servers (product details, the purchase flow) fails while
 * the device has no network. All answers come later on the main looper, and none after endConnection.
 * Only a test's own call can make it report a purchase: addOwnedPurchase (owned before the app starts)
 * or setPurchaseForNextFlow (the next purchase flow for that product ends with it). What the store
 * holds is kept per installed application.
 */
public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final String PLACEHOLDER_PRICE = "$0.99";
    private static final Map<Context, List<Purchase>> OWNED = new WeakHashMap<>();
    private static final Map<Context, List<Purchase>> QUEUED = new WeakHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean closed;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Test hook: the user of this application owns the purchase (json needs its "productId").
     */
    public static void addOwnedPurchase(Context context, String json, String signature) throws JSONException {
        purchases(OWNED, context).add(new Purchase(json, signature));
    }

    /**
     * Test hook: the next purchase flow for the json's "productId" ends with this purchase, which is then
     * owned.
     */
    public static void setPurchaseForNextFlow(Context context, String json, String signature) throws JSONException {
        purchases(QUEUED, context).add(new Purchase(json, signature));
    }

    private static List<Purchase> purchases(Map<Context, List<Purchase>> store, Context context) {
        Context application = context.getApplicationContext();
        List<Purchase> purchases = store.get(application);
        if (purchases == null) {
            purchases = new ArrayList<>();
            store.put(application, purchases);
        }
        return purchases;
    }

    private static Purchase find(List<Purchase> purchases, String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    /**
     * The owned in-app purchases; the list is null while not connected.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Any type but INAPP gives an empty list, where Play Billing returns the owned
        // subscriptions for SUBS.
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            purchases.addAll(purchases(OWNED, context));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * The activity is not used and no screen opens, where Play Billing shows the store's purchase
     * screen over it.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            postPurchasesUpdated(BillingResponse.SERVICE_DISCONNECTED, null);
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        if (!isOnline()) {
            postPurchasesUpdated(BillingResponse.SERVICE_UNAVAILABLE, null);
            return BillingResponse.SERVICE_UNAVAILABLE;
        }
        List<Purchase> owned = purchases(OWNED, context);
        List<Purchase> queued = purchases(QUEUED, context);
        Purchase purchase = find(queued, params.getSku());
        if (find(owned, params.getSku()) != null) {
            postPurchasesUpdated(BillingResponse.ITEM_ALREADY_OWNED, null);
        } else if (purchase != null) {
            queued.remove(purchase);
            owned.add(purchase);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            postPurchasesUpdated(BillingResponse.OK, bought);
        } else {
            // Nobody pays here: the user backs out of the purchase screen.
            postPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
        return BillingResponse.OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, PLACEHOLDER_PRICE));
        }
        final boolean connected = ready;
        final boolean online = isOnline();
        post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                } else if (!online) {
                    listener.onSkuDetailsResponse(BillingResponse.SERVICE_UNAVAILABLE, null);
                } else {
                    listener.onSkuDetailsResponse(BillingResponse.OK, details);
                }
            }
        });
    }

    private void postPurchasesUpdated(final int responseCode, final List<Purchase> purchases) {
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
    }

    private boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    answer.run();
                }
            }
        });
    }
}
