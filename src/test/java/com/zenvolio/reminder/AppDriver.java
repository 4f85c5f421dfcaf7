/*
 * Drives the app through Robolectric the way the system would. It resolves the launcher activity,
 * builds and resumes each screen from the intent the previous screen started, and works the drawer
 * and the main looper. start swaps the AsyncTask executor for an inline one, so background work
 * runs on the calling thread while onPostExecute callbacks wait on the main looper until idle
 * drains it. Tests chain launcherIntent, start and follow, and call idle or await after any action
 * whose result is posted.
 */
package com.zenvolio.reminder;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.zenvolio.reminder.database.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android does: the manifest's launcher activity with the real Application,
 * then each activity a screen starts, with the intent it was started with. The app's AsyncTasks
 * run inline, their results arrive when the main looper is idled.
 */
final class AppDriver {

    private AppDriver() {
    }

    /** The intent the launcher sends for the app's icon. */
    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        return intent;
    }

    /** Creates, starts and resumes the activity the intent names, then idles the main looper. */
    static Activity start(Intent intent) {
        // Set on every start, so the inline executor is in place before the activity's onCreate
        // can execute its first task.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the returned activity
            // is already on screen.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the activity the app started last. */
    static Intent nextStarted() {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // intent is seen only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The intent of the activity the app started last, which must be the given screen. */
    static Intent started(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app started last, which must be the given screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> screen) {
        return (T) start(started(screen));
    }

    /** Like follow, but hands back the controller, so a test can recreate the screen as a rotation does. */
    static <T extends Activity> ActivityController<T> followControlled(Class<T> screen) {
        // Unlike start, this does not install the inline executor, so it relies on an earlier
        // start having set it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, started(screen)).setup();
        idle();
        return controller;
    }

    /** The main screen from the launcher, for a user who finished the goal setup. */
    static MainActivity openMain() {
        // With app state 3 stored, the launcher screen is expected to start MainActivity, and
        // follow fails otherwise.
        new PreferenceStore().setAppState(RuntimeEnvironment.getApplication(), 3);
        start(launcherIntent());
        return follow(MainActivity.class);
    }

    /** Opens the drawer, taps the item and the drawer shuts (at once: Robolectric draws no frames); returns the page shown. */
    static Fragment fromDrawer(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        return main.getFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Installs an app whose activity takes the intents the filter matches. */
    static void canHandle(IntentFilter filter) throws Exception {
        // Registered only with the shadow package manager, so intents matching the filter resolve
        // to it.
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Handler");
        // Implicit activity intents match only filters with CATEGORY_DEFAULT, so without it the
        // filter would be ignored.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    /** Runs the main looper until the work of another thread has reported. */
    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the looper each time
        // so posted results are delivered.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more after the loop, so a condition met on the last idle still passes.
        if (!done.call()) {
            fail("timed out");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
