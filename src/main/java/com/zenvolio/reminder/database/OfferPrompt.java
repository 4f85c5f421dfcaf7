package com.zenvolio.reminder.database;

/**
 * Determines whether a prompt should be shown
 */

public class OfferPrompt {
    private boolean premium;
    private int daysSinceOffer;

    public OfferPrompt(boolean premium, int daysSinceOffer) {
        this.premium = premium;
        this.daysSinceOffer = daysSinceOffer;

    }

    /**
     * A premium user never sees it, whatever the count. Otherwise it shows from the fourth day after
     * the last offer on: a count of 3 gives false and 4 gives true.
     */
    public boolean shouldShowPrompt() {
        if (premium) {
            return false;
        } else {
            if (daysSinceOffer >= 4) {
                return true;
            } else {
                return false;
            }
        }
    }

}
