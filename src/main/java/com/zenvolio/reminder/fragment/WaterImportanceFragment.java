/*
 * Shows the items from ImportanceFacts in a RecyclerView, optionally with native ads placed
 * between them, and acts as the view side of ImportanceAdPresenter. onActivityCreated hands the
 * items, network state and premium state to the presenter. Through the view interface, the
 * presenter can then ask this fragment for the ad config, ask it to load ads from one of two
 * networks, and ask it to show the list with or without ads. Each ad loader inserts ads into the
 * same list at fixed positions and reports success or failure back to the presenter.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.zenvolio.reminder.MainActivity;
import com.zenvolio.reminder.MyApplication;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.adapter.ImportanceAdapter;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.helper.ImportanceFacts;
import com.zenvolio.reminder.model.AdConfig;
import com.zenvolio.reminder.presenter.ImportanceAdPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterImportanceFragment extends Fragment implements ImportanceAdPresenter.ImportanceAdView {

  private MainActivity activity;
  private ImportanceAdPresenter presenter;
  private RecyclerView recyclerView;
  private ProgressBar progressBar;
  private NativeAdsManager facebookAdsManager;
  private StartAppNativeAd startAppNativeAd;
  /**
   * Used both as the number of ads requested and as insertion indexes. Each insert shifts the
   * later items, so an index counts the ads already inserted: with a first ad at 3, the ad at 7
   * lands three facts after it. Filling all five slots needs index 21, so the list must hold at
   * least 17 items before the first insert.
   */
  private int[] adPositions = { 3, 7, 11, 16, 21 };

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final PremiumStatus premiumStatus = new PremiumStatus(activity, new PreferenceStore());
    presenter = new ImportanceAdPresenter(this);
    // Runs after onViewCreated, so recyclerView and progressBar exist before the presenter can
    // call a show method.
    presenter.loadItems(false, AppUtils.isNetworkConnected(activity), premiumStatus.isPremium(), ImportanceFacts.getItems(activity));
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    activity = (MainActivity) context;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Same cast as the Context overload, so activity is set whichever overload the platform calls.
    this.activity = (MainActivity) activity;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    menu.clear();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_water_importance, container, false);
  }

  @Override public void onDetach() {
    super.onDetach();
    activity = null;
  }

  @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.recyclerView);
    progressBar = view.findViewById(R.id.progressBar);
  }

  @Override public void loadStartAppAds(final List<Object> list) {
    startAppNativeAd = new StartAppNativeAd(activity);
    NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
    // One ad is requested per slot; below, the i-th received ad goes to adPositions[i].
    nativeAdPreferences.setAdsNumber(adPositions.length);
    nativeAdPreferences.setAutoBitmapDownload(true);
    nativeAdPreferences.setPrimaryImageSize(6);
    startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
      @Override public void onReceiveAd(final Ad ad) {
        final List<NativeAdDetails> ads = startAppNativeAd.getNativeAds("Water Importance Native");
        // On a null or empty result the list goes back to the presenter unchanged.
        if (ads == null || ads.size() == 0) {
          presenter.onStartAppAdsFailed(list);
        } else {
          for (int i = 0; i < ads.size(); i++) {
            list.add(adPositions[i], ads.get(i));
          }
          presenter.onStartAppAdsLoaded(list);
        }
      }

      @Override public void onFailedToReceiveAd(final Ad ad) {
        presenter.onStartAppAdsFailed(list);
      }
    });
  }

  @Override public boolean isActive() {
    // Becomes false once onDetach clears activity, or whenever the fragment is not added.
    return isAdded() && activity != null;
  }

  @Override public void showItems(final List<Object> list) {
    progressBar.setVisibility(View.GONE);
    // A new adapter is built on every call, so a later call replaces the whole list.
    final ImportanceAdapter adapter = new ImportanceAdapter(activity, list);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Returns a default AdConfig when there is no activity, no remote config, no value, or
   * invalid JSON. Both keys are required, because getBoolean and getInt throw JSONException when a
   * key is missing.
   */
  @Override public AdConfig getAdConfig() {
    final AdConfig defaultConfig = new AdConfig();
    if (activity == null) {
      return defaultConfig;
    }
    FirebaseRemoteConfig firebaseRemoteConfig =
        ((MyApplication) activity.getApplication()).getRemoteConfig();
    if (firebaseRemoteConfig == null) {
      return defaultConfig;
    }
    final String adConfig = firebaseRemoteConfig.getString("waterImportanceAd");
    if (adConfig == null) {
      return defaultConfig;
    }
    try {
      final JSONObject jsonObject = new JSONObject(adConfig);
      final boolean shouldShowAd = jsonObject.getBoolean("shouldShowAd");
      final int adNetworkType = jsonObject.getInt("adNetworkType");
      // Outside a Play Store install, the configured network type is replaced by 3. For example,
      // {"shouldShowAd":true,"adNetworkType":1} gives AdConfig(true, 1) from the Play Store and
      // AdConfig(true, 3) otherwise.
      if (!AppUtils.isInstalledFromPlayStore(activity)) {
        return new AdConfig(shouldShowAd, 3);
      }
      return new AdConfig(shouldShowAd, adNetworkType);
    } catch (JSONException ex) {
      return defaultConfig;
    }
  }

  @Override public void loadFacebookAds(final List<Object> list) {
    facebookAdsManager =
        new NativeAdsManager(activity, "YOUR_PLACEMENT_ID", adPositions.length);
    facebookAdsManager.loadAds();
    facebookAdsManager.setListener(new NativeAdsManager.Listener() {
      @Override public void onAdsLoaded() {
        if (facebookAdsManager == null) {
          presenter.onFacebookAdsFailed(list);
        } else {
          // Each slot, in position order, receives the next ad from the manager, and the filled
          // list then goes to the presenter.
          for (final int adPosition : adPositions) {
            list.add(adPosition, facebookAdsManager.nextNativeAd());
          }
          presenter.onFacebookAdsLoaded(list);
        }
      }

      @Override public void onAdError(final AdError adError) {
        // On error the list is returned to the presenter without any ads.
        presenter.onFacebookAdsFailed(list);
      }
    });
  }

  /**
   * Same as showItems, except that the adapter also receives the ad type.
   */
  @Override public void showItemsWithAds(final List<Object> list, final int adType) {
    progressBar.setVisibility(View.GONE);
    final ImportanceAdapter adapter = new ImportanceAdapter(activity, list, adType);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
  }
}
