/*
 * Builds a plain-text support message on a background thread from the default home-screen app, the
 * SIM country, the premium plan name, device build fields, a fixed app version and whether three
 * specific packages are installed. Each fact becomes a "Key - value" line, in the order added, and
 * a blank line plus a "Write Here - " prompt closes the text. onPostExecute hands a non-empty
 * result to the callback once, then drops the listener so it cannot fire again.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.model.StringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a text listing device and app details, followed by a place for the user's message.
 */
public class BuildSupportInfoTask extends AsyncTask<Context, Void, String> {

    /**
     * Set in the constructor and cleared after the first delivery in onPostExecute.
     */
    private Callback listener;

    public BuildSupportInfoTask(Callback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public String doInBackground(Context... context) {
        final String NEWLINE = "\n";

        /* Get launcher package */
        String launcher;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the home intent to its default handler; when nothing
        // resolves, the Launcher row is still added with an empty value.
        ResolveInfo resolveInfo = context[0].getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            launcher = resolveInfo.activityInfo.packageName;
        } else {
            launcher = "";
        }

        /* Get country */
        TelephonyManager manager = (TelephonyManager) context[0].getSystemService(android.content.Context.TELEPHONY_SERVICE);
        String country;
        // The ISO code from the SIM is upper-cased, so "us" becomes "US"; with no telephony
        // service or no SIM code the Country row is empty.
        if (manager != null && manager.getSimCountryIso() != null) {
            country = manager.getSimCountryIso().toUpperCase();
        } else {
            country = "";
        }

        /* Get app type */
        String appType = new PremiumStatus(context[0], new PreferenceStore()).getPlanName();

        List<StringPair> pairs = new ArrayList<>();
        pairs.add(new StringPair("Device Model", Build.MODEL));
        pairs.add(new StringPair("Manufacture", Build.BRAND));
        pairs.add(new StringPair("OS", Build.VERSION.RELEASE));
        pairs.add(new StringPair("App Version", "3.1"));
        pairs.add(new StringPair("Country", country));

        // The App Type row is left out entirely when the plan name is empty, unlike Country and
        // Launcher, which always appear.
        if (!appType.equalsIgnoreCase("")) {
            pairs.add(new StringPair("App Type", appType));
        }


        // Each of these three rows appears only when its package is installed, with the fixed
        // value "Present".
        if (AppUtils.isPackageInstalled(context[0], "com.cleanmaster.mguard")) {
            pairs.add(new StringPair("Clean Master", "Present"));
        }
        if (AppUtils.isPackageInstalled(context[0], "com.cmcm.lite")) {
            pairs.add(new StringPair("Clean Master Lite", "Present"));
        }
        if (AppUtils.isPackageInstalled(context[0], "com.dianxinos.dxbs")) {
            pairs.add(new StringPair("DU Battery Saver", "Present"));
        }

        pairs.add(new StringPair("Launcher", launcher));

        StringBuilder emailText = new StringBuilder();

        // Each pair yields one line, for example "OS - 13" followed by a newline.
        for (StringPair pair : pairs) {
            emailText.append(pair.getFirst())
                    .append(" - ")
                    .append(pair.getSecond())
                    .append(NEWLINE);
        }

        // The prompt ends without a trailing newline, so text the user types continues on the same
        // line.
        emailText.append(NEWLINE)
                .append("Write Here - ");

        return emailText.toString();
    }

    @Override
    protected void onPostExecute(String text) {
        super.onPostExecute(text);

        // Null or empty text is never passed on, and the listener is nulled after one call.
        if (listener != null && text != null && !text.equalsIgnoreCase("")) {
            listener.onResult(text);
            listener = null;
        }
    }

    public interface Callback {

        public void onResult(String text);

    }

}
