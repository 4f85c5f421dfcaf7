/*
 * Builds, posts and clears the app's notifications. showIntakeNotification hands off to one of two
 * private builders by API level. Both read settings from PreferenceStore, wrap MainActivity and
 * SnoozeClickReceiver in PendingIntents, and post under the fixed id 989898, so a new reminder
 * replaces the one already showing. getNotificationSoundUri is shared by both builders and checks
 * StoragePermissions before it uses a stored ringtone. showInfoNotification posts under a separate
 * id, and the cancel methods remove one notification or all of them. Each method does its work
 * inside a try block that catches Exception and either logs it through AppUtils or drops it.
 */
package com.zenvolio.reminder.database;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.zenvolio.reminder.AdFreeVersionActivity;
import com.zenvolio.reminder.AddIntakeFromNotificationReceiver;
import com.zenvolio.reminder.MainActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SnoozeClickReceiver;
import com.zenvolio.reminder.SplashActivity;
import com.zenvolio.reminder.units.IntakeUnit;
import com.zenvolio.reminder.units.IntakeUnitFactory;
import com.zenvolio.reminder.database.helper.ImportanceFacts;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.model.SupportForm;

import java.util.Random;

/**
 * This class handles the building and displaying of notifications
 */

public class NotificationHelper {

    /**
     * Posts the water reminder. API 24 (N) and up gets custom collapsed and expanded layouts with
     * three quick intake buttons. Older versions get a plain notification with only the Drink and
     * Snooze actions. In both paths drunk and target fill the two placeholders of
     * notification_text.
     */
    public static void showIntakeNotification(Context context, IntakeUnit drunk, IntakeUnit target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            buildModernNotification(context, drunk, target);
        } else {
            buildLegacyNotification(context, drunk, target);
        }
    }

    /**
     * Reads three quick-intake slots (id, drink type and amount) from PreferenceStore and turns
     * each amount into an IntakeUnit for its label. It fills a collapsed and an expanded
     * RemoteViews layout, then posts them with Drink and Snooze actions. Premium users get one
     * broadcast per slot to AddIntakeFromNotificationReceiver carrying that slot's id and amount.
     * Other users get one shared intent to the ad-free screen, and each slot shows a PRO label.
     * Any exception stops the method before notify and is passed to AppUtils.logThrowable.
     */
    private static void buildModernNotification(Context context, IntakeUnit drunk, IntakeUnit target) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore();
            // The same flag goes to the three value getters and to IntakeUnitFactory, so each
            // slot's stored amount and its printed label use one unit setting.
            boolean defaultUnit = preferenceStore.isDefaultIntakeUnit(context);
            if (defaultUnit) {
                context.getString(R.string.ml);
            } else {
                context.getString(R.string.oz);
            }

            String intakeId1 = preferenceStore.getNotificationIntakeId1(context);
            String intakeId2 = preferenceStore.getNotificationIntakeId2(context);
            String intakeId3 = preferenceStore.getNotificationIntakeId3(context);

            int intakeType1 = preferenceStore.getNotificationIntakeType1(context);
            int intakeType2 = preferenceStore.getNotificationIntakeType2(context);
            int intakeType3 = preferenceStore.getNotificationIntakeType3(context);

            double intakeValue1 = preferenceStore.getNotificationIntakeValue1(context, defaultUnit);
            double intakeValue2 = preferenceStore.getNotificationIntakeValue2(context, defaultUnit);
            double intakeValue3 = preferenceStore.getNotificationIntakeValue3(context, defaultUnit);

            IntakeUnit slotUnit1 = IntakeUnitFactory.create(intakeValue1, defaultUnit);
            IntakeUnit slotUnit2 = IntakeUnitFactory.create(intakeValue2, defaultUnit);
            IntakeUnit slotUnit3 = IntakeUnitFactory.create(intakeValue3, defaultUnit);

            String content = ImportanceFacts.getRandomTitle(context);
            String subText = String.format(context.getString(R.string.notification_text), drunk.describe(), target.describe());
            // Gets an instance of the NotificationManager service
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id and name start fixed. They gain the ringtone name only when that name
            // is non-empty and read permission is granted: a ringtone named "Chime" gives id
            // "remindersChime" and name "Reminders - Chime".
            String chanelId = "reminders";
            String chanelName = "Reminders";
            String ringtoneName = preferenceStore.getNotificationRingtoneName(context);
            // On API 26 and up a channel keeps the sound it was created with, so a separate
            // channel for each ringtone is what lets a changed ringtone be heard. The permission
            // test matches the one getNotificationSoundUri uses to decide whether the stored
            // ringtone is used at all.
            if (ringtoneName != null && !ringtoneName.equalsIgnoreCase("") && StoragePermissions.hasReadStoragePermission(context)) {
                chanelId = chanelId + ringtoneName;
                chanelName = chanelName + " - " + ringtoneName;
            }
            //Sound
            //Define Uri and Audio attributes
            Uri sound = getNotificationSoundUri(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an id that already exists leaves that channel's sound as
                // it was, so calling this on every reminder does no harm.
                NotificationChannel notificationChannel = new NotificationChannel(chanelId, chanelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            PendingIntent medIntakeIntent = null;
            PendingIntent largeIntakeIntent = null;
            PendingIntent canIntakeIntent = null;
            // This single check decides what the three slot buttons do and whether the PRO labels
            // are shown.
            PremiumStatus premiumStatus = new PremiumStatus(context, preferenceStore);
            boolean isPremium = premiumStatus.hasNotificationIntake();
            if (isPremium) {
                //Intake 1 button
                Intent med = new Intent(context, AddIntakeFromNotificationReceiver.class);
                // A unique action keeps this Intent from matching an earlier one, because
                // PendingIntent matching ignores extras. Without it, FLAG_UPDATE_CURRENT could
                // rewrite the extras of an older pending intent that is still attached to a
                // notification.
                med.setAction(Long.toString(System.currentTimeMillis()));
                med.putExtra("intakeId", intakeId1);
                // This is the same id that notify uses below, so whatever handles the intent knows
                // which notification it came from.
                med.putExtra("notification_id", 989898);
                med.putExtra("intake", intakeValue1);
                // The request code is 989899 plus a random value from 0 to 99999998, so it falls
                // between 989899 and 100989897 and fits in an int. The random part keeps the three
                // slot PendingIntents apart even if their actions are stamped in the same
                // millisecond.
                int medRequestCode = 989899 + new Random().nextInt(99999999);
                medIntakeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), medRequestCode, med, PendingIntent.FLAG_UPDATE_CURRENT);
                //Intake 2 button
                Intent large = new Intent(context, AddIntakeFromNotificationReceiver.class);
                large.setAction(Long.toString(System.currentTimeMillis()));
                large.putExtra("intakeId", intakeId2);
                large.putExtra("notification_id", 989898);
                large.putExtra("intake", intakeValue2);
                int largeRequestCode = 989900 + new Random().nextInt(99999999);
                largeIntakeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), largeRequestCode, large, PendingIntent.FLAG_UPDATE_CURRENT);
                //Intake 3 button
                Intent can = new Intent(context, AddIntakeFromNotificationReceiver.class);
                can.setAction(Long.toString(System.currentTimeMillis()));
                can.putExtra("intakeId", intakeId3);
                can.putExtra("notification_id", 989898);
                can.putExtra("intake", intakeValue3);
                int canRequestCode = 989901 + new Random().nextInt(99999999);
                canIntakeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), canRequestCode, can, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // Non-premium branch: tapping any slot opens AdFreeVersionActivity with
                // MainActivity beneath it on the back stack. One PendingIntent serves all three
                // slots, and FLAG_CANCEL_CURRENT replaces any earlier one that has the same
                // request code.
                Intent mainActivityIntent = new Intent(context, MainActivity.class);
                mainActivityIntent.setAction(Long.toString(System.currentTimeMillis()));
                mainActivityIntent.putExtra("notification_id", 989898);
                Intent defaultIntent = new Intent(context, AdFreeVersionActivity.class);
                defaultIntent.setAction(Long.toString(System.currentTimeMillis()));
                defaultIntent.putExtra("notification_id", 989898);
                // Casting the millisecond clock to int keeps only its low 32 bits, so the value
                // may be negative. It is used only to vary the request code from call to call.
                int requestCode = (int) System.currentTimeMillis();
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntent(mainActivityIntent);
                taskStackBuilder.addNextIntent(defaultIntent);
                medIntakeIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_CANCEL_CURRENT);
                largeIntakeIntent = medIntakeIntent;
                canIntakeIntent = medIntakeIntent;

            }
            //Adding the default intent
            Intent mainActivityIntent = new Intent(context, MainActivity.class);
            mainActivityIntent.setAction(Long.toString(System.currentTimeMillis()));
            mainActivityIntent.putExtra("notification_id", 989898);
            int requestCode = (int) System.currentTimeMillis();
            PendingIntent defaultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), requestCode, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            //Title, description and drink action PendingIntent
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.putExtra("notification_id", 989898);
            int intentRequestCode = (int) System.currentTimeMillis();
            PendingIntent collapsedPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), intentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //Snooze PendingIntent
            Intent snoozeIntent = new Intent(context, SnoozeClickReceiver.class);
            snoozeIntent.setAction(Long.toString(System.currentTimeMillis()));
            snoozeIntent.putExtra("notification_id", 989898);
            int snoozeRequestCode = (int) System.currentTimeMillis();
            PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), snoozeRequestCode, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // API 21 and up gets a separate icon resource for the status bar.
            int notificationIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher_notification_lollipop : R.mipmap.ic_launcher;
            int argb;
            // If the stored theme id fails to resolve or its color cannot be loaded, the exception
            // is caught here and the notification is colored blue instead of being dropped.
            try {
                int theme = preferenceStore.getTheme(context);
                argb = ContextCompat.getColor(context, Theme.fromId(theme).getPrimaryColor());
            } catch (Exception e) {
                argb = ContextCompat.getColor(context, R.color.colorPrimaryBlue);
            }
            //Collapsed remoteViews
            RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_add_intake_collapsed);
            collapsedView.setTextViewText(R.id.notification_title, content);
            collapsedView.setTextViewText(R.id.notification_description, subText);
            collapsedView.setOnClickPendingIntent(R.id.notification_title, collapsedPendingIntent);
            collapsedView.setOnClickPendingIntent(R.id.notification_description, collapsedPendingIntent);
            //Expanded remoteViews
            RemoteViews bigViewExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_add_intake_expanded);
            bigViewExpanded.setTextViewText(R.id.notification_title, content);
            bigViewExpanded.setTextViewText(R.id.notification_description, subText);
            bigViewExpanded.setTextViewText(R.id.txtIntake1, slotUnit1.describe());
            bigViewExpanded.setTextViewText(R.id.txtIntake2, slotUnit2.describe());
            bigViewExpanded.setTextViewText(R.id.txtIntake3, slotUnit3.describe());
            bigViewExpanded.setImageViewResource(R.id.imgIntake1, AppUtils.getNotificationIcon(intakeType1));
            bigViewExpanded.setImageViewResource(R.id.imgIntake2, AppUtils.getNotificationIcon(intakeType2));
            bigViewExpanded.setImageViewResource(R.id.imgIntake3, AppUtils.getNotificationIcon(intakeType3));
            bigViewExpanded.setOnClickPendingIntent(R.id.notification_title, collapsedPendingIntent);
            bigViewExpanded.setOnClickPendingIntent(R.id.notification_description, collapsedPendingIntent);
            bigViewExpanded.setOnClickPendingIntent(R.id.relCustomIntake1, medIntakeIntent);
            bigViewExpanded.setOnClickPendingIntent(R.id.relCustomIntake2, largeIntakeIntent);
            bigViewExpanded.setOnClickPendingIntent(R.id.relCustomIntake3, canIntakeIntent);
            // The PRO labels are visible only for non-premium users, whose slot taps lead to the
            // ad-free screen.
            bigViewExpanded.setViewVisibility(R.id.txtPRO1, isPremium ? View.GONE : View.VISIBLE);
            bigViewExpanded.setViewVisibility(R.id.txtPRO2, isPremium ? View.GONE : View.VISIBLE);
            bigViewExpanded.setViewVisibility(R.id.txtPRO3, isPremium ? View.GONE : View.VISIBLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,chanelId);
            builder.setSmallIcon(notificationIcon);
            builder.setContentTitle(content);
            builder.setContentText(subText);
            // With DecoratedCustomViewStyle the system draws its own header and action row around
            // the custom views, so the Drink and Snooze actions still appear.
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setCustomContentView(collapsedView);
            builder.setCustomBigContentView(bigViewExpanded);
            builder.setContentIntent(defaultPendingIntent);
            // With auto-cancel set, tapping the notification body removes the notification.
            builder.setAutoCancel(true);
            builder.setColor(argb);
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            // Maximum priority affects only versions below API 26. From 26 on, the channel's
            // IMPORTANCE_DEFAULT governs instead.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(sound);
            builder.addAction(0, context.getString(R.string.notification_action_drink), collapsedPendingIntent);
            builder.addAction(0, context.getString(R.string.notification_action_snooze), snoozePendingIntent);
            Notification notification = builder.build();
            if (notificationManager != null) {
                // Reusing 989898 replaces any reminder already showing instead of stacking a new
                // one.
                notificationManager.notify(989898, notification);
            }
            // The analytics event is logged even when the notification manager was null and
            // nothing was posted.
            AppUtils.logAnalyticsEvent(context, context.getString(R.string.event_notification), (Bundle) null);
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }
    }

    /**
     * Runs only below API 24. It builds no custom views, no channel and no quick-intake buttons,
     * only a title, the progress text, Drink and Snooze. The builder's "reminders" channel id has
     * no effect at these API levels. The sound URI comes from the same helper the modern path
     * uses.
     */
    private static void buildLegacyNotification(Context context, IntakeUnit drunk, IntakeUnit target) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore();
            String content = ImportanceFacts.getRandomTitle(context);
            String subText = String.format(context.getString(R.string.notification_text), drunk.describe(), target.describe());
            // Gets an instance of the NotificationManager service
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //Adding the default intent
            Intent mainActivityIntent = new Intent(context, MainActivity.class);
            mainActivityIntent.setAction(Long.toString(System.currentTimeMillis()));
            mainActivityIntent.putExtra("notification_id", 989898);
            int requestCode = (int) System.currentTimeMillis();
            PendingIntent defaultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), requestCode, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            //Drink action PendingIntent
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.putExtra("notification_id", 989898);
            int intentRequestCode = (int) System.currentTimeMillis();
            PendingIntent collapsedPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), intentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            //Snooze PendingIntent
            Intent snoozeIntent = new Intent(context, SnoozeClickReceiver.class);
            snoozeIntent.setAction(Long.toString(System.currentTimeMillis()));
            snoozeIntent.putExtra("notification_id", 989898);
            int snoozeRequestCode = (int) System.currentTimeMillis();
            PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), snoozeRequestCode, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int notificationIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher_notification_lollipop : R.mipmap.ic_launcher;
            int argb;
            try {
                int theme = preferenceStore.getTheme(context);
                argb = ContextCompat.getColor(context, Theme.fromId(theme).getPrimaryColor());
            } catch (Exception e) {
                argb = ContextCompat.getColor(context, R.color.colorPrimaryBlue);
            }
            // The channel id does not carry the ringtone suffix here, because channels are not
            // used below API 26.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"reminders");
            builder.setSmallIcon(notificationIcon);
            builder.setContentTitle(content);
            builder.setContentText(subText);
            builder.setContentIntent(defaultPendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(argb);
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(getNotificationSoundUri(context));
            builder.addAction(0, context.getString(R.string.notification_action_drink), collapsedPendingIntent);
            builder.addAction(0, context.getString(R.string.notification_action_snooze), snoozePendingIntent);
            Notification notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(989898, notification);
            }
            AppUtils.logAnalyticsEvent(context, context.getString(R.string.event_notification), (Bundle) null);
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }
    }

    /**
     * Displays an informational notification that opens the {@link SplashActivity}
     *
     * @param context The current {@link Context}
     * @param form    The form {@link SupportForm} with various pieces of information
     */
    public static void showInfoNotification(Context context, SupportForm form) {
        // The channel id is form.getName() and its display name is form.getEmail(); the builder
        // uses the same id, so the notification lands in that channel. The sound is the system
        // default notification sound, not the app's ringtone setting. Exceptions are dropped
        // without logging.
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //Sound
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(form.getName(), form.getEmail(), NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            int notificationIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher_notification_lollipop : R.mipmap.ic_launcher;
            // SplashActivity receives five extras, each filled from one form field as listed.
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("Notification Type", form.getPhone());
            intent.putExtra("title", form.getCompany());
            intent.putExtra("description", form.getDeviceModel());
            intent.putExtra("positiveButton", form.getAndroidVersion());
            intent.putExtra("negativeButton", form.getAppVersion());
            int intentRequestCode = (int) System.currentTimeMillis();
            // This intent has no unique action, so its PendingIntent is kept separate from earlier
            // ones only by the clock-based request code. FLAG_CANCEL_CURRENT replaces any earlier
            // one that has the same code.
            PendingIntent collapsedPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), intentRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,form.getName());
            builder.setSmallIcon(notificationIcon);
            builder.setContentTitle(form.getSubject());
            builder.setContentText(form.getMessage());
            builder.setContentIntent(collapsedPendingIntent);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryBlue));
            builder.setSound(sound);
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            Notification notification = builder.build();
            if (notificationManager != null) {
                // Because 782345 differs from 989898, an info notification and a water reminder
                // can be shown at the same time without replacing each other.
                notificationManager.notify(782345, notification);
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Cancels a specified notification
     *
     * @param context The current {@link Context}
     * @param id      The ID of the notification to be canceled
     */
    public static void cancelNotification(Context context, int id) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // For example, passing 989898 removes the current water reminder. An id that is
                // not showing has no effect.
                notificationManager.cancel(id);
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Removes every notification this app has posted, including the reminder (989898) and the info
     * notification (782345). Failures are dropped.
     */
    public static void cancelAllNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Gets a notification sound {@link Uri} based on the {@link PreferenceStore} setting
     */
    private static Uri getNotificationSoundUri(Context context) {
        try {
            PreferenceStore store = new PreferenceStore();
            String defaultRingtone = store.getNotificationRingtone(context);
            if (defaultRingtone != null && !defaultRingtone.equalsIgnoreCase("")) {
                // Without read permission the stored URI is set aside entirely rather than passed
                // to the notification.
                if (StoragePermissions.hasReadStoragePermission(context)) {
                    return Uri.parse(defaultRingtone);
                } else {
                    return Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
                }

            } else {
                return Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
            }
        } catch (Exception e) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
        }
    }
}
