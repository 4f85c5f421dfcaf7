/*
 * Presents four in-app products on cards and acts as the view for a PurchasePresenter, which calls
 * back into the methods here. Those callbacks fill in prices and feature lists, hide cards, store
 * owned products in PreferenceStore and drive the Google Play Billing client. Setup runs in
 * lifecycle order: onCreate makes the settings store, onCreateView makes the presenter,
 * onViewCreated hands the root view to the presenter, and onActivityCreated creates the
 * PremiumStatus checker before asking the presenter to refresh. Billing results come back through
 * three listener fields: connection setup goes to onResponseCode, product details to
 * onPurchasesUpdated and purchase updates to onProductsQueried.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenvolio.reminder.AdFreeVersionActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.BillingKeys;
import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.Products;
import com.zenvolio.reminder.database.PurchaseVerifier;
import com.zenvolio.reminder.presenter.PurchasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ProVersionFragment extends Fragment implements View.OnClickListener, PurchasePresenter.PurchaseView {

    /**
     * Key written by newInstance and read in onCreate.
     */
    private static final String ARG_IS_FROM_NOTIFICATION = "isFromNotification";
    /**
     * Created in onActivityCreated. isTrialActive, hasDiscount, isRestorable and isPremiumPending
     * read it and fail with a NullPointerException if called earlier.
     */
    private PremiumStatus premiumChecker;
    private CardView removeAdsCard, themesCard, premiumCard, intakeCard;
    private Button removeAdsButton, themesButton, premiumButton, intakeButton;
    private TextView removeAdsText, themesText, premiumText, intakeText;
    /**
     * Built by clearPrices and ended in onDestroyView. showMessage, startPurchase and
     * startBillingFlow dereference it, so clearPrices must have run first.
     */
    private BillingClient billingClient;
    private AdFreeVersionActivity activity;
    private PurchasePresenter presenter;
    private PreferenceStore settings;

    public ProVersionFragment() {
        // Required empty public constructor
    }

    /**
     * Labels the lifetime button with the price through the buy_with_price format and makes it
     * visible; the other three on*Purchased methods do the same for their own buttons.
     */
    @Override
    public void onLifetimePurchased(String price) {
        premiumButton.setText(String.format(getString(R.string.buy_with_price), price));
        premiumButton.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the text into the themes card's description; setMonthlyPrice, setLifetimePrice and
     * setTrialPrice fill the remove-ads, premium and notification cards the same way.
     */
    @Override
    public void setYearlyPrice(String price) {
        themesText.setText(price);
    }

    /**
     * Returns the localized remove-ads feature label, and getYearlyPrice returns the theme-access
     * label; nothing is fetched from billing.
     */
    @Override
    public String getMonthlyPrice() {
        return getString(R.string.remove_ads);
    }

    @Override
    public String getYearlyPrice() {
        return getString(R.string.access_to_themes);
    }

    @Override
    public String getLifetimePrice() {
        // Builds a newline-separated feature list with no trailing newline. The notification line
        // is added only on Android N (API 24) and above, so the list has five lines there and four
        // below.
        StringBuilder plans = new StringBuilder();
        plans.append(getString(R.string.remove_ads)).append("\n");
        plans.append(getString(R.string.access_to_themes)).append("\n");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            plans.append(getString(R.string.add_intake_from_notification)).append("\n");
        }
        plans.append(getString(R.string.add_intake_from_full_screen_reminder)).append("\n");
        plans.append(getString(R.string.premium_support));
        return plans.toString();
    }

    @Override
    public String getTrialPrice() {
        // The trial features follow the same rule: two lines on Android N and above, otherwise
        // only the full-screen reminder line.
        StringBuilder plans = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            plans.append(getString(R.string.add_intake_from_notification)).append("\n");
        }
        plans.append(getString(R.string.add_intake_from_full_screen_reminder));
        return plans.toString();
    }

    @Override
    public void setMonthlyPrice(String price) {
        removeAdsText.setText(price);
    }

    @Override
    public void onTrialPurchased(String price) {
        intakeButton.setText(String.format(getString(R.string.buy_with_price), price));
        intakeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTrialPrice(String price) {
        intakeText.setText(price);
    }

    @Override
    public void refreshUi() {
        // Cancels every notification the app has posted, using the host activity as context.
        NotificationHelper.cancelAllNotifications(activity);
    }

    @Override
    public boolean isBillingReady() {
        // Checks only network connectivity through the host activity; it does not look at the
        // billing client.
        return AppUtils.isNetworkConnected(getActivity());
    }

    @Override
    public void onPremiumEnabled() {
        removeAdsCard.setVisibility(View.GONE);
    }

    @Override
    public void setLifetimePrice(String price) {
        premiumText.setText(price);
    }

    @Override
    public void onYearlyPurchased(String price) {
        themesButton.setText(String.format(getString(R.string.buy_with_price), price));
        themesButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMonthlyPurchased(String price) {
        removeAdsButton.setText(String.format(getString(R.string.buy_with_price), price));
        removeAdsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearPrices() {
        // Each call builds a new client wired to purchasesListener and billingStateListener. Both
        // are initialised with the instance, so they are non-null here. When setup completes, the
        // response code goes to presenter.onResponseCode.
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(purchasesListener);
        billingClient = builder.build();
        billingClient.startConnection(billingStateListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // premiumChecker must exist before refreshState, because the status queries read it.
        premiumChecker = new PremiumStatus(activity, settings);
        presenter.refreshState();
    }

    @Override
    public void hideAds() {
        intakeCard.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AdFreeVersionActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Each of the four buttons starts checkout for its own product id; other ids are ignored.
        switch (v.getId()) {
            case R.id.btnGetThemes:
                presenter.onCheckoutRequested(Products.ProductIds.getThemesSku());
                break;
            case R.id.btnIntakeFromNotification:
                presenter.onCheckoutRequested(Products.ProductIds.getIntakeFromNotificationSku());
                break;
            case R.id.btnPremium:
                presenter.onCheckoutRequested(Products.ProductIds.getPremiumSku());
                break;
            case R.id.btnRemoveAds:
                presenter.onCheckoutRequested(Products.ProductIds.getRemoveAdsSku());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            args.getBoolean(ARG_IS_FROM_NOTIFICATION);
        }

        // Created here so that onActivityCreated can pass it to PremiumStatus and the on*Owned
        // methods can write their flags.
        settings = new PreferenceStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is made before the view exists, so onViewCreated can hand it the inflated
        // layout.
        presenter = new PurchasePresenter(this);
        return inflater.inflate(R.layout.fragment_pro_version, container, false);
    }

    @Override
    public void onDestroyView() {
        // The connection is ended only when the client reports ready; otherwise the field keeps
        // its client.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isTrialActive() {
        return premiumChecker.hasAdFreeAccess();
    }

    @Override
    public boolean hasDiscount() {
        return premiumChecker.isPremium();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the root view to the presenter. The cards, buttons and texts used by the setters
        // are bound in animateView, which must run before any of those setters.
        presenter.onViewClicked(view);
    }

    @Override
    public void syncBilling() {
        // Closes the host activity.
        activity.finish();
    }

    @Override
    public void startBillingConnection() {
        // Shows the no-internet toast; no connection is started here.
        Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showThanks() {
        premiumCard.setVisibility(View.GONE);
    }

    @Override
    public void onTrialOwned() {
        // Each on*Owned method persists one ownership flag: intake from notification here, then
        // no-ads, pro and theme access in the others.
        settings.setIntakeFromNotification(activity, true);
    }

    @Override
    public void onMonthlyOwned() {
        settings.setNoAd(activity, true);
    }

    @Override
    public void onLifetimeOwned() {
        settings.setPro(activity, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same cast as onAttach(Context), covering platform versions that call only this overload;
        // any host other than AdFreeVersionActivity throws ClassCastException.
        this.activity = (AdFreeVersionActivity) activity;
    }

    @Override
    public void animateView(View view) {
        // Binds every card, button and text used by the price and visibility callbacks, and makes
        // this fragment the click handler of the four buttons.
        removeAdsCard = (CardView) view.findViewById(R.id.cardRemoveAds);
        themesCard = (CardView) view.findViewById(R.id.cardGetThemeAccess);
        premiumCard = (CardView) view.findViewById(R.id.cardPremium);
        intakeCard = (CardView) view.findViewById(R.id.cardIntakeFromNotification);

        premiumButton = (Button) view.findViewById(R.id.btnPremium);
        removeAdsButton = (Button) view.findViewById(R.id.btnRemoveAds);
        themesButton = (Button) view.findViewById(R.id.btnGetThemes);
        intakeButton = (Button) view.findViewById(R.id.btnIntakeFromNotification);

        removeAdsText = (TextView) view.findViewById(R.id.txtRemoveAds);
        themesText = (TextView) view.findViewById(R.id.txtGetThemes);
        premiumText = (TextView) view.findViewById(R.id.txtPremium);
        intakeText = (TextView) view.findViewById(R.id.txtIntakeFromNotifications);

        premiumButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);
        themesButton.setOnClickListener(this);
        intakeButton.setOnClickListener(this);
    }

    @Override
    public void onYearlyOwned() {
        settings.setThemesAccess(activity, true);
    }

    @Override
    public boolean isRestorable() {
        return premiumChecker.hasThemeAccess();
    }

    @Override
    public void restorePurchases() {
        themesCard.setVisibility(View.GONE);
    }

    @Override
    public boolean isPremiumPending() {
        return premiumChecker.hasNotificationIntake();
    }

    /**
     * isFromNotification is stored under ARG_IS_FROM_NOTIFICATION so it survives fragment
     * re-creation.
     */
    public static ProVersionFragment newInstance(boolean isFromNotification) {
        ProVersionFragment fragment = new ProVersionFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_NOTIFICATION, isFromNotification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMessage(final String sku) {
        // Starts a connection on the existing client, so clearPrices must have created it. Setup
        // finishing with any response code leads to presenter.startPurchase, while a disconnect
        // resets the presenter and shows an error toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                presenter.startPurchase(sku);
            }

            @Override
            public void onBillingServiceDisconnected() {
                presenter.reset();
                Toast.makeText(activity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void startPurchase(String sku) {
        // Launches the purchase screen on the host activity for a one-time product of type inapp;
        // the outcome arrives in purchasesListener.
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku(sku);
        builder.setType("inapp");
        BillingFlowParams params = builder.build();
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public boolean isPurchased(Purchase purchase) {
        try {
            // Checks the purchase JSON against its signature with the public key from BillingKeys;
            // any exception during verification is reported as not purchased.
            return PurchaseVerifier.verifyPurchase(BillingKeys.getPublicKey(), purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void startBillingFlow() {
        // Requests details for all four products in this order; the response reaches
        // presenter.onPurchasesUpdated through skuDetailsListener.
        List<String> skuList = new ArrayList<>();
        skuList.add(Products.ProductIds.getPremiumSku());
        skuList.add(Products.ProductIds.getRemoveAdsSku());
        skuList.add(Products.ProductIds.getThemesSku());
        skuList.add(Products.ProductIds.getIntakeFromNotificationSku());

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), skuDetailsListener);
    }

    @Override
    public boolean isConnected() {
        // True only while the fragment is added and a host activity is stored.
        return isAdded() && activity != null;
    }

    @Override
    public boolean isOkResponse(int responseCode) {
        // A code of 0 counts as success; any other value does not.
        return responseCode == 0;
    }

    @Override
    public boolean isErrorResponse(int responseCode) {
        // Only a code of 3 counts as an error, so codes other than 0 and 3 are neither success nor
        // error.
        return responseCode == 3;
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(int responseCode) {
            presenter.onResponseCode(responseCode);
        }

        @Override
        public void onBillingServiceDisconnected() {
            // A lost service connection resets the presenter.
            presenter.reset();
        }
    };

    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
            // Results of a launched purchase flow go to onProductsQueried with the result code and
            // the purchase list.
            presenter.onProductsQueried(resultCode, purchases);
        }
    };

    private SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
            presenter.onPurchasesUpdated(responseCode, list);
        }
    };
}
