/*
 * Exercises MainActivity under Robolectric as a user reaches it, through AppDriver's launcher,
 * drawer and follow helpers, then checks fragments, action-bar titles, started intents, shown
 * dialogs and FirebaseAnalytics log lines. The tests share the Application and a PreferenceStore
 * over its flags, so preferences written before `AppDriver.openMain` decide what that start shows.
 * The private helpers find dialogs by their title view among every dialog ShadowDialog has
 * recorded. They tap buttons and then idle the main looper so click handlers finish, and they read
 * analytics events back out of ShadowLog.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.app.Notification;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen of a user who finished the goal setup, opened from the launcher: the drawer and
 * Back, the purchase state from the billing stand-in, push messages, the version check and the
 * rating prompt. The app holds no licence key, so every purchase the store reports fails its check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Context every store, billing and config call takes, and the source of the strings
     * expected on screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used both to set a state before a start and to read what a start or tap left behind.
     */
    private final PreferenceStore store = new PreferenceStore();

    @Test
    public void drawerItemsOpenTheirPagesUnderTheirTitles() throws Exception {
        MainActivity main = AppDriver.openMain();
        assertPage(main, HomeFragment.class, R.string.app_name);
        AppDriver.fromDrawer(main, R.id.history);
        assertPage(main, HistoryFragment.class, R.string.navigation_menu_history);
        AppDriver.fromDrawer(main, R.id.water_importance);
        assertPage(main, WaterImportanceFragment.class, R.string.navigation_menu_water_importance);
        AppDriver.fromDrawer(main, R.id.reminder_not_working);
        assertPage(main, ReminderNotWorkingFragment.class, R.string.navigation_menu_reminder_not_working);
        AppDriver.fromDrawer(main, R.id.language);
        assertPage(main, LanguageFragment.class, R.string.language_translation);
        // Four pages other than home have been opened, yet the back stack holds one entry, not
        // four.
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());
        AppDriver.fromDrawer(main, R.id.home);
        assertPage(main, HomeFragment.class, R.string.app_name);

        // Registers a plain-text ACTION_SEND handler so the share item's chooser has a target
        // before the item is tapped.
        AppDriver.canHandle(IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        AppDriver.fromDrawer(main, R.id.share);
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT; the text only has to begin with
        // share_message, so whatever follows it is not checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_message)));

        // A user without premium is sent by this item to AdFreeVersionActivity.
        AppDriver.fromDrawer(main, R.id.goPro);
        AppDriver.started(AdFreeVersionActivity.class);
        // A premium user gets the PRO-support e-mail instead.
        SettingsTestSupport.acceptMail();
        store.setPro(app, true);
        AppDriver.fromDrawer(main, R.id.goPro);
        // Only the mail subject is checked, against pro_support.
        assertEquals(app.getString(R.string.pro_support), AppDriver.nextStarted().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A rotation brings back the page shown, with no second home page over it. */
    @Test
    public void aRecreatedMainScreenKeepsItsPage() {
        store.setAppState(app, 3);
        AppDriver.start(AppDriver.launcherIntent());
        // Keeping the controller lets `recreate` rebuild the activity as a configuration change
        // does; `main.get()` then returns the new instance.
        ActivityController<MainActivity> main = AppDriver.followControlled(MainActivity.class);
        AppDriver.fromDrawer(main.get(), R.id.history);
        main.recreate();
        AppDriver.idle();
        assertPage(main.get(), HistoryFragment.class, R.string.navigation_menu_history);
    }

    @Test
    public void backClosesTheDrawerThenMakesTheExitOfferOnceThenCloses() {
        MainActivity main = AppDriver.openMain();
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        // Opened without animation so the drawer is fully open at once; closing still animates,
        // which is why `settle` runs before the check.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, Back shows the go_pro offer instead of finishing, and accepting
        // it starts AdFreeVersionActivity while main keeps running.
        main.onBackPressed();
        tap(dialog(app.getString(R.string.go_pro)), DialogInterface.BUTTON_POSITIVE);
        AppDriver.started(AdFreeVersionActivity.class);
        assertFalse(main.isFinishing());

        // The offer has been made, so this Back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ownedPurchasesTheStoreReportsAreCheckedAndRefusedSoFlagsStayOffAndTheBannerShows() throws Exception {
        // Every SKU the app knows, and the bundle, is reported as owned with the same signature.
        for (String sku : new String[]{ProductIds.getRemoveAdsSku(), ProductIds.getThemesSku(),
                ProductIds.getIntakeFromNotificationSku(), ProductIds.getPremiumSku(), ProductIds.getAll()}) {
            BillingClient.addOwnedPurchase(app, GoProTest.purchase(sku), GoProTest.SIGNATURE);
        }
        MainActivity main = AppDriver.openMain();
        assertFalse(store.getPro(app) || store.getPro70(app) || store.getNoAd(app)
                || store.getThemesAccess(app) || store.getIntakeFromNotification(app));
        RelativeLayout banner = main.findViewById(R.id.relativeLayoutTop);
        // The same count of two children is expected after the refused sale purchase below, and
        // the drawer still offers go_pro.
        assertEquals(2, banner.getChildCount());
        assertEquals(app.getString(R.string.go_pro), goPro(main));
    }

    @Test
    public void anOfferPushTappedShowsTheOfferWhoseChoiceIsLoggedAndWhoseAcceptStartsThePurchaseOfTheSale() throws Exception {
        // Queues what the next purchase flow returns, so accepting the offer completes a flow for
        // the bundle SKU.
        BillingClient.setPurchaseForNextFlow(app, GoProTest.purchase(ProductIds.getAll()), GoProTest.SIGNATURE);
        Notification push = push("Offer", "Sale");
        assertEquals("promotions", push.getChannelId());
        MainActivity main = open(push);
        AlertDialog offer = dialog("Sale");
        // Back and outside touches cannot dismiss the offer, so only its buttons end it.
        assertFalse(shadowOf(offer).isCancelable());

        tap(offer, DialogInterface.BUTTON_POSITIVE);
        // Positive logs decision=1 and negative, further down, logs decision=0; `logged` matches
        // the bundle text in the FirebaseAnalytics log line.
        assertTrue(logged(app.getString(R.string.event_sale_alert) + " Bundle[{decision=1}]"));
        assertTrue("the purchase flow for the sale ran", GoProTest.owned(app).contains(ProductIds.getAll()));
        // The store reports the purchase; without the licence key the app refuses it.
        assertFalse(store.getPro70(app));
        assertEquals(2, ((RelativeLayout) main.findViewById(R.id.relativeLayoutTop)).getChildCount());

        // A second push shows a new Sale dialog; `dialog` returns the newest one, not the one
        // already answered.
        open(push("Offer", "Sale"));
        tap(dialog("Sale"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logged(app.getString(R.string.event_sale_alert) + " Bundle[{decision=0}]"));
    }

    @Test
    public void aVersionUpdatePushTappedShowsTheUpdateDialogWhoseOkOpensTheStorePage() throws Exception {
        Notification push = push("Version Update", "New version");
        assertEquals("versionUpdate", push.getChannelId());
        assertEquals("New version", shadowOf(push).getContentText().toString());
        open(push);
        // OK starts an ACTION_VIEW for the app's store page.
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
        AppDriver.openMain();
        assertEquals(0, dialogs(title).size());
        AppDriver.openMain();
        // The counts are cumulative over every dialog shown in the test: 0, then 1, then still 1
        // because the third start falls within two days of the second start's alert.
        assertEquals(1, dialogs(title).size());
        AppDriver.openMain();
        assertEquals(1, dialogs(title).size());
        // Moving the last alert time back two days lets the fourth start show a second dialog.
        store.setUpdateAlertTimeMillis(app, System.currentTimeMillis() - Duration.ofDays(2).toMillis());
        AppDriver.openMain();
        assertEquals(2, dialogs(title).size());
    }

    /**
     * Each logged drink counts a rate event; a start asks once there are 3 events, counting the
     * launches from then on, and prompts from the third such launch while online. Close resets it.
     */
    @Test
    public void theRatingPromptWaitsForThreeDrinksAndThreeLaunchesOnlineAndCloseResetsIt() throws Exception {
        ReminderTestSupport.setUpUser();
        store.setTargetSheetShown(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // One event short of the threshold: rateEvent 2, appLaunchCount 2.
        prefs.edit().putInt("rateEvent", 2).putInt("appLaunchCount", 2).apply();
        MainActivity main = AppDriver.openMain();
        assertNull(ratingPrompt(main));
        // With fewer than 3 events the start leaves appLaunchCount at 2, so launches are not
        // counted yet.
        assertEquals(2, prefs.getInt("appLaunchCount", -1));

        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        AppDriver.idle();
        assertEquals(3, prefs.getInt("rateEvent", -1));
        assertNull(ratingPrompt(AppDriver.openMain()));
        // With 3 events this start counts itself, so appLaunchCount goes from 2 to 3, but it does
        // not prompt.
        assertEquals(3, prefs.getInt("appLaunchCount", -1));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the start shows no prompt.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(ratingPrompt(AppDriver.openMain()));
        // Restores the saved network so the next start is online again.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The negative button is Close: rateEvent drops to 0, appLaunchCount to 1, and action 2 is
        // logged under trace_rating_alert.
        tap((AlertDialog) ratingPrompt(AppDriver.openMain()).getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("rateEvent", -1));
        assertEquals(1, prefs.getInt("appLaunchCount", -1));
        assertTrue(rated(R.string.trace_rating_alert, 2));
    }

    /** 0 stars asks for a rating; 1-3 lead to the issues list, 4-5 to the store; each choice is logged. */
    @Test
    public void aRatingLeadsToTheIssuesListOrTheStoreAndEachChoiceIsLogged() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both counters already meet the threshold, so the first start prompts without any drink.
        prefs.edit().putInt("rateEvent", 3).putInt("appLaunchCount", 3).apply();
        store.setTargetSheetShown(app);
        AlertDialog prompt = (AlertDialog) ratingPrompt(AppDriver.openMain()).getDialog();
        // Positive with no stars keeps the prompt open, shows choose_your_rating in a new dialog
        // and logs no event_ratings.
        tap(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.choose_your_rating),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(prompt.isShowing());
        assertFalse(logged(app.getString(R.string.event_ratings)));

        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(3);
        // Three stars falls in 1 to 3: the prompt closes, action 1 is logged, and the issues list
        // becomes the latest dialog.
        tap(prompt, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prompt.isShowing());
        assertTrue(rated(R.string.trace_rating_alert, 1));
        AlertDialog issues = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks items 0 and 2; submitting logs each checked index plus one, so 1 and 3 appear and
        // the unchecked item's 2 does not.
        issues.getListView().performItemClick(null, 0, 0);
        issues.getListView().performItemClick(null, 2, 2);
        tap(issues, DialogInterface.BUTTON_POSITIVE);
        assertTrue(rated(R.string.trace_problems_alert, 1) && rated(R.string.trace_problems_alert, 3));
        assertFalse(rated(R.string.trace_problems_alert, 2));
        // dontshowagain is set after the issues are submitted, which is why it is cleared before
        // the next prompt can appear.
        assertTrue(prefs.getBoolean("dontshowagain", false));

        prefs.edit().putBoolean("dontshowagain", false).apply();
        prompt = (AlertDialog) ratingPrompt(AppDriver.openMain()).getDialog();
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(4);
        tap(prompt, DialogInterface.BUTTON_POSITIVE);
        tap(dialog(app.getString(R.string.help_us)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(rated(R.string.trace_play_alert, 1));
        Intent page = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenvolio.reminder", page.getDataString());
    }

    /** Lets the start's rating check finish; returns the prompt it showed, or null. */
    private static DialogFragment ratingPrompt(MainActivity main) throws Exception {
        // The start's rating check runs on a loader, so the fragment lookup waits until no loader
        // is running.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !main.getSupportLoaderManager().hasRunningLoaders();
            }
        });
        // Null means the start showed no prompt tagged "Rate".
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("Rate");
    }

    /** The rating choice logged under event_ratings: which dialog, and the action. */
    private boolean rated(int dialog, int action) {
        // Builds the exact text, e.g. event_ratings followed by Bundle[{trace_rating_alert=2}] for
        // Close.
        return logged(app.getString(R.string.event_ratings) + " Bundle[{" + app.getString(dialog) + "=" + action + "}]");
    }

    /** A push message as Firebase hands it to the app; returns the notification it posts. */
    private static Notification push(String type, String title) {
        // Only the type and title vary between tests; the gcm.notification keys give the message a
        // notification part besides its data.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("Notification Type", type).putExtra("title", title)
                .putExtra("description", "Premium at 70% off")
                .putExtra("positiveButton", "Buy").putExtra("negativeButton", "Later")
                .putExtra("gcm.notification.title", "Water Reminder").putExtra("gcm.notification.body", title);
        // Delivers the message through the service's start command as the system would; the
        // notification it posts is then read back by its id.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return ReminderTestSupport.notification(782345);
    }

    /** Taps the notification: the launcher it opens hands the message on to the main screen. */
    private MainActivity open(Notification notification) throws Exception {
        store.setAppState(app, 3);
        // Sending the content intent opens SplashActivity, which must be followed before
        // MainActivity can be.
        notification.contentIntent.send();
        AppDriver.follow(SplashActivity.class);
        return AppDriver.follow(MainActivity.class);
    }

    /** Runs the drawer's slide to its end, as the frames after a second would. */
    private static void settle(DrawerLayout drawer) {
        // Advances the clock a second, then `computeScroll` moves the drawer to where its scroller
        // ended, as a draw pass would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        AppDriver.idle();
    }

    private void assertPage(MainActivity main, Class<?> page, int title) {
        // Reads the fragment in the frameLayout container, so only the page currently shown
        // counts.
        assertTrue(page.isInstance(main.getFragmentManager().findFragmentById(R.id.frameLayout)));
        assertEquals(app.getString(title), main.getSupportActionBar().getTitle());
    }

    private static String goPro(MainActivity main) {
        NavigationView navigation = main.findViewById(R.id.navigationView);
        return navigation.getMenu().findItem(R.id.goPro).getTitle().toString();
    }

    /** The dialogs shown with this title, oldest first. */
    private static List<AlertDialog> dialogs(String title) {
        List<AlertDialog> found = new ArrayList<>();
        // ShadowDialog keeps every dialog shown in the test, closed ones too, so counts add up
        // across starts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs with no alertTitle view, or with another title, are skipped.
            TextView view = dialog.findViewById(R.id.alertTitle);
            if (view != null && title.equals(view.getText().toString())) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    private static AlertDialog dialog(String title) {
        List<AlertDialog> shown = dialogs(title);
        // Fails with the title in the message when nothing matched, otherwise returns the newest
        // match.
        assertFalse("no dialog " + title, shown.isEmpty());
        return shown.get(shown.size() - 1);
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so whatever the click posted has run before the next check.
        AppDriver.idle();
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // A prefix match, so an event name alone matches that event logged with any bundle.
            if (item.msg.startsWith("logEvent " + event)) {
                return true;
            }
        }
        return false;
    }
}
