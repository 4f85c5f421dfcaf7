package com.zenvolio.reminder;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.CrashHandler;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.theme.AppTheme;
import com.zenvolio.reminder.presenter.BannerAdPresenter;

/**
 * Base activity for the app's screens and the view side of BannerAdPresenter. Subclasses must set
 * bannerContainer and coordinatorLayout before a banner is requested, or no banner is attached.
 */
public class BaseAdActivity extends AppCompatActivity implements BannerAdPresenter.BannerAdView {

    /**
     * -1 means the theme index has not been read yet. applyTheme reads it from PreferenceStore once
     * and reuses it after that.
     */
    int themeIndex = -1;
    boolean useDrawerTheme;
    protected CoordinatorLayout coordinatorLayout;
    protected RelativeLayout bannerContainer;
    protected PremiumStatus reminderStore;
    protected boolean openedFromNotification = false;
    protected String placementTag = "";
    private BannerAdPresenter presenter;
    private AdView facebookBanner;     // the Facebook banner
    @Override
    public int getBannerNetwork() {
        FirebaseRemoteConfig config = ((MyApplication)getApplication()).getRemoteConfig();
        // Without a remote config this falls back to 2.
        return config != null ? (int)config.getLong("banner") : 2;
    }

    @Override
    public boolean isFromNotification() {
        return openedFromNotification;
    }

    @Override
    public boolean isBannerAllowedWithNotification() {
        FirebaseRemoteConfig config = ((MyApplication)getApplication()).getRemoteConfig();
        // Without a remote config this is false.
        return config != null && config.getBoolean("allowBannerWithNotification");
    }

    @Override
    public int getNotificationBannerNetwork() {
        FirebaseRemoteConfig config = ((MyApplication)getApplication()).getRemoteConfig();
        // Without a remote config this falls back to 3.
        return config != null ? (int)config.getLong("bannerAdFromNotification") : 3;
    }

    @Override
    public void applyTheme() {
        if (themeIndex == -1) {
            themeIndex =  new PreferenceStore().getTheme(this);
        }
        AppTheme theme = Theme.fromId(themeIndex);
        // useDrawerTheme picks between the drawer-host style and the app style of the same theme.
        setTheme(useDrawerTheme ? theme.getNavigationDrawerTheme() : theme.getAppTheme());
    }

    @Override
    public void loadFacebookBanner() {
        // load a Facebook banner at the bottom of the screen
        try {
            facebookBanner = new AdView(BaseAdActivity.this,
                "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            facebookBanner.setAdListener(new AdListener() {
                // A failed load is reported as presenter.onFacebookBannerFailed. The null check
                // covers callbacks that arrive after onDestroy has cleared the presenter.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (presenter != null)
                        presenter.onFacebookBannerFailed();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // An ad is requested only once the view is in the container. The id must match the one
            // removeBannerViews looks up.
            if (attachBannerView(facebookBanner, 1234567890)) {
                // Request an ad
                facebookBanner.loadAd();
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the screen carries on without a banner.
            AppUtils.logThrowable(e);
        }
    }

    @Override
    public void trackNonPlay(String value) {
        FirebaseAnalytics.getInstance(this).setUserProperty("nonplay", value);
    }

    @Override
    public void loadStartAppBanner() {
        try {
            // create a StartApp banner
            RelativeLayout startAppBanner = new Banner(BaseAdActivity.this, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // ad received -- do nothing
                }

                // A failed load is reported as presenter.onStartAppBannerFailed. The presenter is
                // null once onDestroy has run.
                @Override
                public void onFailedToReceiveAd(View view) {
                    // failed to receive ad, so notify the presenter
                    if (presenter != null)
                        presenter.onStartAppBannerFailed();
                }

                @Override
                public void onClick(View view) {
                }
            });
            if (placementTag != null && !placementTag.equals("")) {
                startAppBanner.setTag(startAppBanner);
            }
            // The id must match removeBannerViews. The result is ignored, so a missing container
            // simply leaves no banner.
            attachBannerView(startAppBanner, 123456789);
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }
    }

    @Override
    public void initStartApp() {
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
    }

    @Override
    public void installCrashHandler() {
        // This replaces the process-wide default handler for every thread, and each call replaces
        // the previous one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // reminderStore and presenter are set before the first presenter call, because refreshAds
        // and the callbacks read them.
        reminderStore = new PremiumStatus(this, new PreferenceStore());
        presenter = new BannerAdPresenter(this);
        // beforeCreate runs before super.onCreate and afterCreate runs after it. Keep
        // this order.
        presenter.beforeCreate();
        super.onCreate(savedInstanceState);
        presenter.afterCreate();
    }

    @Override
    protected void onDestroy() {
        // destroy the banner and presenter
        if (facebookBanner != null)
            facebookBanner.destroy();
        // presenter is nulled after detach so late ad callbacks and refreshAds skip it. This
        // relies on onCreate having set it.
        presenter.detach();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public void applyNavigationBarColor() {
        // Runs only on API 26 and above. With no window, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Window window = getWindow();
            if (window != null)
                window.setNavigationBarColor(ContextCompat.getColor(this, android.R.color.black));
        }
    }

    @Override
    public void applyTaskColor() {
        // setTaskDescription exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = getTheme();
            // Reads colorPrimary from the theme currently applied, so any setTheme call must come
            // first.
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int color = typedValue.data;
            setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
        }
    }

    /**
     * findViewById searches the whole hierarchy for the ids set in loadFacebookBanner and
     * loadStartAppBanner.
     */
    protected void removeBannerViews() {
        // ids assigned to the Facebook and StartApp banners in attachBannerView
        View facebookBanner = findViewById(1234567890);
        if (facebookBanner != null)
            bannerContainer.removeView(facebookBanner);
        View startAppBanner = findViewById(123456789);
        if (startAppBanner != null)
            bannerContainer.removeView(startAppBanner);
    }

    protected void refreshAds() {
        // refreshAds does nothing once the presenter has been cleared.
        if (presenter != null)
            presenter.chooseBanner(AppUtils.isInstalledFromPlayStore(this), reminderStore.hasAdFreeAccess(), false, AppUtils.isNetworkConnected(this));
    }

    /**
     * Returns false and attaches nothing unless both layouts are set. loadFacebookBanner loads an ad
     * only on true.
     */
    protected boolean attachBannerView(View anyBanner, int bannerId) {
        if (bannerContainer != null && coordinatorLayout != null) {
            // detach the banner if it is already attached
            bannerContainer.removeView(anyBanner);

            // The id must be set before the ABOVE rule below refers to it.
            anyBanner.setId(bannerId);
            RelativeLayout.LayoutParams bannerContainerParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.addView(anyBanner, bannerContainerParams);

            RelativeLayout.LayoutParams coordParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            // Keeps the content above the banner. The cast requires coordinatorLayout's parent to
            // be a RelativeLayout.
            coordParams.addRule(RelativeLayout.ABOVE, anyBanner.getId());
            return true;
        } else {
            return false;
        }
    }
}
