package com.zenvolio.reminder;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.Products.ProductIds;
import com.zenvolio.reminder.fragment.HistoryFragment;
import com.zenvolio.reminder.fragment.HomeFragment;
import com.zenvolio.reminder.fragment.LanguageFragment;
import com.zenvolio.reminder.fragment.ReminderNotWorkingFragment;
import com.zenvolio.reminder.fragment.WaterImportanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen of a user who finished the goal setup, opened from the launcher: the drawer and
 * Back, the purchase state from the billing stand-in, push messages, the version check and the
 * rating prompt. The app holds no licence key, so every purchase the store reports fails its check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A signature as the store sends it; only the licence key the project lacks could verify it. */
    private static final String SIGNATURE = "c2lnbmF0dXJl";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore();

    @Test
    public void drawerItemsOpenTheirPagesUnderTheirTitles() throws Exception {
        MainActivity main = openMainScreen(null);
        choose(main, R.id.history);
        assertPage(main, HistoryFragment.class, R.string.navigation_menu_history);
        choose(main, R.id.water_importance);
        assertPage(main, WaterImportanceFragment.class, R.string.navigation_menu_water_importance);
        choose(main, R.id.reminder_not_working);
        assertPage(main, ReminderNotWorkingFragment.class, R.string.navigation_menu_reminder_not_working);
        choose(main, R.id.language);
        assertPage(main, LanguageFragment.class, R.string.language_translation);
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());
        choose(main, R.id.home);
        assertPage(main, HomeFragment.class, R.string.app_name);

        canHandle(IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        choose(main, R.id.share);
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_message)));

        choose(main, R.id.goPro);
        assertEquals(AdFreeVersionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenMakesTheExitOfferOnceThenCloses() {
        MainActivity main = openMainScreen(null);
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        tap(dialog(app.getString(R.string.go_pro)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AdFreeVersionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ownedPurchasesTheStoreReportsAreCheckedAndRefusedSoFlagsStayOffAndTheBannerShows() throws Exception {
        for (String sku : new String[]{ProductIds.getRemoveAdsSku(), ProductIds.getThemesSku(),
                ProductIds.getIntakeFromNotificationSku(), ProductIds.getPremiumSku(), ProductIds.getAll()}) {
            BillingClient.addOwnedPurchase(app, purchase(sku), SIGNATURE);
        }
        MainActivity main = openMainScreen(null);
        assertFalse(store.getPro(app) || store.getPro70(app) || store.getNoAd(app)
                || store.getThemesAccess(app) || store.getIntakeFromNotification(app));
        RelativeLayout banner = main.findViewById(R.id.relativeLayoutTop);
        assertEquals(2, banner.getChildCount());
        assertEquals(app.getString(R.string.go_pro), goPro(main));
    }

    @Test
    public void pushOfferAcceptIsLoggedAndStartsThePurchaseOfTheSale() throws Exception {
        BillingClient.setPurchaseForNextFlow(app, purchase(ProductIds.getAll()), SIGNATURE);
        Bundle push = new Bundle();
        push.putString("Notification Type", "Offer");
        push.putString("title", "Sale");
        push.putString("description", "Premium at 70% off");
        push.putString("positiveButton", "Buy");
        push.putString("negativeButton", "Later");
        MainActivity main = openMainScreen(push);
        AlertDialog offer = dialog("Sale");
        assertFalse(shadowOf(offer).isCancelable());

        tap(offer, DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged(app.getString(R.string.event_sale_alert)));
        assertTrue("the purchase flow for the sale ran", GoProTest.owned(app).contains(ProductIds.getAll()));
        // The store reports the purchase; without the licence key the app refuses it.
        assertFalse(store.getPro70(app));
        assertEquals(2, ((RelativeLayout) main.findViewById(R.id.relativeLayoutTop)).getChildCount());
    }

    @Test
    public void versionUpdatePushShowsTheUpdateDialogWhoseOkOpensTheStorePage() {
        Bundle push = new Bundle();
        push.putString("Notification Type", "Version Update");
        openMainScreen(push);
        tap(dialog(app.getString(R.string.version_update_title)), DialogInterface.BUTTON_POSITIVE);
        Intent store = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenvolio.reminder", store.getDataString());
    }

    @Test
    public void aNewerVersionOnTheServerPromptsFromTheNextStartAtMostOnceEveryTwoDays() {
        FirebaseRemoteConfig.setServerValue(app, "version", "23");
        String title = app.getString(R.string.version_update_title);
        // This start fetches the value; it is active only after the start's check.
        openMainScreen(null);
        assertEquals(0, shownDialogs(title));
        openMainScreen(null);
        assertEquals(1, shownDialogs(title));
        openMainScreen(null);
        assertEquals(1, shownDialogs(title));
        store.setUpdateAlertTimeMillis(app, System.currentTimeMillis() - Duration.ofDays(2).toMillis());
        openMainScreen(null);
        assertEquals(2, shownDialogs(title));
    }

    @Test
    public void aReturningUserGetsTheRatingPromptAfterEnoughEventsAndLaunchesAndItsCloseIsLogged()
            throws InterruptedException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt("rateEvent", 3).putInt("appLaunchCount", 3).apply();
        store.setTargetSheetShown(app);
        MainActivity main = openMainScreen(null);
        Fragment rate = null;
        for (int i = 0; i < 200 && rate == null; i++) {
            Thread.sleep(10);
            AppDriver.idle();
            rate = main.getFragmentManager().findFragmentByTag("Rate");
        }
        assertNotNull(rate);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) rate).getDialog();
        tap(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("rateEvent", -1));
        assertTrue(logged(app.getString(R.string.event_ratings)));
    }

    private MainActivity openMainScreen(Bundle extras) {
        store.setAppState(app, 3);
        Intent launch = AppDriver.launcherIntent();
        if (extras != null) {
            launch.putExtras(extras);
        }
        AppDriver.start(launch);
        return AppDriver.follow(MainActivity.class);
    }

    /** Opens the drawer, taps the item and lets the drawer finish closing. */
    private static void choose(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        NavigationView navigation = main.findViewById(R.id.navigationView);
        drawer.openDrawer(GravityCompat.START, false);
        navigation.getMenu().performIdentifierAction(item, 0);
        settle(drawer);
    }

    /** Runs the drawer's slide to its end, as the frames after a second would. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        AppDriver.idle();
    }

    private void assertPage(MainActivity main, Class<?> page, int title) {
        assertTrue(page.isInstance(main.getFragmentManager().findFragmentById(R.id.frameLayout)));
        assertEquals(app.getString(title), main.getSupportActionBar().getTitle());
    }

    private static String goPro(MainActivity main) {
        NavigationView navigation = main.findViewById(R.id.navigationView);
        return navigation.getMenu().findItem(R.id.goPro).getTitle().toString();
    }

    /** The last dialog shown with this title. */
    private static AlertDialog dialog(String title) {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.alertTitle);
            if (view != null && title.equals(view.getText().toString())) {
                found = (AlertDialog) dialog;
            }
        }
        assertNotNull("no dialog " + title, found);
        return found;
    }

    private static int shownDialogs(String title) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.alertTitle);
            if (view != null && title.equals(view.getText().toString())) {
                count++;
            }
        }
        return count;
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppDriver.idle();
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Installs an app whose activity takes the intents the filter matches. */
    private void canHandle(IntentFilter filter) throws Exception {
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Handler");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private static String purchase(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
    }
}
