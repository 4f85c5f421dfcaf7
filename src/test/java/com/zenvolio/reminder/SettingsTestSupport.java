/*
 * Drives the settings screen through its UI in Robolectric tests. openSettings reaches the screen
 * through the main screen's menu. click finds a preference's row in the shown page's list and taps
 * it, and choose and enter build on click to work the dialog that the tap opens. Each step ends
 * with idle so queued work runs before the next lookup. snackbar and viewsOf walk the window's
 * view tree, acceptMail registers a mailto handler, and signIn answers a pending Google sign-in
 * request with the result of a created sign-in hub screen.
 */
package com.zenvolio.reminder;

import static com.zenvolio.reminder.AppDriver.idle;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens the settings the way the user does, from the main screen's menu, and works its lists. */
class SettingsTestSupport {

    /** The settings screen, from the main screen's menu. */
    static SettingsActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Runs what the menu click queued, so the settings start exists before follow looks for
        // it.
        idle();
        return AppDriver.follow(SettingsActivity.class);
    }

    static Fragment page(SettingsActivity settings) {
        // The page is whichever fragment currently sits in the container, so it changes when a
        // nested screen replaces it.
        return settings.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the list row of the preference with that key on the page shown. */
    static void click(SettingsActivity settings, int keyRes) {
        ListView list = page(settings).getView().findViewById(android.R.id.list);
        String key = settings.getString(keyRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Groups such as categories are skipped, so only a leaf preference row with a matching
            // key is tapped; the first match wins.
            if (item instanceof Preference && !(item instanceof PreferenceGroup) && key.equals(((Preference) item).getKey())) {
                // The list's item click handling works from the position and id, so no row view is
                // passed.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no row of the shown page has the key, for example a preference that
        // lives on another nested screen.
        fail("no row " + key);
    }

    static Preference preference(SettingsActivity settings, int keyRes) {
        return ((PreferenceFragment) page(settings)).findPreference(settings.getString(keyRes));
    }

    /** Picks an entry of a list preference in its dialog. */
    static void choose(SettingsActivity settings, int keyRes, String value) {
        click(settings, keyRes);
        ListPreference list = (ListPreference) preference(settings, keyRes);
        // findIndexOfValue turns the stored value into its position among the entries, which is
        // the row to tap in the single-choice dialog that click opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.findIndexOfValue(value));
        idle();
    }

    /** Types into a text preference's dialog and presses OK. */
    static void enter(SettingsActivity settings, int keyRes, String text) {
        click(settings, keyRes);
        EditTextPreference field = (EditTextPreference) preference(settings, keyRes);
        // The dialog opened by click shows this EditText, so the text set here is what the OK
        // press below saves.
        field.getEditText().setText(text);
        ((AlertDialog) field.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of the snackbar shown last. */
    static String snackbar(Activity activity) {
        View text = null;
        // Keeps the last match in breadth-first order, so with several snackbars in the tree the
        // one found last wins; null means none is shown.
        for (View view : viewsOf(activity.getWindow().getDecorView())) {
            if (view.getId() == android.support.design.R.id.snackbar_text) {
                text = view;
            }
        }
        return text == null ? null : ((TextView) text).getText().toString();
    }

    static List<View> viewsOf(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list grows while it is read, which gives a breadth-first walk that includes the
        // root, with each group's children appended after every view already queued.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        return views;
    }

    /** A mail app is installed, so the app's e-mails open. */
    static void acceptMail() throws Exception {
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        // The filter matches SENDTO intents whose data uses the mailto scheme.
        AppDriver.canHandle(mailto);
    }

    /** Google sign-in: the sign-in screen the app started answers with the local account. */
    static void signIn(Activity activity) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Takes the same start off the plain started-activity queue as well, so later lookups of
        // started activities do not find the sign-in screen.
        shadowOf(activity).getNextStartedActivity();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).create().get();
        // Creating the hub runs its onCreate, which sets its result; that code and intent go back
        // to the caller as the answer to the original request intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        idle();
    }
}
