/*
 * Shows a settings dialog whose body is a single native ad from one of two ad networks, plus a
 * cancel button. onCreateDialog inflates the layout, keeps the progress bar and ad container in
 * fields, and starts the load for the network chosen by adNetwork before returning the dialog. A
 * successful callback hands the ad to showFacebookAd or showStartAppAd, which hide the progress
 * bar and replace the container's contents. A failed callback on the first network starts one load
 * on the other, so two failures leave the progress bar showing.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.zenvolio.reminder.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdDialog extends DialogFragment {

	/**
	 * Set from the arguments in onCreate. A value of 2 tries Facebook first; any other value,
	 * including 0 from a missing key, tries StartApp first.
	 */
	private int adNetwork = 2;  // 2=Facebook, otherwise StartApp
	private StartAppNativeAd startAppAd;
	/**
	 * onAdLoaded draws only the ad this field holds when the callback runs, compared by reference.
	 */
	private NativeAd facebookAd;
	private ProgressBar progressBar;
	private LinearLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			adNetwork = getArguments().getInt("ad_network");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_settings_with_native_ad, null);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		adContainer = (LinearLayout) view.findViewById(R.id.native_ad);

		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		// Cancel is the only button in this dialog; any exception from dismiss is swallowed.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dismiss();
				} catch (Exception ignored) {
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);

		// Started before the dialog exists. The callbacks arrive later and rely on progressBar and
		// adContainer having been set above.
		loadAd();

		return builder.create();
	}  // onCreateDialog

	private void loadAd() {
		// An exception while starting a load is dropped. The progress bar then stays visible and
		// no fallback runs.
		try {
			if (adNetwork == 2) {   // Facebook ads
				loadFacebookAd();
			} else {   // StartApp ads
				loadStartAppAd();
			}
		} catch (Exception ignored) {
		}
	}  // loadAd

	private void loadFacebookAd() {
		// Each call creates a new NativeAd and replaces the field that onAdLoaded compares
		// against.
		facebookAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID_SETTINGS");

		facebookAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, AdError error) {
				// Falls back to StartApp only when Facebook was tried first, and only while the
				// fragment is still attached and not being removed.
				if (adNetwork == 2 && isAdded() && !isRemoving() && !isDetached()) {
					loadStartAppAd();
				}
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				if (facebookAd != null && facebookAd == ad) {

					// Skips drawing while the fragment is leaving or gone, because showing
					// inflates through getActivity().
					if (isAdded() && !isRemoving() && !isDetached()) {
						showFacebookAd(facebookAd);
					}
				}
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}
		});
		// Asynchronous; the result arrives in the listener above.
		facebookAd.loadAd();
	}

	private void loadStartAppAd() {
		startAppAd = new StartAppNativeAd(getActivity());

		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
		// Requests one ad, since onReceiveAd uses only the first entry of the list.
		nativeAdPreferences.setAdsNumber(1);
		nativeAdPreferences.setAutoBitmapDownload(true);
		nativeAdPreferences.setPrimaryImageSize(6);

		startAppAd.loadAd(nativeAdPreferences, new AdEventListener() {
			@Override
			public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

				// Falls back to Facebook when StartApp was tried first, under the same attached
				// checks.
				if (adNetwork != 2 && isAdded() && !isRemoving() && !isDetached()) {
					loadFacebookAd();
				}
			}

			@Override
			public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
				NativeAdDetails nativeAd = null;
				// An empty list returns early without touching the views, which leaves the
				// progress bar visible.
				ArrayList<NativeAdDetails> adsList = startAppAd.getNativeAds("Settings Menu Item Native");
				if (adsList.size() > 0) {
					nativeAd = adsList.get(0);
				}
				if (nativeAd == null) {
					return;
				}

				if (isAdded() && !isRemoving() && !isDetached()) {
					showStartAppAd(nativeAd);
				}
			}
		});
	}

	private void showFacebookAd(NativeAd nativeAd) {
		// Clearing first means a later successful load replaces the ad on screen instead of adding
		// a second one.
		progressBar.setVisibility(View.GONE);

		adContainer.removeAllViews();

		// Drops any earlier view registration for this ad before the new layout is registered
		// below.
		nativeAd.unregisterView();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		NativeAdLayout nativeAdLayout = (NativeAdLayout) inflater.inflate(R.layout.native_ad_ui_facebook, null);
		adContainer.addView(nativeAdLayout);

		LinearLayout adChoicesContainer = (LinearLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);

		AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdLayout);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// create the native ad view and add it to the ad view hierarchy
		MediaView nativeAdIcon = (MediaView) nativeAdLayout.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = (MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = (TextView) nativeAdLayout.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

		// Setting the Text
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		// INVISIBLE keeps the button's space when the ad has no call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		// Only icon, title, media and button are clickable; the body, social context and sponsored
		// label are not.
		clickableViews.add(nativeAdIcon);
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdMedia);
		clickableViews.add(nativeAdCallToAction);

		// Register the clickable views to listen for clicks.
		nativeAd.registerViewForInteraction(
				nativeAdLayout,
				nativeAdMedia,
				nativeAdIcon,
				clickableViews);
	}

	private void showStartAppAd(NativeAdDetails nativeAd) {
		progressBar.setVisibility(View.GONE);

		adContainer.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Passing attach as false applies the container's layout params and leaves the actual add
		// to the next line.
		LinearLayout nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_ui_startapp, adContainer, false);
		adContainer.addView(nativeAdLayout);

		TextView txtTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
		ImageView imgAd = (ImageView) nativeAdLayout.findViewById(R.id.native_ad_media);

		String title = nativeAd.getTitle();
		// A null or empty title hides the text view.
		if (title == null || title.equals("")) {
			txtTitle.setVisibility(View.GONE);
		} else {
			txtTitle.setVisibility(View.VISIBLE);
		}
		imgAd.setImageBitmap(nativeAd.getImageBitmap());
		txtTitle.setText(title);

		// Registers adContainer, so the whole ad slot responds to taps.
		nativeAd.registerViewForInteraction(adContainer);
	}

	/**
	 * Stores the network choice in the arguments, which survive fragment re-creation; onCreate
	 * reads it back under the same key.
	 */
	public static SettingsAdDialog newInstance(int adNetwork) {
		Bundle args = new Bundle();
		args.putInt("ad_network", adNetwork);

		SettingsAdDialog fragment = new SettingsAdDialog();
		fragment.setArguments(args);

		return fragment;
	}

}
