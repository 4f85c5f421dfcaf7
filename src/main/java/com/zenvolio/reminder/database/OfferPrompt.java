/*
 * Holds the two inputs given at construction and answers from them alone, so an instance's result
 * never changes.
 */
package com.zenvolio.reminder.database;

/**
 * Determines whether a prompt should be shown
 */

public class OfferPrompt {
    private boolean promptDismissed;
    private int daysSinceOffer;

    public OfferPrompt(boolean promptDismissed, int daysSinceOffer) {
        this.promptDismissed = promptDismissed;
        this.daysSinceOffer = daysSinceOffer;

    }

    /**
     * promptDismissed is true for a premium user, who never sees it, whatever the count. Otherwise
     * it shows from the fourth day after the last offer on: a count of 3 gives false and 4 gives
     * true.
     */
    public boolean shouldShowPrompt() {
        if (promptDismissed) {
            return false;
        } else {
            // A negative count gives false, like any other count under 4.
            if (daysSinceOffer >= 4) {
                return true;
            } else {
                return false;
            }
        }
    }

}
