/*
 * Builds a goal-completion dialog that offers a share action and fills an ad slot with one native
 * ad. onCreateDialog inflates the layout, stores the progress bar and ad container in fields,
 * wires both buttons to onClick, and starts an ad load before it returns the dialog. adNetwork,
 * read from the arguments in onCreate, picks the first network to try. A successful load callback
 * draws the ad into adContainer through showFacebookAd or showStartAppAd, and a failed one starts
 * a load on the other network. The show methods hide the progress bar and replace whatever the
 * container holds, so they depend on onCreateDialog having set both fields first.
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

import com.facebook.ads.Ad;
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
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog shown on goal completion with share and cancel buttons and one native ad. The ad comes
 * from Facebook or StartApp, and a failure on the network tried first falls back to the other.
 */
public class GoalCompletionAdDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Defaults to 2 when no arguments are set, so a dialog created without newInstance tries
	 * Facebook first. It is read only to choose the first network and to decide which failure path
	 * may fall back.
	 */
	private int adNetwork = 2;  // 2=Facebook, otherwise StartApp
	/**
	 * Kept as a field because onReceiveAd reads the loaded ads back from this same loader object.
	 */
	private StartAppNativeAd startAppAd;
	/**
	 * onAdLoaded compares against this field by reference, so a callback for an ad the field no
	 * longer points to is ignored.
	 */
	private NativeAd facebookAd;
	private ProgressBar progressBar;
	/**
	 * Holds at most one ad layout at a time, because each show method clears it before adding its
	 * own.
	 */
	private LinearLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// The key must match the one newInstance writes. getInt returns 0 for a missing key,
			// and 0 selects StartApp.
			adNetwork = getArguments().getInt("ad_network");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View view = inflater.inflate(R.layout.dialog_goal_completion_with_ads, null);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		Button btnShare = (Button) view.findViewById(R.id.btnShare);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

		adContainer = (LinearLayout) view.findViewById(R.id.native_ad);

		btnShare.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);

		// Runs before the dialog object exists. The ad callbacks arrive later and only touch
		// progressBar and adContainer, which are already stored by this point.
		loadAd();

		return builder.create();
	}  // onCreateDialog

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.btnShare:
				// The message is built at click time, so it reflects the stored total and unit at
				// the moment the button is pressed.
				AppUtils.shareText(getActivity(), buildShareMessage());
				AppUtils.logAnalyticsEvent(getActivity(), getString(R.string.event_share_achievement), null);
				break;
			case R.id.btnCancel:
				// Any exception from dismiss is swallowed, so a failing tap leaves the dialog as
				// it is instead of crashing.
				try {
					dismiss();
				} catch (Exception ignored) {
				}
				break;
		}
	}  // onClick

	private void loadAd() {
		// An exception while starting a load is dropped here. The progress bar then stays visible
		// and no fallback runs, because fallback only happens inside the callbacks.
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
		// Each call creates a new NativeAd and overwrites the field that onAdLoaded checks
		// against.
		facebookAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID_GOAL_COMPLETION");
		facebookAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError error) {
				// Callbacks are asynchronous. These checks keep a late result from starting work
				// on a fragment that is leaving or gone, since loading and showing use
				// getActivity(). Only a first try on Facebook falls back, so two failures end it.
				if (adNetwork == 2 && isAdded() && !isRemoving() && !isDetached()) {
					loadStartAppAd();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Draws only the ad this field currently holds. Example: if a later load replaced
				// facebookAd before the first one returned, the first ad's callback fails this
				// identity test and is dropped.
				if (facebookAd != null && facebookAd == ad) {

					if (isAdded() && !isRemoving() && !isDetached()) {
						showFacebookAd(facebookAd);
					}
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		// Returns at once; the result arrives through the listener above.
		facebookAd.loadAd();
	}

	private void loadStartAppAd() {
		startAppAd = new StartAppNativeAd(getActivity());

		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
		// Asks for a single ad, matching onReceiveAd, which only uses the first entry of the list.
		nativeAdPreferences.setAdsNumber(1);
		nativeAdPreferences.setAutoBitmapDownload(true);
		nativeAdPreferences.setPrimaryImageSize(6);

		startAppAd.loadAd(nativeAdPreferences, new AdEventListener() {
			@Override
			public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

				// Falls back to Facebook when StartApp was tried first, with the same attached
				// checks as the Facebook error path.
				if (adNetwork != 2 && isAdded() && !isRemoving() && !isDetached()) {
					loadFacebookAd();
				}
			}

			@Override
			public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
				NativeAdDetails nativeAd = null;
				ArrayList<NativeAdDetails> adsList = startAppAd.getNativeAds("Goal Completion Native");
				// An empty list leaves nativeAd null, and the method returns without touching the
				// views, so the progress bar stays visible.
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
		// Hiding the progress bar and clearing the container first means a second successful load
		// replaces the earlier ad rather than stacking beneath it.
		progressBar.setVisibility(View.GONE);

		adContainer.removeAllViews();

		// Releases any earlier registration of this ad before it is registered again on the new
		// layout at the end of the method.
		nativeAd.unregisterView();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		NativeAdLayout nativeAdLayout = (NativeAdLayout) inflater.inflate(R.layout.native_ad_ui_facebook, null);
		adContainer.addView(nativeAdLayout);

		LinearLayout adChoicesContainer = (LinearLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);

		// The ad-choices view is built from the ad and its layout, then placed at index 0 of an
		// emptied container.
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
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
		// an ad has no call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		// Only icon, title, media and button are registered as clickable. Taps on the body, social
		// context or sponsored label are not treated as ad clicks.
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
		// Inflated against adContainer with attach set to false, so the container's layout params
		// apply, and then added explicitly on the next line.
		LinearLayout nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_ui_startapp, adContainer, false);
		adContainer.addView(nativeAdLayout);

		TextView txtTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
		ImageView imgAd = (ImageView) nativeAdLayout.findViewById(R.id.native_ad_media);

		String title = nativeAd.getTitle();
		// A null or empty title hides the text view; setText below still runs with that same
		// value.
		if (title == null || title.equals("")) {
			txtTitle.setVisibility(View.GONE);
		} else {
			txtTitle.setVisibility(View.VISIBLE);
		}
		imgAd.setImageBitmap(nativeAd.getImageBitmap());
		txtTitle.setText(title);

		// Registers the whole container, so a tap anywhere in the ad slot counts as an
		// interaction.
		nativeAd.registerViewForInteraction(adContainer);
	}

	/**
	 * Stores the network choice in the fragment arguments, which survive fragment re-creation,
	 * unlike a field set directly. Pass 2 to try Facebook first; any other value starts with
	 * StartApp.
	 */
	public static GoalCompletionAdDialog newInstance(int adNetwork) {
		Bundle args = new Bundle();
		args.putInt("ad_network", adNetwork);

		GoalCompletionAdDialog fragment = new GoalCompletionAdDialog();
		fragment.setArguments(args);

		return fragment;
	}

	private String buildShareMessage() {
		// Reads the running total and the unit choice from preferences on every call.
		PreferenceStore prefStore = new PreferenceStore();
		double totalIntake = prefStore.getTotalIntake(getActivity());
		boolean isMLUnit = prefStore.isDefaultIntakeUnit(getActivity());

		String unit = getString(R.string.ml);
		// The total is treated as millilitres. When millilitres are not the chosen unit, it is
		// converted with mlToOunces and labelled with the ounce string.
		if (!isMLUnit) {
			totalIntake = AppUtils.mlToOunces(totalIntake);
			unit = getString(R.string.oz);
		}

		String intakeString = AppUtils.formatDecimal(totalIntake) + " " + unit;
		String url = "https://share.example/app";
		// The template must take two string arguments in this order: the intake text (formatted
		// number, a space, then the unit label), then the link.
		return String.format(getString(R.string.share_achievements_message), intakeString, url);
	}  // buildShareMessage

}
