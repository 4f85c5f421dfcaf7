package com.zenvolio.reminder;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the activity the app started last. */
    static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Starts the activity the app started last, which must be the given screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) start(intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
