package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

/**
 * Handles rating prompts independent from the UI layer.
 */
public class RatingPresenter {

    private RatingView view;

    public RatingPresenter(final RatingView viewRef) {
        this.view = viewRef;
    }

    /**
     * cancel, neverRate or a false ready each end the call before the view is touched, so they
     * take priority over later.
     */
    public void onRatingDialogResult(boolean later, boolean cancel, boolean neverRate, boolean ready) {
        if (cancel) {
            return;
        }

        if (neverRate) {
            return;
        }

        if (!ready) {
            return;
        }

        if (view == null || view.getHostActivity() == null) {
            return;
        }

        // Accepting asks for action 3, the rating dialog. Choosing later defers to a step supplied
        // by the view, which only has an effect when it is 2 or 3.
        if (!later) {
            handleAction(3);
            view.trackAnswer("yes");
        } else {
            view.trackAnswer("no");
            if (view.isRatingEnabled()) {
                if (view.isReviewable()) {
                    handleAction(view.getReviewStep());
                }
            } else {
                handleAction(view.getLastRating());
            }
        }
    }

    public void onDialogShown() {
        if (view != null && view.getHostActivity() != null) {
            view.showRatingDialog();
        }
    }

    public void onDialogDismissed() {
        if (view != null && view.getHostActivity() != null) {
            view.saveLastPrompt();
            view.scheduleReminder();
        }
    }

    public void onRatingFinished() {
        if (view != null && view.getHostActivity() != null) {
            view.incrementLaunchCount();
            view.recordRatingPrompt();
            view.markRated();
        }
    }

    public void onRateLater() {
        if (view != null && view.getHostActivity() != null) {
            view.openStore();
        }
    }

    /**
     * Only 2 (open store) and 3 (show dialog) map to actions; any other value is ignored.
     */
    private void handleAction(int num) {
        if (num == 2) {
            view.openStore();
        } else if (num == 3) {
            view.showRatingDialog();
        }
    }

    /**
     * After this, every method that checks the view returns without calling it.
     */
    public void detach() {
        view = null;
    }

    public interface RatingView {
        AppCompatActivity getHostActivity();

        boolean isRatingEnabled();

        boolean isReviewable();

        int getReviewStep();

        int getLastRating();

        void incrementLaunchCount();

        void recordRatingPrompt();

        void markRated();

        void trackAnswer(String value);

        void showRatingDialog();

        void saveLastPrompt();

        void openStore();

        void scheduleReminder();
    }
}
