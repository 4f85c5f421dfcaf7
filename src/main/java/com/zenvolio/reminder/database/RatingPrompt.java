package com.zenvolio.reminder.database;

/**
 * Determines whether a prompt should be shown
 */

public class RatingPrompt {
    private boolean promptDismissed;
    private int appLaunchCount;

    public RatingPrompt(boolean promptDismissed, int appLaunchCount) {
        this.promptDismissed = promptDismissed;
        this.appLaunchCount = appLaunchCount;

    }

    /**
     * A dismissed prompt never shows again, whatever the count. Otherwise it shows from the fourth
     * launch on: a count of 3 gives false and 4 gives true.
     */
    public boolean shouldShowPrompt() {
        if (promptDismissed) {
            return false;
        } else {
            if (appLaunchCount >= 4) {
                return true;
            } else {
                return false;
            }
        }
    }

}
