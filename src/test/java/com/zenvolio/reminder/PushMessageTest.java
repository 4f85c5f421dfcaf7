package com.zenvolio.reminder;

import static com.zenvolio.reminder.ReminderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.zenvolio.reminder.database.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Push messages of type Offer and Version Update. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final int INFO_ID = 782345;

    private Notification push(String type, String title) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("Notification Type", type)
                .putExtra("title", title)
                .putExtra("description", "Half price today")
                .putExtra("positiveButton", "Buy")
                .putExtra("negativeButton", "Later")
                .putExtra("gcm.notification.title", "Water Reminder")
                .putExtra("gcm.notification.body", title);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return notification(INFO_ID);
    }

    @Test
    public void versionUpdatePostsItsNotification() {
        Notification update = push("Version Update", "New version");
        assertEquals("versionUpdate", update.getChannelId());
        assertEquals("New version", shadowOf(update).getContentText().toString());
    }

    @Test
    public void offerTappedOpensTheAppThroughTheLauncherAndShowsTheOffer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new PreferenceStore().setAppState(app(), 3);
        Notification offer = push("Offer", "Summer sale");
        assertEquals("promotions", offer.getChannelId());

        offer.contentIntent.send();
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        idle();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        idle();
        boolean offerShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            offerShown |= dialog.isShowing() && message != null && "Half price today".equals(message.getText().toString());
        }
        assertTrue(offerShown);
    }
}
