package com.zenvolio.reminder;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.units.IntakeUnitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Go Pro screen: the four products, buying them, what is already owned, and the launch from a
 * reminder notification. The app holds no licence key, so no purchase the store reports verifies.
 */
@RunWith(RobolectricTestRunner.class)
public class GoProTest {

    private static final int[] BUTTONS = {R.id.btnPremium, R.id.btnRemoveAds, R.id.btnGetThemes, R.id.btnIntakeFromNotification};

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore();

    /** What MainActivity stores once billing has answered for a user who bought nothing. */
    private void boughtNothing() {
        store.setPro(app, false);
        store.setPro70(app, false);
        store.setNoAd(app, false);
        store.setThemesAccess(app, false);
        store.setIntakeFromNotification(app, false);
    }

    @Test
    public void goProShowsTheFourProductsWithPricesAndABuyUnlocksNothing() throws Exception {
        MainDrawer.choose(MainDrawer.openMain(), R.id.goPro);
        Intent goPro = shadowOf(app).getNextStartedActivity();
        assertEquals(AdFreeVersionActivity.class.getName(), goPro.getComponent().getClassName());
        AdFreeVersionActivity activity = open(goPro);
        String price = activity.getString(R.string.buy_with_price, "$0.99");
        for (int id : BUTTONS) {
            Button button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(price, button.getText().toString());
        }

        // The store answers unpaid, or with a purchase that is not signed by the app's key.
        activity.findViewById(R.id.btnRemoveAds).performClick();
        idle();
        BillingClient.setPurchaseForNextFlow(app, json("premium"), "c2lnbmF0dXJl");
        activity.findViewById(R.id.btnPremium).performClick();
        idle();
        assertTrue("the purchase flow for premium ran", owned(app).contains("premium"));
        assertFalse(store.getPro(app) || store.getNoAd(app));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPremium).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardRemoveAds).getVisibility());
    }

    @Test
    public void offlineTheScreenSaysSo() {
        boughtNothing();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AdFreeVersionActivity.class, new Intent(app, AdFreeVersionActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    /** The screen reads what is owned from the flags an earlier billing answer stored. */
    @Test
    public void ownedProductsHaveTheirCardsHidden() {
        boughtNothing();
        store.setNoAd(app, true);
        store.setIntakeFromNotification(app, true);
        AdFreeVersionActivity activity = open(new Intent(app, AdFreeVersionActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.cardRemoveAds).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardIntakeFromNotification).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardGetThemeAccess).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPremium).getVisibility());

        // Premium holds every part.
        store.setNoAd(app, false);
        store.setIntakeFromNotification(app, false);
        store.setPro70(app, true);
        activity = open(new Intent(app, AdFreeVersionActivity.class));
        for (int card : new int[]{R.id.cardPremium, R.id.cardRemoveAds, R.id.cardGetThemeAccess, R.id.cardIntakeFromNotification}) {
            assertEquals(View.GONE, activity.findViewById(card).getVisibility());
        }
    }

    @Test
    public void openedFromTheReminderNotificationItClearsIt() {
        boughtNothing();
        NotificationHelper.showIntakeNotification(app, IntakeUnitFactory.create(500, true), IntakeUnitFactory.create(2000, true));
        // A quick-add button of a user without the feature opens the main screen with Go Pro on top.
        View expanded = shadowOf(notifications()).getNotification(989898).bigContentView.apply(app, new FrameLayout(app));
        expanded.findViewById(R.id.relCustomIntake1).performClick();
        Intent goPro = shadowOf(app).getNextStartedActivity();
        assertEquals(AdFreeVersionActivity.class.getName(), goPro.getComponent().getClassName());
        open(goPro);
        assertNull(shadowOf(notifications()).getNotification(989898));
    }

    private static String json(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
    }

    /** The products the store now holds for this user. */
    static String owned(Context app) {
        final BillingClient client = BillingClient.newBuilder(app).setListener((code, purchases) -> { }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        idle();
        StringBuilder skus = new StringBuilder();
        List<Purchase> purchases = client.queryPurchases("inapp").getPurchasesList();
        for (Purchase purchase : purchases) {
            skus.append(purchase.getSku()).append(' ');
        }
        return skus.toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static AdFreeVersionActivity open(Intent intent) {
        AdFreeVersionActivity activity = Robolectric.buildActivity(AdFreeVersionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
