/*
 * Tests the Go Pro screen against the BillingClient on the test classpath, whose
 * setPurchaseForNextFlow queues the purchase the next flow returns. Tests open the screen from the
 * drawer or directly. They then check button prices and visibility, compare what a buy records in
 * the store with what the app's preference flags unlock, and check how owned flags already in
 * PreferenceStore hide cards.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zenvolio.reminder.database.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Go Pro screen: the four products, buying them, and what is already owned. The app holds no
 * licence key, so no purchase the store reports verifies.
 */
@RunWith(RobolectricTestRunner.class)
public class GoProTest {

    /** A signature as the store sends it; only the licence key the project lacks could verify it. */
    static final String SIGNATURE = "c2lnbmF0dXJl";
    /**
     * The buy button of each of the four products, checked together for price and visibility.
     */
    private static final int[] BUTTONS = {R.id.btnPremium, R.id.btnRemoveAds, R.id.btnGetThemes, R.id.btnIntakeFromNotification};

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore();

    @Test
    public void goProShowsTheFourProductsWithPricesAndABuyUnlocksNothing() throws Exception {
        AppDriver.fromDrawer(AppDriver.openMain(), R.id.goPro);
        AdFreeVersionActivity activity = AppDriver.follow(AdFreeVersionActivity.class);
        // Every button is expected to show the same $0.99 price through the buy_with_price format.
        String price = activity.getString(R.string.buy_with_price, "$0.99");
        for (int id : BUTTONS) {
            Button button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(price, button.getText().toString());
        }

        // The store answers unpaid, or with a purchase that is not signed by the app's key.
        activity.findViewById(R.id.btnRemoveAds).performClick();
        AppDriver.idle();
        BillingClient.setPurchaseForNextFlow(app, purchase("premium"), SIGNATURE);
        activity.findViewById(R.id.btnPremium).performClick();
        AppDriver.idle();
        // The store now holds premium, yet neither flag is set and both cards stay, because the
        // signature does not verify.
        assertTrue("the purchase flow for premium ran", owned(app).contains("premium"));
        assertFalse(store.getPro(app) || store.getNoAd(app));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPremium).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardRemoveAds).getVisibility());
    }

    /** A rotation rebuilds the screen with its one page, not a second copy over it. */
    @Test
    public void aRecreatedGoProScreenShowsItsPageOnce() {
        AppDriver.fromDrawer(AppDriver.openMain(), R.id.goPro);
        ActivityController<AdFreeVersionActivity> screen = AppDriver.followControlled(AdFreeVersionActivity.class);
        screen.recreate();
        // Counted after recreate, when a page restored by the system plus one added anew would
        // give two children.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.frameLayout)).getChildCount());
    }

    /** Offline the store still answers what is owned; the prices it cannot fetch stay away. */
    @Test
    public void offlineAStartEndsUnpaidAndTheScreenShowsNoPrices() {
        // The network is removed before the main screen opens, so the billing start that follows
        // runs offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = AppDriver.openMain();
        assertFalse(store.getPro(app) || store.getPro70(app) || store.getNoAd(app)
                || store.getThemesAccess(app) || store.getIntakeFromNotification(app));

        AppDriver.fromDrawer(main, R.id.goPro);
        AdFreeVersionActivity activity = AppDriver.follow(AdFreeVersionActivity.class);
        for (int id : BUTTONS) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // Prices are hidden, but the premium card itself stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPremium).getVisibility());
    }

    /** The screen reads what is owned from the flags an earlier billing answer stored. */
    @Test
    public void ownedProductsHaveTheirCardsHidden() {
        ReminderTestSupport.boughtNothing();
        store.setNoAd(app, true);
        store.setIntakeFromNotification(app, true);
        AdFreeVersionActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.cardRemoveAds).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardIntakeFromNotification).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardGetThemeAccess).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPremium).getVisibility());

        // Premium holds every part.
        store.setNoAd(app, false);
        store.setIntakeFromNotification(app, false);
        // Pro70 alone hides all four cards, including those for parts never bought separately.
        store.setPro70(app, true);
        activity = open();
        for (int card : new int[]{R.id.cardPremium, R.id.cardRemoveAds, R.id.cardGetThemeAccess, R.id.cardIntakeFromNotification}) {
            assertEquals(View.GONE, activity.findViewById(card).getVisibility());
        }
    }

    static String purchase(String sku) {
        // Builds the purchase JSON with productId and a purchaseToken derived from the sku, for
        // example token-premium for premium.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
    }

    /** The products the store now holds for this user. */
    static String owned(Context app) {
        // A separate client with empty listeners, used only to ask the store what it holds.
        final BillingClient client = BillingClient.newBuilder(app).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            }
        }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Idling lets the connection finish before queryPurchases is called.
        AppDriver.idle();
        StringBuilder skus = new StringBuilder();
        // Queries in-app products. Each sku is followed by a space, so callers test with contains
        // rather than equals.
        List<Purchase> purchases = client.queryPurchases("inapp").getPurchasesList();
        for (Purchase purchase : purchases) {
            skus.append(purchase.getSku()).append(' ');
        }
        return skus.toString();
    }

    private AdFreeVersionActivity open() {
        // Opens the screen directly, skipping the drawer, so the preference flags set just before
        // are read when it is created.
        return (AdFreeVersionActivity) AppDriver.start(new Intent(app, AdFreeVersionActivity.class));
    }
}
