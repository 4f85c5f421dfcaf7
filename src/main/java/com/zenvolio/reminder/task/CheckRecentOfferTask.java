/*
 * Answers on the main thread whether a recent offer time is stored for a user without premium. It
 * takes an activity as its execute argument and uses it as the Context for both the preference
 * lookup and the premium lookup.
 */
package com.zenvolio.reminder.task;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;

/**
 * Checks the premium status of the app and whether the last offer time is recent.
 */
public class CheckRecentOfferTask extends AsyncTask<AppCompatActivity, Void, Boolean> {

    private Callback listener;

    public CheckRecentOfferTask(Callback listener) {
        super();

        this.listener = listener;
    }

    /**
     * Returns false for a null argument or a premium user. Otherwise the answer is whether
     * AppUtils.isRecent accepts the stored last offer time.
     */
    @Override
    protected Boolean doInBackground(AppCompatActivity... activity) {
        if (activity[0] == null) {
            return false;
        } else {
            PreferenceStore settings = new PreferenceStore();
            if (new PremiumStatus(activity[0], settings).isPremium()) {
                // we've already got premium
                return false;
            } else {
                // Unlike CheckOfferDueTask, the stored time goes to isRecent as is, without
                // replacing the value 1 with the install time.
                return AppUtils.isRecent(settings.getLastOffer(activity[0]));
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean check) {
        super.onPostExecute(check);

        // A null Boolean is never unboxed into the callback.
        if (listener != null && check != null) {
            listener.onResult(check);
        }
    }

    public interface Callback {

        public void onResult(boolean allow);

    }

}
