/*
 * Mixes NotificationText entries with native ads from Facebook or StartApp in one RecyclerView.
 * getItemViewType picks each row's type from its position alone: when ads are enabled, positions
 * 3, 7, 11, 16 and 21 get the ad type chosen by adType, and every other position gets type 1.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds only when the list
 * object at that position has the expected class, so ad objects must sit at exactly those indices
 * to appear. The constructor that takes only a list turns ads off, so every row is an importance
 * row.
 */
package com.zenvolio.reminder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.model.NotificationText;

import java.util.ArrayList;
import java.util.List;

public class ImportanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds NotificationText, NativeAd or NativeAdDetails objects; the class is checked at bind
     * time, never on insert.
     */
    private final List<Object> items;
    private final LayoutInflater inflater;
    private Context context;
    private boolean adsEnabled;
    private int adType; // 2 = Facebook, 3 = StartApp

    public ImportanceAdapter(Context context, List<Object> items) {
        // Delegating sets adsEnabled to true, so it is reset to false here. With it false,
        // getItemViewType returns 1 for every position and adType is never read.
        this(context, items, 2);
        adsEnabled = false;
    }

    /**
     * Any adType other than 2 maps to the StartApp type 3, so values such as 0 or 5 still give
     * StartApp rows.
     */
    private int getAdViewType() {
        return adType != 2 ? 3 : 2;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Types 2 and 3 get the Facebook and StartApp ad layouts; type 1 and any other value get the
     * plain importance row.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case 2: {
            View view = inflater.inflate(R.layout.row_item_importance_facebook_native_ad, parent, false);
            return new FacebookAdViewHolder(view);
        }
        case 3: {
            View view = inflater.inflate(R.layout.row_item_importance_startapp_native_ad, parent, false);
            return new StartAppAdViewHolder(view);
        }
        default: {
            View view = inflater.inflate(R.layout.row_item_importance, parent, false);
            return new ImportanceViewHolder(view);
        }
        }
    }

    public ImportanceAdapter(Context context, List<Object> items, int adType) {
        this.context = context;
        this.items = items;
        adsEnabled = true;
        this.adType = adType;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * If the row type and the object class disagree, such as a NotificationText at position 3
     * while ads are on, the holder is left unbound and keeps what it last showed or the layout's
     * defaults.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                Object nativeAd = items.get(position);
                if (nativeAd instanceof NativeAd) {
                    NativeAd ad = (NativeAd)nativeAd;
                    if (viewHolder instanceof FacebookAdViewHolder) {
                        FacebookAdViewHolder vh = (FacebookAdViewHolder)viewHolder;
                        vh.bindAd(context, ad);
                    }
                }
                break;
            case 3:
                Object details = items.get(position);
                if (details instanceof NativeAdDetails) {
                    NativeAdDetails ad = (NativeAdDetails)details;
                    if (viewHolder instanceof StartAppAdViewHolder) {
                        StartAppAdViewHolder vh = (StartAppAdViewHolder)viewHolder;
                        vh.bindAd(ad);
                    }
                }
                break;
            default:
                Object item = items.get(position);
                if (item instanceof NotificationText) {
                    NotificationText importance = (NotificationText)item;
                    if (viewHolder instanceof ImportanceViewHolder) {
                        ImportanceViewHolder vh = (ImportanceViewHolder)viewHolder;
                        vh.bind(importance);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with ads on and adType 3, position 7 returns 3 and position 8 returns 1; with
        // ads off both return 1.
        return adsEnabled && (isAdPosition(position)) ? getAdViewType() : 1;
    }

    private boolean isAdPosition(int position) {
        // The gaps between ad positions are 4, 4, 4, 5 and 5 rows; positions past 21 never show
        // ads.
        return position == 3 || position == 7 || position == 11 || position == 16 || position == 21;
    }

    class ImportanceViewHolder extends RecyclerView.ViewHolder{

        final TextView titleText;
        final TextView detailText;

        ImportanceViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txtImportanceTitle);
            detailText = (TextView) itemView.findViewById(R.id.txtImportanceDetail);
        }

        private void bind(NotificationText importance) {
            titleText.setText(importance.getTitle());
            detailText.setText(importance.getText());
        }
    }

    public class StartAppAdViewHolder extends RecyclerView.ViewHolder {

        private ImageView mediaImage;
        private TextView titleText;
        private LinearLayout container;

        StartAppAdViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            mediaImage = (ImageView) view.findViewById(R.id.native_ad_media);
            titleText = (TextView) view.findViewById(R.id.native_ad_title);
        }

        private void bindAd(NativeAdDetails ad) {
            // Set the ad details in our ad view holder
            String title = ad.getTitle();
            // A null or empty title hides the text view with GONE so that it takes no space in the
            // row.
            if (title != null && !title.equals(""))
                titleText.setVisibility(View.VISIBLE);
            else
                titleText.setVisibility(View.GONE);
            mediaImage.setImageBitmap(ad.getImageBitmap());
            titleText.setText(title);
            // The whole container is registered, so a tap anywhere in the row goes to the StartApp
            // ad.
            ad.registerViewForInteraction(container);
        }
    }

    public class FacebookAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout adLayout;
        MediaView mediaView;
        TextView titleText;
        TextView bodyText;
        TextView socialText;
        TextView sponsoredLabel;
        Button ctaButton;
        MediaView iconView;
        LinearLayout choicesContainer;


        FacebookAdViewHolder(View view) {
            super(view);
            adLayout = (NativeAdLayout) view.findViewById(R.id.native_ad_layout);
            mediaView = (MediaView) view.findViewById(R.id.native_ad_media);
            titleText = (TextView) view.findViewById(R.id.native_ad_title);
            bodyText = (TextView) view.findViewById(R.id.native_ad_body);
            socialText = (TextView) view.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);
            ctaButton = (Button) view.findViewById(R.id.native_ad_call_to_action);
            iconView = view.findViewById(R.id.native_ad_icon);
            choicesContainer = view.findViewById(R.id.ad_choices_container);
        }

        private void bindAd(Context context, NativeAd nativeAd) {
            if (nativeAd == null)
                return;
            // A recycled holder still holds the AdOptionsView from its last bind; clearing first
            // keeps exactly one in the container.
            choicesContainer.removeAllViews();

            titleText.setText(nativeAd.getAdvertiserName());
            bodyText.setText(nativeAd.getAdBodyText());
            socialText.setText(nativeAd.getAdSocialContext());
            sponsoredLabel.setText(R.string.sponsored);
            ctaButton.setText(nativeAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between ads with and without a call to action.
            ctaButton.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            // Add the Ad Choices icon
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
            choicesContainer.addView(adOptionsView, 0);

            // Register the icon, title, media and CTA views to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(iconView);
            clickableViews.add(titleText);
            clickableViews.add(mediaView);
            clickableViews.add(ctaButton);
            // Only the four listed views take clicks; the body, social and sponsored text are not
            // passed in.
            nativeAd.registerViewForInteraction(
                    adLayout,
                    mediaView,
                    iconView,
                    clickableViews);
        }
    }
}
