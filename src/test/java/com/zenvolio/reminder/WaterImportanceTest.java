/*
 * Opens the water importance page from the drawer with a remote config value for its ads. It
 * checks how facts and ad rows are interleaved in the page's RecyclerView, where the ad rows' view
 * type depends on whether the installer is the Play Store package. A third test drives
 * ImportanceAdPresenter directly with a Recorder view that logs each callback as a word. This lets
 * the order of loads, failures and fallbacks be compared as one string.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvolio.reminder.fragment.WaterImportanceFragment;
import com.zenvolio.reminder.model.AdConfig;
import com.zenvolio.reminder.presenter.ImportanceAdPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The water importance page: its facts, and the native ads placed among them.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterImportanceTest {

    /**
     * Adapter positions of the five ad rows; the facts fill every other position.
     */
    private static final int[] AD_ROWS = {3, 7, 11, 16, 21};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void waterImportanceListsTheFactsWithNativeAdsAmongThem() {
        // Only this test sets the installer, and here the ad rows get view type 2; without it, the
        // same config gives type 3.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        RecyclerView list = openPage("{\"shouldShowAd\":true,\"adNetworkType\":2}");
        String[] titles = app.getResources().getStringArray(R.array.water_importance_titles);
        // Every fact gets a row plus one row per ad position, so the count is the number of titles
        // plus 5.
        assertEquals(titles.length + AD_ROWS.length, list.getAdapter().getItemCount());
        assertEquals(titles[0], ((TextView) list.getChildAt(0).findViewById(R.id.txtImportanceTitle)).getText().toString());
        for (int row : AD_ROWS) {
            assertEquals(2, list.getAdapter().getItemViewType(row));
        }
        // Facebook's placeholder ad is bound in its row.
        assertEquals("Placeholder ad", ((TextView) list.getChildAt(3).findViewById(R.id.native_ad_title)).getText().toString());
        // Positions 0 to 2 hold facts 0 to 2 and position 3 is an ad, so position 4 shows fact 3.
        assertEquals(titles[3], ((TextView) list.getChildAt(4).findViewById(R.id.txtImportanceTitle)).getText().toString());
    }

    @Test
    public void aCopyNotFromThePlayStoreGetsStartAppAds() {
        RecyclerView list = openPage("{\"shouldShowAd\":true,\"adNetworkType\":2}");
        for (int row : AD_ROWS) {
            assertEquals(3, list.getAdapter().getItemViewType(row));
        }
        assertEquals("Placeholder ad", ((TextView) list.getChildAt(3).findViewById(R.id.native_ad_title)).getText().toString());
    }

    /**
     * Ads go only to online users without premium when the config enables them; a network that
     * fails hands over once to the other, then the plain list shows.
     */
    @Test
    public void adsNeedTheNetworkNoPremiumAndTheConfigAndFallBackOnce() {
        Recorder view = new Recorder(new AdConfig(true, 2));
        ImportanceAdPresenter presenter = new ImportanceAdPresenter(view);
        List<Object> items = new ArrayList<>();
        presenter.loadItems(false, false, false, items);
        presenter.loadItems(false, true, true, items);
        view.config = new AdConfig();
        presenter.loadItems(false, true, false, items);
        // None of these three loads shows ads: the first two because of their flags, the third
        // because the default AdConfig does not enable them.
        assertEquals("plain plain plain ", view.calls.toString());

        view.config = new AdConfig(true, 2);
        // With config (true, 2) and flags (false, true, false), the load asks for Facebook ads
        // first.
        presenter.loadItems(false, true, false, items);
        presenter.onFacebookAdsFailed(items);     // Facebook failed: StartApp
        presenter.onStartAppAdsFailed(items);     // StartApp failed too: the plain list
        view.config = new AdConfig(true, 3);
        // With type 3 in the config, the load starts with StartApp instead, and its success shows
        // the list with type 3.
        presenter.loadItems(false, true, false, items);
        presenter.onStartAppAdsLoaded(items);
        assertEquals("plain plain plain facebook startapp plain startapp list3 ", view.calls.toString());
    }

    private RecyclerView openPage(String adConfig) {
        // Sets the remote config JSON that the page reads before it is opened.
        FirebaseRemoteConfig.setServerValue(app, "waterImportanceAd", adConfig);
        Fragment page = AppDriver.fromDrawer(AppDriver.openMain(), R.id.water_importance);
        assertTrue(page instanceof WaterImportanceFragment);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A frame 20000 px tall lets the early rows all be laid out as children, so getChildAt(i)
        // matches adapter position i while nothing has scrolled.
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static class Recorder implements ImportanceAdPresenter.ImportanceAdView {
        /**
         * Each callback appends one word and a space, so the string keeps the call order.
         */
        final StringBuilder calls = new StringBuilder();
        AdConfig config;

        Recorder(AdConfig config) {
            this.config = config;
        }

        /**
         * Reports active on every call, so the view's state plays no part in the trace.
         */
        @Override public boolean isActive() { return true; }
        @Override public AdConfig getAdConfig() { return config; }
        @Override public void showItems(List<Object> items) { calls.append("plain "); }
        @Override public void loadFacebookAds(List<Object> items) { calls.append("facebook "); }
        @Override public void loadStartAppAds(List<Object> items) { calls.append("startapp "); }
        @Override public void showItemsWithAds(List<Object> items, int type) { calls.append("list").append(type).append(' '); }
    }
}
