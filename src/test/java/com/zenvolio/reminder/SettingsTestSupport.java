package com.zenvolio.reminder;

import static com.zenvolio.reminder.ReminderTestSupport.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.concurrent.Callable;

/** Opens the settings the way the user does, from the main screen's menu, and works its lists. */
class SettingsTestSupport {

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The settings screen the main screen's settings item (or another start of it) opens. */
    static SettingsActivity openSettingsFrom(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    static SettingsActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        return openSettingsFrom(main);
    }

    static Fragment page(SettingsActivity settings) {
        return settings.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the list row of the preference with that key on the page shown. */
    static void click(SettingsActivity settings, int keyRes) {
        ListView list = page(settings).getView().findViewById(android.R.id.list);
        String key = settings.getString(keyRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && !(item instanceof PreferenceGroup) && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("no row " + key);
    }

    /** Google sign-in: the sign-in screen the app started answers with the local account. */
    static void signIn(Activity activity) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        idle();
    }

    /** Runs the main looper until the background work has reported. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!done.call()) {
            fail("timed out");
        }
    }
}
