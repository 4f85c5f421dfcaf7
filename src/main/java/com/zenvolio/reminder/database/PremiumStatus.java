/*
 * Reads each purchase flag fresh from PreferenceStore on every call, with no caching. Each access
 * check ORs its own flag with isPremium.
 */
package com.zenvolio.reminder.database;

import android.content.Context;

/**
 * Answers what the user has bought, from the purchase flags that the billing screens store in
 * PreferenceStore. Premium (bought at full price or on the sale) includes every other part.
 */
public class PremiumStatus {

    private final Context context;
    private final PreferenceStore preferenceStore;

    public PremiumStatus(Context context, PreferenceStore preferenceStore) {
        this.context = context;
        this.preferenceStore = preferenceStore;
    }

    /**
     * Either premium flag counts, so the full-price and the sale purchase unlock the same things.
     */
    public boolean isPremium() {
        return preferenceStore.getPro(context) || preferenceStore.getPro70(context);
    }

    public boolean hasAdFreeAccess() {
        return preferenceStore.getNoAd(context) || isPremium();
    }

    public boolean hasThemeAccess() {
        return preferenceStore.getThemesAccess(context) || isPremium();
    }

    public boolean hasNotificationIntake() {
        return preferenceStore.getIntakeFromNotification(context) || isPremium();
    }

    /**
     * "PRO" for premium, else the bought parts joined by ", ", or "" when nothing is bought.
     */
    public String getPlanName() {
        if (isPremium()) {
            return "PRO";
        }
        // For example, no-ad and themes set without notification intake gives "Ad Free, Themes";
        // the separator is added only when text already comes before it.
        StringBuilder plan = new StringBuilder();
        if (preferenceStore.getNoAd(context)) {
            plan.append("Ad Free");
        }
        if (preferenceStore.getThemesAccess(context)) {
            plan.append(plan.length() > 0 ? ", " : "").append("Themes");
        }
        if (preferenceStore.getIntakeFromNotification(context)) {
            plan.append(plan.length() > 0 ? ", " : "").append("Intake From Notification");
        }
        return plan.toString();
    }
}
