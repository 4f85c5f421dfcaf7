/*
 * Works out in the background whether the sale offer prompt is due and reports the answer on the
 * main thread. It reads the last offer time from preferences and falls back to the install time.
 * It then counts the days since that time and passes the count and the premium status to
 * OfferPrompt, whose shouldShowPrompt makes the final decision.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.OfferPrompt;

/**
 * Decides whether the sale offer prompt should be shown.
 */
public class CheckOfferDueTask extends AsyncTask<Context, Void, Boolean> {

    private Callback listener;

    public CheckOfferDueTask(Callback listener) {
        super();
        this.listener = listener;
    }

    /**
     * Returns false whenever context[0] is null.
     */
    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] != null) {
            PreferenceStore settings = new PreferenceStore();

            // A stored value of 1 means no offer time yet
            long lastOffer = settings.getLastOffer(context[0]);
            // 1 is a sentinel value, so the day count starts from the install time instead.
            if (lastOffer == 1) {
                // retrieve time of install
                lastOffer = AppUtils.getInstallTime(context[0]);
            }

            boolean premium = new PremiumStatus(context[0], settings).isPremium();
            // daysSince receives either the stored offer time or the install time. OfferPrompt
            // sees only the day count, not which starting point was used.
            int days = AppUtils.daysSince(context[0], lastOffer);

            OfferPrompt prompt = new OfferPrompt(premium, days);

            // A cancelled task returns false here. AsyncTask then calls onCancelled rather than
            // onPostExecute, so the listener is not told.
            if (isCancelled()) {
                return false;
            }

            return prompt.shouldShowPrompt();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The null check on result guards the unboxing into onResult(boolean).
        if (listener != null && result != null) {
            listener.onResult(result);
        }
    }

    public interface Callback {

        public void onResult(boolean result);

    }

}
