/*
 * Decides whether a list is shown plain or mixed with native ads, and handles ad load results that
 * the view reports back. canFallBack is shared by both failure callbacks and is only ever set to
 * false. So only the first failure in the presenter's lifetime retries with the other network.
 */
package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.model.AdConfig;

import java.util.List;

/**
 * canFallBack lets onStartAppAdsFailed and onFacebookAdsFailed each load the other network's ads
 * once. After either has run, both fall back to the plain items.
 */
public class ImportanceAdPresenter {

    private ImportanceAdView view;
    private boolean canFallBack = true;

    public ImportanceAdPresenter(ImportanceAdView view) {
        this.view = view;
    }

    /**
     * skipAds, offline, calculating (premium), or a disabled config all lead to the plain items.
     * Only an enabled config picks Facebook (network 2) or StartApp ads. This path neither checks
     * isActive nor touches canFallBack.
     */
    public void loadItems(boolean skipAds, boolean online, boolean calculating, List<Object> items){

        if (skipAds) {
            view.showItems(items);
            return;
        }

        if (!online) {
            view.showItems(items);
            return;
        }

        if (calculating) {

            view.showItems(items);
            return;
        }

        // Used without a null check, so the view must return an AdConfig; the no-arg AdConfig
        // takes the disabled path.
        AdConfig config = view.getAdConfig();
        if (!config.isEnabled()){
            view.showItems(items);

        } else {

            if (config.getAdNetwork() == 2){
                view.loadFacebookAds(items);
            } else {
                // Any network other than 2, including 0, loads StartApp ads.
                view.loadStartAppAds(items);
            }
        }
    }

    public void onFacebookAdsLoaded(List<Object> items){

        if (view.isActive()) {
            // If the view is no longer active, the loaded result is dropped and nothing is shown.
            view.showItemsWithAds(items, 2);
        }
    }

    public void onStartAppAdsFailed(List<Object> items){

        if (!view.isActive()) {
            return;
        }

        if (canFallBack) {

            // Cleared before the retry, so a second failure from the other network shows the plain
            // items instead of retrying again.
            canFallBack = false;
            view.loadFacebookAds(items);
            return;
        }

        //default
        view.showItems(items);
    }

    public void onStartAppAdsLoaded(List<Object> items){

        if (view.isActive()) {
            view.showItemsWithAds(items, 3);
        }
    }

    public void onFacebookAdsFailed(List<Object> items){

        if (!view.isActive()) {
            return;
        }

        if (canFallBack) {

            canFallBack = false;
            view.loadStartAppAds(items);
            return;
        }

        //default
        view.showItems(items);
    }



    public interface ImportanceAdView {

        boolean isActive();

        AdConfig getAdConfig();

        void showItems(List<Object> items);

        void loadFacebookAds(List<Object> items);

        void loadStartAppAds(List<Object> items);

        void showItemsWithAds(List<Object> items, int adNetwork);


    }
}
