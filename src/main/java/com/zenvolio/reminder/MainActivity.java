/*
 * Runs the main screen: a navigation drawer, a stack of section fragments in frameLayout, in-app
 * billing, remote config and an update prompt. onCreate builds a BillingPresenter and calls start.
 * The remaining callbacks either forward user and billing events to it or carry out screen, dialog
 * and preference changes for it. Drawer choices are queued in pendingAction and run only once the
 * drawer has finished closing. setUpViews assigns drawer, navigationView and fragmentManager, and
 * startBillingConnection assigns billingClient. Methods that use these fields need those calls to
 * have happened first.
 */
package com.zenvolio.reminder;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.BillingKeys;
import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.Products;
import com.zenvolio.reminder.database.PurchaseVerifier;
import com.zenvolio.reminder.fragment.HistoryFragment;
import com.zenvolio.reminder.fragment.HomeFragment;
import com.zenvolio.reminder.fragment.LanguageFragment;
import com.zenvolio.reminder.fragment.ReminderNotWorkingFragment;
import com.zenvolio.reminder.fragment.WaterImportanceFragment;
import com.zenvolio.reminder.presenter.BillingPresenter;
import app.rating.RatingPrompt;

import java.util.List;

public class MainActivity extends BaseAdActivity implements BillingPresenter.BillingView, NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener, HomeFragment.ErrorListener, HomeFragment.TaskKillerListener, HomeFragment.OfferListener {
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private FragmentManager fragmentManager;
    private PreferenceStore preferences;
    private BillingClient billingClient;
    private BillingPresenter presenter;
    /**
     * Holds the work for the last drawer choice. onNavigationItemSelected sets it, the drawer's
     * close callback runs it, and each runnable clears it before doing its work. Back with the
     * drawer open drops it.
     */
    private Runnable pendingAction;
    /**
     * Used by startBillingConnection. When setup finishes, it queries the owned purchases and
     * passes the list to the presenter together with the setup response code. The query runs
     * whatever that code is.
     */
    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int responseCode) {
            // Purchases are looked up with the "inapp" type, the same type showMessage
            // uses.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
            presenter.onPurchasesLoaded(responseCode, purchasesResult.getPurchasesList());
        }

        @Override
        public void onBillingServiceDisconnected() {
            presenter.onServiceDisconnected();
        }
    };
    /**
     * Receives the result of a purchase flow started by showMessage and passes it to the presenter
     * unchanged.
     */
    private PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            presenter.onPurchasesUpdated(responseCode, purchases);
        }
    };
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both base-class fields are set before super.onCreate.
        useDrawerTheme = true;
        placementTag = "Home Banner";

        Intent intent = getIntent();
        // A missing extra yields -1, and that value is passed on to the fragments created later.
        themeIndex = intent.getIntExtra("proThemeInt", -1);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = new PreferenceStore();
        // A new user is exactly one for whom isTargetSheetShown is false.
        boolean isNewUser = !preferences.isTargetSheetShown(this);
        // The presenter is built before start, so every callback start triggers can reach it.
        presenter = new BillingPresenter(this, isNewUser);
        presenter.start(false, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onActivityRestarted();
    }

    @Override
    protected void onDestroy() {
        // The connection is ended only when a client exists and reports ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }

        super.onDestroy();

        // The view references are dropped. The back stack and navigation listeners are removed so
        // the fragment manager and the menu stop calling into this destroyed activity.
        drawer = null;

        if (fragmentManager != null) {
            fragmentManager.removeOnBackStackChangedListener(this);
            fragmentManager = null;
        }

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(null);
            navigationView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back has three outcomes. If the drawer is open, it closes and any queued choice is
        // dropped. The exit prompt path needs reminderStore.isPremium() false, an empty back stack and the
        // pro screen not yet visited. The visited flag is set first, so that path is taken only
        // once. Otherwise Back proceeds normally and Home is re-checked in the menu.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            pendingAction = null;
            drawer.closeDrawer(GravityCompat.START);
        } else if (!reminderStore.isPremium() && fragmentManager.getBackStackEntryCount() == 0 && !preferences.isProVisited(this)) {
            preferences.setProVisited(this);
            presenter.onExitRequested();
        } else {
            super.onBackPressed();
            if (navigationView != null) {
                navigationView.getMenu().findItem(R.id.home).setChecked(true);
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        // Sets the toolbar title from the fragment now shown in frameLayout. A fragment of any
        // other type leaves the title unchanged, and an empty container or a missing action bar
        // ends the method early.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frameLayout);

        if (fragment == null) {
            return;
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (fragment instanceof HomeFragment) {
            actionBar.setTitle(R.string.app_name);
        } else if (fragment instanceof HistoryFragment) {
            actionBar.setTitle(R.string.navigation_menu_history);
        } else if (fragment instanceof WaterImportanceFragment) {
            actionBar.setTitle(R.string.navigation_menu_water_importance);
        } else if (fragment instanceof ReminderNotWorkingFragment) {
            actionBar.setTitle(R.string.navigation_menu_reminder_not_working);
        } else if (fragment instanceof LanguageFragment) {
            actionBar.setTitle(R.string.language_translation);
        }

    }

    @Override
    public void cancelNotifications() {
        NotificationHelper.cancelAllNotifications(this);
    }

    @Override
    public void setUpViews() {
        // These base-class fields and the drawer references must be set here before onBackPressed,
        // showSnackbar or the fragment methods use them.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        bannerContainer = (RelativeLayout) findViewById(R.id.relativeLayoutTop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        drawer = (DrawerLayout) findViewById(R.id.mDrawerLayout);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }

        navigationView.setNavigationItemSelectedListener(this);

        // Running the queued choice in onDrawerClosed means a screen change starts only after the
        // close animation ends. A choice made while the drawer is still closing replaces the
        // earlier one.
        android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (pendingAction != null) {
                    pendingAction.run();
                }
            }

        };
        drawer.addDrawerListener(drawerToggle);
        // Makes the toolbar toggle icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        // Every fragment method and onBackPressed rely on this field being set here.
        fragmentManager = getFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
    }

    @Override
    public void setUpRemoteConfig() {
        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        remoteConfigSettings.setDeveloperModeEnabled(false);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = remoteConfigSettings.build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode is turned off just above, so the cache lifetime passed to fetch is 43200
        // seconds, or 12 hours. Only developer mode gives 0, which fetches every time.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 43200;
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values take effect only on success. A failed fetch leaves the values
                    // already active, starting with the XML defaults.
                    remoteConfig.activateFetched();
                }
            }
        });

        ((MyApplication) getApplication()).setRemoteConfig(remoteConfig);
    }

    @Override
    public void checkVersion() {
        // Reads the config stored on the application by setUpRemoteConfig. This local variable
        // hides the field of the same name.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = ((MyApplication) getApplication()).getRemoteConfig();

        int latestAppVersion = 0;
        if (remoteConfig != null) {
            // The long config value is narrowed to int.
            latestAppVersion = (int) remoteConfig.getLong("version");
        }

        // A missing config or a version of 0 ends the check without touching the stored alert
        // time.
        if (latestAppVersion == 0) {
            return;
        }

        // Only a configured version above 22 prompts. Stored time 0 means never prompted. After
        // that, integer division by DAY_IN_MILLIS allows at most one prompt per 2 days: 47 hours gives
        // 1, so no prompt, and 48 hours gives 2. Both branches record the current time.
        if (latestAppVersion > 22) {
            long updateAlertTimeMillis = preferences.getUpdateAlertTimeMillis(this);

            if (updateAlertTimeMillis == 0) {
                presenter.onVersionCheckNeeded();
                preferences.setUpdateAlertTimeMillis(this, System.currentTimeMillis());
            } else if ((System.currentTimeMillis() - updateAlertTimeMillis) / DateUtils.DAY_IN_MILLIS >= 2) {
                presenter.onVersionCheckNeeded();
                preferences.setUpdateAlertTimeMillis(this, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void startBillingConnection() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchaseUpdateListener);
        billingClient = builder.build();
        billingClient.startConnection(billingStateListener);
    }

    @Override
    public void showLoading() {
        // Passes every product id and the current connectivity to the presenter, which decides
        // what to load.
        presenter.loadProducts(Products.ProductIds.getAll(), AppUtils.isNetworkConnected(this));
    }

    @Override
    public void showMessage(String productId) {
        // The product type must stay "inapp" to match the purchase query in billingStateListener.
        // billingClient must already be set by startBillingConnection, which connects it.
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku(productId);
        builder.setType("inapp");
        BillingFlowParams params = builder.build();
        billingClient.launchBillingFlow(this, params);
    }

    @Override
    public void showOfferBadge() {
        // The badge is shown only when HomeFragment is in the container. With any other page on
        // screen the call does nothing.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frameLayout);

        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).showOfferBadge();
        }
    }

    @Override
    public void removeOfferItem() {
        // As with showOfferBadge, this has an effect only while HomeFragment is shown.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frameLayout);

        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).removeOfferItem();
        }
    }

    @Override
    public void showProSupportItem() {
        // Renames the goPro drawer item in place with literal, untranslated text.
        navigationView.getMenu().findItem(R.id.goPro).setTitle("PRO Support");
    }

    @Override
    public void showVersionUpdateDialog() {
        String updateContent = getString(R.string.version_update_message);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.version_update_title);
        builder.setMessage(updateContent);
        // Both buttons report to the presenter. The dialog stays cancelable, so leaving it with
        // Back or an outside tap calls neither method.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onUpdateConfirmed();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onUpdateDeclined();
            }
        });
        builder.create().show();
    }

    @Override
    public void showHomeScreen(boolean isFreshLaunch) {
        // On recreation the fragment manager restores the pages itself, and the title follows the
        // one on top.
        if (fragmentManager.findFragmentByTag("HomeScreen") != null) {
            onBackStackChanged();
            return;
        }
        // The home fragment is added without a back stack entry, so it stays as the base page that
        // popping the whole stack returns to. Its "HomeScreen" tag is what the check above looks
        // for.
        HomeFragment fragment = HomeFragment.newInstance(themeIndex, isFreshLaunch);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, fragment, "HomeScreen");
        transaction.commit();
    }

    @Override
    public void showRating() {
        RatingPrompt ratingPrompt = new RatingPrompt(this, AppUtils.isNetworkConnected(this));

        // Each rating action is logged as a ratings event whose single parameter is named by the
        // resource text and holds the action type.
        ratingPrompt.setListener(new RatingPrompt.RatingActionListener() {
            @Override
            public void onRatingAction(int resId, int actionType) {
                Bundle bundle = new Bundle();
                bundle.putInt(getString(resId), actionType);
                AppUtils.logAnalyticsEvent(MainActivity.this, getString(R.string.event_ratings), bundle);
            }

        });

        ratingPrompt.requestRating();
    }

    @Override
    public void showLogin() {

    }

    @Override
    public void shareApp() {
        // Shares the message text followed by a fixed link, then logs a share event with no
        // parameters.
        AppUtils.shareText(this, getString(R.string.share_message) + "\nhttps://share.example/app");
        AppUtils.logAnalyticsEvent(this, getString(R.string.event_share), null);
    }

    @Override
    public void openProSupport() {
        AppUtils.sendEmail(this, getString(R.string.pro_support));
    }

    @Override
    public void showWaterImportance() {
        if (fragmentManager != null) {
            // Popping with a null name and the inclusive flag clears every back stack entry. Only
            // one section page then sits above home, and a single Back returns there.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The page is added on top of home, not replacing it, and it is recorded on the back stack
        // so Back removes it and onBackStackChanged retitles the toolbar.
        transaction.add(R.id.frameLayout, new WaterImportanceFragment(), "WaterImportance");
        transaction.addToBackStack("WaterImportance");
        transaction.commit();
    }

    @Override
    public void showHistory() {
        if (fragmentManager != null) {
            // Same pattern as showWaterImportance: clear the stack, then add the history page with
            // its own back stack entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, HistoryFragment.newInstance(themeIndex), "History");
        transaction.addToBackStack("History");
        transaction.commit();
    }

    @Override
    public void showReminderNotWorking() {
        if (fragmentManager != null) {
            // Same clear-then-add pattern, passing the theme index to the page.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, ReminderNotWorkingFragment.newInstance(themeIndex), "ReminderNotWorking");
        transaction.addToBackStack("ReminderNotWorking");
        transaction.commit();
    }

    @Override
    public void onShowSteps() {
        // Unlike showReminderNotWorking, this does not clear the stack first, so the page stacks
        // on top of whatever is shown and Back returns to that.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, ReminderNotWorkingFragment.newInstance(themeIndex), "ReminderNotWorking");
        transaction.addToBackStack("ReminderNotWorking");
        transaction.commit();
    }

    @Override
    public void showLanguage() {
        if (fragmentManager != null) {
            // Same clear-then-add pattern for the language page.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, LanguageFragment.newInstance(), "Language");
        transaction.addToBackStack("Language");
        transaction.commit();
    }

    @Override
    public void openPlayStore() {
        AppUtils.openPlayStorePage(this);
    }

    @Override
    public void openAdFreeVersion() {
        // No theme extra is passed here, unlike openGoPro.
        Intent intent = new Intent(this, AdFreeVersionActivity.class);
        startActivity(intent);
    }

    @Override
    public void openGoPro() {
        Intent intent = new Intent(this, AdFreeVersionActivity.class);
        intent.putExtra("proThemeInt", themeIndex);
        startActivity(intent);
    }

    @Override
    public void showGoProDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.go_pro);
        builder.setMessage(R.string.check_pro_feature);
        // Both answers go to the presenter. Like the update dialog, this one can be cancelled
        // without either call.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onUpgradeConfirmed();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onUpgradeDeclined();
            }
        });
        builder.create().show();
    }

    @Override
    public void showOfferDialog(String title, String description, String positiveButton, String negativeButton) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(description);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onOfferAccepted();
            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onOfferDeclined();
            }

        });
        Dialog dialog = builder.create();
        // Cancelling is disabled on the dialog, so the user has to choose a button and the
        // presenter always hears an accept or a decline.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showMainScreen() {
        preferences.setIntakeFromNotification(this, true);
    }

    @Override
    public void showSubscription() {
        preferences.setPro70(this, true);
    }

    @Override
    public void hideSettings() {
        preferences.setThemesAccess(this, true);
    }

    @Override
    public void onOfferAccepted() {
        // When offline, a toast and a lasting snackbar warn the user, but the store page is opened
        // anyway.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            showSnackbar(R.string.sale_no_internet);
        }

        AppUtils.openProVersionStore(this);
    }

    @Override
    public boolean isOnline() {
        return AppUtils.isNetworkConnected(this);
    }

    @Override
    public void showMonthlyPlan() {
        preferences.setPro(this, true);
    }

    @Override
    public void showPromo() {

    }

    @Override
    public void showLifetimePlan() {
        preferences.setNoAd(this, true);
    }

    @Override
    public void showPurchaseState(boolean noAd, boolean adsDisabled, boolean permanent, boolean proAllActive, boolean reminder) {
        // Each flag is written directly, so false clears a flag granted earlier: permanent goes to
        // setPro, proAllActive to setPro70, noAd to setNoAd, adsDisabled to setThemesAccess, and
        // reminder to setIntakeFromNotification.
        preferences.setPro(this, permanent);
        preferences.setPro70(this, proAllActive);
        preferences.setNoAd(this, noAd);
        preferences.setThemesAccess(this, adsDisabled);
        preferences.setIntakeFromNotification(this, reminder);
    }

    @Override
    public void logSaleAlertDeclined() {
        Bundle bundle = new Bundle();
        // Decline and accept are logged under the same sale alert event, told apart by the
        // decision value: 0 for decline, 1 for accept.
        bundle.putInt(getString(R.string.event_parameter_decision), 0);
        AppUtils.logAnalyticsEvent(this, getString(R.string.event_sale_alert), bundle);
    }

    @Override
    public void logSaleAlertAccepted() {
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.event_parameter_decision), 1);
        AppUtils.logAnalyticsEvent(this, getString(R.string.event_sale_alert), bundle);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer starts closing right away, and each case only queues its action for
        // onDrawerClosed. Returning true marks the tapped item as selected.
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }

        switch (item.getItemId()) {
            case R.id.home: {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onHomeSelected();
                    }
                };
            }
            break;
            case R.id.goPro: {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onGoProSelected();
                    }
                };
            }
            break;
            case R.id.share:
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onShareSelected();
                    }
                };
                break;
            case R.id.history:
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onHistorySelected();
                    }
                };
                break;
            case R.id.water_importance:
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onWaterImportanceSelected();
                    }
                };
                break;
            case R.id.reminder_not_working:
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onReminderNotWorkingSelected();
                    }
                };
                break;
            case R.id.language:
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        pendingAction = null;
                        presenter.onLanguageSelected();
                    }
                };
                break;

        }
        return true;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A notification id extra cancels that notification and marks the launch as opened from a
        // notification. A missing value falls back to id 0.
        if (intent.hasExtra("notification_id")) {
            openedFromNotification = true;
            NotificationHelper.cancelNotification(this, intent.getIntExtra("notification_id", 0));
        }

        // An activity relaunched from the recent apps list gets its original intent back. Skipping
        // the offer and update handling on such launches keeps an old notification's dialog from
        // showing again.
        boolean fromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        if (intent.hasExtra("Notification Type")) {
            String notificationType = intent.getStringExtra("Notification Type");

            // Notification types other than "Offer" and "Version Update" are ignored.
            if (!fromHistory && notificationType.equals("Offer")) {
                String title = intent.getStringExtra("title");
                String description = intent.getStringExtra("description");
                String positiveButton = intent.getStringExtra("positiveButton");
                String negativeButton = intent.getStringExtra("negativeButton");
                presenter.showOffer(title, description, positiveButton, negativeButton);
            } else if (!fromHistory && notificationType.equals("Version Update")) {
                presenter.onVersionUpdateRequested();
            }
        }
    }

    @Override
    public void showSnackbar(int resId) {
        // An indefinite snackbar stays until it is dismissed or another one replaces it.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, this.getString(resId), Snackbar.LENGTH_INDEFINITE);
        AppUtils.styleSnackbar(snackbar, MainActivity.this);
        snackbar.show();
    }

    @Override
    public void showSku(final String productId) {
        // Reconnects the existing client with a one-off listener. billingClient must already be
        // set by startBillingConnection. Setup passes the product id to the presenter whatever the
        // response code is, and a disconnect also shows an error toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                presenter.onCheckPurchase(productId);
            }

            @Override
            public void onBillingServiceDisconnected() {
                presenter.onServiceDisconnected();
                Toast.makeText(MainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean hasActiveSubscription() {
        // hasActiveSubscription and isProUser both answer from isPremium, while isPremiumUser
        // answers from hasAdFreeAccess.
        return reminderStore.isPremium();
    }

    @Override
    public boolean isPremiumUser() {
        return reminderStore.hasAdFreeAccess();
    }

    @Override
    public boolean isProUser() {
        return reminderStore.isPremium();
    }

    @Override
    public boolean isPurchase(Purchase purchase) {
        try {
            // The signed purchase JSON is checked against the app's public key. Any exception
            // thrown during the check counts as an unverified purchase.
            return PurchaseVerifier.verifyPurchase(BillingKeys.getPublicKey(), purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isPurchaseCodeOk(int key) {
        // Only the response code 0 (OK) counts.
        return key == 0;
    }

    @Override
    public boolean isFirstLaunch() {
        // Always false here, whatever the stored state.
        return false;
    }

    @Override
    public void disposeView() {

    }

    @Override
    public void showNoInternet() {
        showSnackbar(R.string.no_internet);
    }

    @Override
    public void showHome() {
        // Clears every back stack entry, which leaves the home fragment as the only page.
        if (fragmentManager != null) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean isPurchased() {
        return reminderStore.hasThemeAccess();
    }

    @Override
    public boolean isPaid() {
        // This reads the stored theme preference, not the themeIndex field it shadows.
        int themeIndex = preferences.getTheme(this);
        // Themes 1 and 101 are the free ones; any other stored theme is a paid one.
        return themeIndex != 1 && themeIndex != 101;
    }

    @Override
    public void hideBanner() {
        removeBannerViews();
    }

    @Override
    public void openOffers() {
        // Resets the stored theme to the default from the integer resource.
        preferences.setTheme(this, getResources().getInteger(R.integer.default_theme));
    }

    @Override
    public void refreshBanner() {
        refreshAds();
    }
}
