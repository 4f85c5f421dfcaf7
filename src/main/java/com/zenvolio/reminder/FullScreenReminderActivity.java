/*
 * Full-screen drink reminder, serving as a passive view that FullScreenPresenter drives through
 * the FullScreenView methods. onCreate picks the theme, builds the presenter and calls start with
 * whether the task came from history. The presenter then uses these methods to bind views, read
 * preferences, play or vibrate, fill labels and record drinks. The billing client connected in
 * bindViews reports purchases to the presenter, which checks them through isOwned and isSuccess
 * and stores flags via handleResult. The handler, mediaPlayer and vibrator fields act as running
 * flags through their null state. Both the 15-second stop timer and ringtone completion call back
 * into the presenter.
 */
package com.zenvolio.reminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.StoragePermissions;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.database.helper.ImportanceFacts;
import com.zenvolio.reminder.database.BillingKeys;
import com.zenvolio.reminder.database.PurchaseVerifier;
import com.zenvolio.reminder.presenter.FullScreenPresenter;
import com.zenvolio.reminder.launcher.TaskLauncher;

import java.util.List;

/**
 * Full-screen reminder acting as the view for FullScreenPresenter.
 */
public class FullScreenReminderActivity
        extends BaseAdActivity
        implements FullScreenPresenter.FullScreenView {
    private TextView waterImportanceText;
    private TextView alarmReasonText;
    private TextView remainingValueText;
    private TextView targetValueText;
    private TextView intake1Text;
    private TextView intake2Text;
    private TextView intake3Text;
    private TextView proText1;
    private TextView proText2;
    private TextView proText3;
    private ImageView intake1Image;
    private ImageView intake2Image;
    private ImageView intake3Image;
    /**
     * Created in onCreate; resetTask, the billing listeners and the player callbacks all call it
     * and assume it is set.
     */
    private FullScreenPresenter presenter;
    /**
     * Non-null only while a stop timer is pending; isStopTimerRunning reads exactly this.
     */
    private Handler handler;
    /**
     * Runs 15 s after startStopTimer. Clearing handler first makes isStopTimerRunning false before
     * the presenter resumes.
     */
    Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            handler = null;
            presenter.onResume();
        }
    };
    private Button drinkButton;
    /**
     * Null when no ringtone has been started or after releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Passed to each presenter click handler, and it suppresses the analytics event in onCreate.
     */
    private boolean isFromSettings;
    private PremiumStatus themeAccess;
    private Vibrator vibrator;
    private SharedPreferences preferences;
    private BillingClient billingClient;
    /**
     * Purchase updates are forwarded with their raw response code; the presenter decides success
     * through isSuccess.
     */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            presenter.onProductsQueried(responseCode, purchases);
        }
    };
    private BillingClientStateListener billingListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int billingResponse) {
            // Purchases are queried only once setup has finished, and the list is passed along
            // whatever billingResponse is.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
            presenter.onPurchasesQueried(billingResponse, purchasesResult.getPurchasesList());
        }

        @Override
        public void onBillingServiceDisconnected() {
            // A lost billing connection is passed on to the presenter, which does nothing with it.
            presenter.onBillingDisconnected();
        }
    };

    @Override
    public void showStopLabel() {
        drinkButton.setText(getString(R.string.stop));
    }

    @Override
    public void releasePlayer() {
        // The player is stopped only while playing, then always released. Nulling the field makes
        // isPlaying false afterwards.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void clearAlarmReason() {
        alarmReasonText.setText("");
    }

    @Override
    public String getIntake3Id() {
        // When nothing is stored, slots 1, 2 and 3 default to the ids "3", "4" and "5".
        return preferences.getString(getString(R.string.key_notification_intake_id_3), "5");
    }

    @Override
    public void openAdFreeVersion() {
        startActivity(new Intent(this, AdFreeVersionActivity.class));
    }

    @Override
    public double getTargetIntake() {
        // The target is stored as the raw long bits of a double, so it is read with getLong and
        // converted back; unset gives 0.0.
        return Double.longBitsToDouble(preferences.getLong("total_intake",
                Double.doubleToLongBits(0)));
    }

    @Override
    public void cancelStopTimer() {
        // Removing the callbacks drops the pending resetTask, so presenter.onResume is not called
        // by the timer.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void showAddFailed() {
        Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeAndFinish() {
        finish();
    }

    @Override
    public boolean isSilentMode() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Only the silent ringer mode counts; both vibrate and normal give false.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                return false;
            case AudioManager.RINGER_MODE_SILENT:
                return true;
            case AudioManager.RINGER_MODE_VIBRATE:
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean isVibrateMode() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Only the vibrate ringer mode gives true.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                return false;
            case AudioManager.RINGER_MODE_SILENT:
                return false;
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showProLabels() {
        proText1.setVisibility(View.VISIBLE);
        proText2.setVisibility(View.VISIBLE);
        proText3.setVisibility(View.VISIBLE);
    }

    @Override
    public int getIntake1Icon() {
        // A beverage of the stored type, default index 6, is built with amount 100 only to get its
        // notification icon.
        int index1 = preferences.getInt(getString(R.string.key_notification_intake_type_1), 6);
        return BeverageFactory.createBeverage(index1, 100).getNotificationDrawable();
    }

    @Override
    public String getIntake1Id() {
        return preferences.getString(getString(R.string.key_notification_intake_id_1), "3");
    }

    @Override
    public void startVibration() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // No delay, vibrate 100 ms, pause 1000 ms. Repeat index 0 loops the pattern until
            // stopVibration cancels it.
            long[] patt = new long[]{0, 100, 1000};
            vibrator.vibrate(patt, 0);
        }
    }

    @Override
    public int getIntake3Icon() {
        // Same lookup as slot 1, with a default type index of 4.
        int index3 = preferences.getInt(getString(R.string.key_notification_intake_type_3), 4);
        return BeverageFactory.createBeverage(index3, 100).getNotificationDrawable();
    }

    @Override
    public boolean ringsWhenVibrate() {
        return preferences.getBoolean(getString(R.string.key_ring_when_vibrate), false);
    }

    @Override
    public String getRingtoneUri() {
        try {
            // get the ringtone uri
            String ringtoneUri = preferences.getString(getString(R.string.key_full_screen_ringtone), "");

            // fall back to the bundled sound when no ringtone is set
            if (ringtoneUri == null || ringtoneUri.equalsIgnoreCase("")) {
                return "android.resource://" + this.getPackageName() + "/2131689472";
            }

            // a custom ringtone is only used when the storage permission is granted
            if (!StoragePermissions.hasReadStoragePermission(this)) {
                return "android.resource://" + this.getPackageName() + "/2131689472";
            }

            return ringtoneUri;
        } catch (Exception ex) {
            // Any failure while reading the preference or checking the permission also falls back
            // to the bundled sound.
            return "android.resource://" + this.getPackageName() + "/2131689472";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        themeIndex = intent.getIntExtra("proThemeInt", -1);
        // -1 means no theme extra was given, so the saved theme is used.
        if (themeIndex == -1) {
            themeIndex = new PreferenceStore().getTheme(this);
        }

        // determine if we came from the settings activity
        isFromSettings = intent.getBooleanExtra("isFromSettings", false);
        // Set, like themeIndex, before super.onCreate runs.
        openedFromNotification = true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_notification);

        // get the preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // whether the activity was launched from the recent tasks list
        boolean fromHistory = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;

        presenter = new FullScreenPresenter(this, new TaskLauncher());
        // The presenter starts only after the layout is set, so its view calls can find the views.
        presenter.start(fromHistory);

        // Backs isConnected and isBannerLoaded.
        themeAccess = new PremiumStatus(this, new PreferenceStore());

        if (!isFromSettings) {
            // log events
            AppUtils.logAnalyticsEvent(this, getString(R.string.event_full_screen_notification), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Destruction is passed to the presenter as onStop.
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    public boolean isStopTimerRunning() {
        return handler != null;
    }

    @Override
    public void promptTrial() {
        // Marks the intake-from-notification flag true; apply writes it asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getString(R.string.key_intake_from_notification), true);
        editor.apply();
    }

    @Override
    public void promptMonthly() {
        // Marks the no-ad flag true.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getString(R.string.key_no_ad), true);
        editor.apply();
    }

    @Override
    public void playRingtone(String url) {
        // A new player is made on each call, on the music stream.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts from the prepared callback rather than right after prepare
                // returns.
                mp.start();
            }

        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the sound ends, the presenter is asked to restart its cycle.
                presenter.onRestart();
            }
        });

        try {
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.prepare();
        } catch (Exception ex) {
            // A bad URI or prepare failure is only logged; the player stays non-null but is not
            // playing, so isPlaying gives false.
            AppUtils.logException(ex, "", url);
        }
    }

    @Override
    public boolean ringsWhenSilent() {
        return preferences.getBoolean(getString(R.string.key_ring_when_silent), false);
    }

    @Override
    public boolean isVibrateOn() {
        return preferences.getBoolean(getString(R.string.key_vibrate), false);
    }

    @Override
    public boolean isConnected() {
        return themeAccess.hasNotificationIntake();
    }

    @Override
    public void hideProLabels() {
        proText1.setVisibility(View.INVISIBLE);
        proText2.setVisibility(View.INVISIBLE);
        proText3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setImportanceText(String text) {
        waterImportanceText.setText(text);
    }

    @Override
    public void promptLifetime() {
        SharedPreferences.Editor editor = preferences.edit();
        // Marks the pro flag true.
        editor.putBoolean(getString(R.string.key_pro), true);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes through super first, then the presenter is told onDestroy.
        presenter.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored with setIntent, so getIntent still returns the first launch
        // intent.
        presenter.onNewIntent();
    }

    @Override
    public void stopVibration() {
        if (vibrator != null) {
            // Cancelling ends the repeating pattern started in startVibration.
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public boolean isMl() {
        // ml only when the stored unit equals the default unit string; an unset unit therefore
        // counts as ml.
        String unit = preferences.getString(getString(R.string.key_glass_capacity_unit), getString(R.string.default_intake_unit));
        if (unit.equals(getString(R.string.default_intake_unit))) {
            return true;
        }
        return false;
    }

    @Override
    public void showBanner() {
        refreshAds();
    }

    @Override
    public void showSilentModeReason() {
        alarmReasonText.setText(getString(R.string.no_reminder_in_silent_mode));
    }

    @Override
    public String getImportanceText() {
        return ImportanceFacts.getRandomText(this);
    }

    @Override
    public void showDrinkLabel() {
        drinkButton.setText(getString(R.string.notification_action_drink));
    }

    @Override
    public boolean isShowReminderOn() {
        return preferences.getBoolean(getString(R.string.key_show_reminder), false);
    }

    @Override
    public void showVibrateModeReason() {
        alarmReasonText.setText(getString(R.string.no_reminder_in_vibrate_mode));
    }

    @Override
    public String getIntake2Id() {
        return preferences.getString(getString(R.string.key_notification_intake_id_2), "4");
    }

    @Override
    public void snooze() {
        // Every notification is cleared before the snooze alarm is set.
        NotificationHelper.cancelAllNotifications(this);
        ReminderAlarmManager.snooze(this);
    }

    @Override
    public void promptYearly() {
        SharedPreferences.Editor editor = preferences.edit();
        // Marks the themes-access flag true.
        editor.putBoolean(getString(R.string.key_themes_access), true);
        editor.apply();
    }

    @Override
    public void setTargetLabel(String label) {
        targetValueText.setText(label);
    }

    @Override
    public void setIntake1Label(String label) {
        intake1Text.setText(label);
    }

    @Override
    public boolean isBannerLoaded() {
        return themeAccess.hasAdFreeAccess();
    }

    @Override
    public void setIntake3Icon(int drawableRes) {
        intake3Image.setImageResource(drawableRes);
    }

    @Override
    public void setIntake2Label(String label) {
        intake2Text.setText(label);
    }

    @Override
    public void setIntake3Label(String label) {
        intake3Text.setText(label);
    }

    @Override
    public void setRemainingLabel(String label) {
        remainingValueText.setText(label);
    }

    @Override
    public int getIntake2Icon() {
        int index2 = preferences.getInt(getString(R.string.key_notification_intake_type_2), 2);
        return BeverageFactory.createBeverage(index2, 100).getNotificationDrawable();
    }

    @Override
    public void setIntake2Icon(int drawableRes) {
        intake2Image.setImageResource(drawableRes);
    }

    @Override
    public void setIntake1Icon(int drawableRes) {
        intake1Image.setImageResource(drawableRes);
    }

    @Override
    public void showError() {
        // The message stays until dismissed; coordinatorLayout must already be bound by bindViews.
        Snackbar snack = Snackbar.make(coordinatorLayout, getString(R.string.unexpected_error), Snackbar.LENGTH_INDEFINITE);
        AppUtils.styleSnackbar(snack, this);
        snack.show();
    }

    @Override
    public void startStopTimer() {
        // isStopTimerRunning stays true until resetTask runs or cancelStopTimer removes the
        // callback.
        handler = new Handler();
        // For example, a call at time t makes resetTask run at t plus 15000 ms, clearing handler
        // and then resuming the presenter.
        handler.postDelayed(resetTask, 15000L);
    }

    @Override
    public void bindViews() {
        waterImportanceText = findViewById(R.id.txtWaterImportance);
        alarmReasonText = findViewById(R.id.txtAlarmDidNotRingReason);
        remainingValueText = findViewById(R.id.txtRemainingValue);
        targetValueText = findViewById(R.id.txtTargetValue);

        intake1Text = findViewById(R.id.txtIntake1);
        intake2Text = findViewById(R.id.txtIntake2);
        intake3Text = findViewById(R.id.txtIntake3);

        proText1 = findViewById(R.id.txtPRO1);
        proText2 = findViewById(R.id.txtPRO2);
        proText3 = findViewById(R.id.txtPRO3);

        intake1Image = findViewById(R.id.imgIntake1);
        intake2Image = findViewById(R.id.imgIntake2);
        intake3Image = findViewById(R.id.imgIntake3);

        drinkButton = findViewById(R.id.btnDrink);
        // These inherited fields are bound here so that attachBannerView and showError can use
        // them.
        bannerContainer = findViewById(R.id.relativeLayoutTop);
        coordinatorLayout = findViewById(R.id.mCoordinatorLayout);

        // set up the billing client
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchasesListener);
        billingClient = builder.build();
        billingClient.startConnection(billingListener);
    }

    @Override
    public void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives a fixed notification_id extra.
        intent.putExtra("notification_id", 989898);
        startActivity(intent);
    }

    public void onClick(View view) {
        // Only these five views are routed to the presenter; any other id is ignored.
        switch (view.getId()) {
            case R.id.btnDrink:
                presenter.onDrinkClicked(isFromSettings);
                break;
            case R.id.btnSnooze:
                presenter.onSnoozeClicked(isFromSettings);
                break;
            case R.id.constraintIntake1:
                presenter.onIntake1Clicked(isFromSettings);
                break;
            case R.id.constraintIntake2:
                presenter.onIntake2Clicked(isFromSettings);
                break;
            case R.id.constraintIntake3:
                presenter.onIntake3Clicked(isFromSettings);
                break;
        }
    }

    @Override
    public double getIntake1Amount(boolean isMl) {
        // Used only when nothing is stored. isMl picks the round default. The value is read
        // as long bits, like total_intake.
        double defaultAmount = isMl ? 150 : 147.867648;
        String key = getString(R.string.key_notification_intake_value_1);
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultAmount)));
    }

    @Override
    public boolean isOwned(Purchase p) {
        try {
            // The purchase JSON and signature are checked against the key from BillingKeys; any
            // exception counts as not owned.
            return PurchaseVerifier.verifyPurchase(BillingKeys.getPublicKey(), p.getOriginalJson(), p.getSignature());
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean isSuccess(int result) {
        // Only response code 0 counts as success.
        return result == 0;
    }

    @Override
    public void handleResult(boolean noAd, boolean themes, boolean pro, boolean intakeFromNotification) {
        SharedPreferences.Editor editor = preferences.edit();
        // All four flags are overwritten together, so passing false clears an earlier true.
        editor.putBoolean(getString(R.string.key_pro), pro);
        editor.putBoolean(getString(R.string.key_no_ad), noAd);
        editor.putBoolean(getString(R.string.key_themes_access), themes);
        editor.putBoolean(getString(R.string.key_intake_from_notification), intakeFromNotification);
        editor.apply();
    }

    @Override
    public double getIntake2Amount(boolean isMl) {
        // The default is used only when nothing is stored, read as long bits like slot 1.
        double defaultAmount = isMl ? 250 : 251.375001;
        String key = getString(R.string.key_notification_intake_value_2);
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultAmount)));
    }

    @Override
    public double getIntake3Amount(boolean isMl) {
        // Same as slot 2, with defaults of 300 or 295.735296.
        double defaultAmount = isMl ? 300 : 295.735296;
        String key = getString(R.string.key_notification_intake_value_3);
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultAmount)));
    }

    @Override
    protected boolean attachBannerView(View banner, int id) {
        // Null until bindViews binds it, so a banner arriving earlier is not attached.
        if (bannerContainer == null) {
            return false;
        } else {
            // Removing the banner first lets the same view be added again, since addView rejects a
            // child that still has a parent.
            bannerContainer.removeView(banner);
            banner.setId(id);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The banner spans the full width and wraps its height.
            bannerContainer.addView(banner, layoutParams);

            return true;
        }
    }
}
