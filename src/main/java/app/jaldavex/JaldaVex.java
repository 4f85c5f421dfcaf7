/*
 * Keeps the rating-prompt counters in the default SharedPreferences: a rate-event count, a launch
 * count and a never-show flag. shouldShowRate combines them, and after release every method does
 * nothing or returns false.
 */
package app.jaldavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class JaldaVex {
    private SharedPreferences prefs;
    private int rateEventCount = 0;

    public JaldaVex(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once here; resetCounters clears both storage and this field.
        rateEventCount = prefs.getInt("rateEvent", 0);
    }

    private int incrementLaunchCount() {
        if (prefs == null)
            return 0;

        SharedPreferences.Editor editor = prefs.edit();
        // A missing key counts as 1, so the first call returns 1 and stores 2; apply writes in the
        // background.
        int current = prefs.getInt("appLaunchCount", 1);
        editor.putInt("appLaunchCount", current + 1);
        editor.apply();

        return current;
    }

    public void resetCounters() {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rateEvent", 0);
        editor.putInt("appLaunchCount", 1);
        editor.apply();
        rateEventCount = 0;
    }

    public void disableRating() {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dontshowagain", true);
        editor.apply();
    }

    public void incrementRateEvent() {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        rateEventCount++;
        editor.putInt("rateEvent", rateEventCount);
        editor.apply();
    }

    public void release() {
        prefs = null;
    }

    public boolean shouldShowRate() {
        if (prefs == null)
            return false;

        boolean dontShowIt = prefs.getBoolean("dontshowagain", false);
        // Order matters because of short-circuiting: the launch count only advances when the flag
        // is unset and at least three rate events exist. Starting from a stored launch count of 1,
        // it takes three such calls to reach 3.
        return !dontShowIt && rateEventCount >= 3 && incrementLaunchCount() >= 3;
    }
}
