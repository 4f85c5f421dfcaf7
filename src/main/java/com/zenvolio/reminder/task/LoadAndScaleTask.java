package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;

import java.util.List;

/**
 * Loads a list of beverages from the database and converts each intake amount unless
 * isMl is set.
 */
public class LoadAndScaleTask extends AsyncTask<Context, Void, List<Beverage>> {

    private Callback listener;
    private boolean isMl;

    public LoadAndScaleTask(Callback listener, boolean isMl) {
        super();

        this.listener = listener;
        this.isMl = isMl;
    }

    /**
     * Returns null on a null first context or after a logged load failure, and in that case
     * nothing is converted.
     */
    @Override
    protected List<Beverage> doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        }

        ReminderDatabase reminderDatabase = new ReminderDatabase(context[0]);

        List<Beverage> result = null;
        try {
            result = reminderDatabase.getIntakes();
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }

        // Conversion happens in place on the loaded objects. When isMl is false, each intake
        // is replaced by AppUtils.mlToOunces of its stored value; when it is true, values pass
        // through unchanged.
        if (result != null && !isMl) {
            for (Beverage beverage : result) {
                beverage.setIntake(AppUtils.mlToOunces(beverage.getIntake()));
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<Beverage> beverages) {
        super.onPostExecute(beverages);

        if (listener != null) {
            listener.onResult(beverages);
        }
    }

    public interface Callback {

        public void onResult(List<Beverage> result);

    }

}
