/*
 * Runs the home screen, which shows today's drinks as a four-column grid of beverage buttons, a
 * progress bar, the goal, drunk and remaining amounts, and the next alarm text. It is the passive
 * view of ReminderPresenter: taps, menu picks and dialog answers go to the presenter, and the
 * presenter calls back through the ReminderView methods here to fill views, open screens, show
 * dialogs and ads, and log analytics. Local broadcasts from other screens make the presenter
 * reload. Setup follows the lifecycle: onAttach stores the host and its listener casts, onCreate
 * registers the receiver, onCreateView binds views and builds the presenter, and onResume loads
 * data.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;
import com.zenvolio.reminder.AdFreeVersionActivity;
import com.zenvolio.reminder.HistoryDailyActivity;
import com.zenvolio.reminder.MainActivity;
import com.zenvolio.reminder.MyApplication;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.adapter.WaterIntakeAdapter;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.d.showcase.IntakeShowcase;
import com.zenvolio.reminder.d.showcase.NextAlarmShowcase;
import com.zenvolio.reminder.d.showcase.ShowcaseBase;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.StoragePermissions;
import com.zenvolio.reminder.dialog.EditSelectionDialog;
import com.zenvolio.reminder.dialog.GoalCompletionAdDialog;
import com.zenvolio.reminder.dialog.GoalCompletionDialog;
import com.zenvolio.reminder.dialog.TargetDisplayDialog;
import com.zenvolio.reminder.dialog.ThemePickerDialog;
import com.zenvolio.reminder.launcher.ValueTaskLauncher;
import com.zenvolio.reminder.model.IntPair;
import com.zenvolio.reminder.presenter.ReminderPresenter;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ReminderPresenter.ReminderView, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must match for the
     * values to arrive.
     */
    private static final String EXTRA_THEME_INT = "themeInt";
    private static final String EXTRA_FIRST_LAUNCH = "firstLaunch";
    /**
     * Set in onAttach and cleared in onDetach. Most calls that reach the host check it through
     * isFragmentReady or isActive before using it.
     */
    private MainActivity activity;
    private int themeInt;
    private boolean firstLaunch;
    private RecyclerView recyclerView;
    private WaterIntakeAdapter waterAdapter;
    private View waterProgressCard;
    private ProgressBar progressBar;
    private TextView goalValueText;
    private TextView drunkValueText;
    private TextView remainingValueText;
    private TextView goalProgressText;
    private TextView nextAlarmText;

    private IntentFilter intentFilter;
    private InterstitialAd interstitialAd;
    // True while an interstitial request runs on the network it fell back to.
    private boolean adFallback;
    private Menu menu;
    private FrameLayout offerBackground;
    private ReminderPresenter presenter;
    private CardView waterTargetCard;

    private ErrorListener errorListener;
    private TaskKillerListener taskKillerListener;
    private OfferListener offerListener;

    /**
     * Only actions added to intentFilter in onCreate reach this receiver. Most of them run a full
     * presenter.initialize; a reminder change or a time format change only rebuilds the next-alarm
     * text, because the intake data is unchanged.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction() == null) return;
            if (!isFragmentReady()) return;

            // The actions are plain strings, so the spelling here has to match the senders and the
            // filter exactly; an action with a typo is simply ignored.
            if (intent.getAction().equals("action_update_target")) {

                // A target change also updates today's target before the full reload.
                presenter.updateTodayTarget();

                presenter.initialize();

            } else if (intent.getAction().equals("action_update_units")) {
                presenter.initialize();
            } else if (intent.getAction().equals("action_update_intake")) {
                presenter.initialize();
            } else if (intent.getAction().equals("action_delete_intake")) {
                presenter.initialize();
            } else if (intent.getAction().equals("action_restore")) {
                presenter.initialize();
            } else if (intent.getAction().equals("action_reminder_updated")) {
                presenter.loadNextAlarmText();
            } else if (intent.getAction().equals("action_clear_data")) {
                presenter.initialize();
            } else if (intent.getAction().equals("action_time_format_changed")) {
                presenter.loadNextAlarmText();
            }
        }
    };

    /**
     * Shared by every showOfferBadge call. When it runs, it makes the hidden offer item visible,
     * wires its custom action view to the presenter, and may hide the badge background.
     */
    private Runnable showOfferRunnable = new Runnable() {
        @Override
        public void run() {

            // Runs on a Handler post, so the menu item is looked up again here instead of being
            // kept. A menu still not created shows no offer.
            if (menu == null) return;
            MenuItem actionOffer = menu.findItem(R.id.action_offer);

            if (actionOffer == null) return;

            actionOffer.setVisible(true);

            // The item's action view is cast to FrameLayout, so the menu layout has to supply a
            // FrameLayout that contains frameRoundedBackground.
            FrameLayout frameLayout = (FrameLayout) actionOffer.getActionView();

            // Kept in a field so that hideOfferBadge can hide the badge later without searching
            // the menu again.
            offerBackground = (FrameLayout) frameLayout.findViewById(R.id.frameRoundedBackground);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onOfferClicked();
                }
            });

            // The badge background stays hidden when the presenter reports the offer was clicked.
            if (presenter != null && presenter.isOfferClicked()) {
                offerBackground.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Does nothing when no options menu has been created yet. Once the item is removed,
     * showOfferRunnable finds no item and returns early.
     */
    public void removeOfferItem() {

        if (menu == null) return;

        menu.removeItem(R.id.action_offer);
    }

    /**
     * Opens the theme picker preset to the current theme. A chosen theme is applied by restarting
     * the host activity, not by restyling views in place.
     */
    private void showThemeDialog() {

        if (!isFragmentReady()) return;

        ThemePickerDialog themePickerDialog = ThemePickerDialog.newInstance(themeInt);
        themePickerDialog.setListener(new ThemePickerDialog.ThemeSelectionListener() {
            @Override
            public void onThemeSelected(int theme) {

                // The activity is finished and then started again from its own intent, with the
                // chosen theme in the proThemeInt extra, so the theme is read when the new
                // instance is created.
                activity.finish();

                Intent intent = activity.getIntent();
                intent.putExtra("proThemeInt", theme);

                // TaskStackBuilder starts the intent as a fresh task, so the restarted activity
                // does not sit on top of the finished one.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
                stackBuilder.addNextIntent(intent);
                stackBuilder.startActivities();
            }
        });

        themePickerDialog.show(activity.getSupportFragmentManager(), "themeDialog");

    }

    public interface ErrorListener {
        void showSnackbar(int errorMessageRes);
    }

    public interface OfferListener {
        void onOfferAccepted();
    }

    public interface TaskKillerListener {
        void onShowSteps();
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the arguments through a Bundle and not a constructor, because the framework
     * re-creates fragments with the empty constructor and restores only the arguments.
     */
    public static HomeFragment newInstance(int themeInt, boolean firstLaunch) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_THEME_INT, themeInt);
        args.putBoolean(EXTRA_FIRST_LAUNCH, firstLaunch);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // on this fragment.
        setHasOptionsMenu(true);

        // With no arguments the fields keep Java defaults: theme 0 and not a first launch.
        Bundle args = getArguments();
        if (args != null) {
            themeInt = args.getInt(EXTRA_THEME_INT);
            firstLaunch = args.getBoolean(EXTRA_FIRST_LAUNCH);
        }

        intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_target");
        intentFilter.addAction("action_update_units");
        intentFilter.addAction("action_update_intake");
        intentFilter.addAction("action_delete_intake");
        intentFilter.addAction("action_time_format_changed");
        intentFilter.addAction("action_restore");
        intentFilter.addAction("action_reminder_updated");
        intentFilter.addAction("action_clear_data");

        // Uses the activity field, which onAttach sets because the framework attaches a fragment
        // before calling onCreate. The receiver stays registered until onDestroy, so it also
        // receives broadcasts while the view is destroyed; isFragmentReady in onReceive is the
        // guard for that.
        LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver, intentFilter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Stored for showOfferRunnable and removeOfferItem, which run outside this callback.
        this.menu = menu;

        inflater.inflate(R.menu.activity_main_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        waterProgressCard = view.findViewById(R.id.cardWaterProgress);
        waterTargetCard = (CardView) view.findViewById(R.id.cardWaterTarget);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        goalProgressText = (TextView) view.findViewById(R.id.txtGoalProgress);

        goalValueText = (TextView) view.findViewById(R.id.txtGoalValue);
        drunkValueText = (TextView) view.findViewById(R.id.txtDrunkValue);
        remainingValueText = (TextView) view.findViewById(R.id.txtRemainingValue);
        nextAlarmText = (TextView) view.findViewById(R.id.txtNextAlarm);

        // Turns off the grid's own nested scrolling so the list scrolls together with the
        // surrounding layout.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Selecting the TextView lets a marquee ellipsize setting scroll a long alarm message.
        nextAlarmText.setSelected(true);
        nextAlarmText.setOnClickListener(this);
        waterProgressCard.setOnClickListener(this);
        waterTargetCard.setOnClickListener(this);

        // A new presenter is built each time the view is created, and it reports back through this
        // fragment's ReminderView methods.
        presenter = new ReminderPresenter(this, new ValueTaskLauncher(), new PreferenceStore());

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        intentFilter = null;

        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onDestroyView() {

        // The presenter's rating prompt is released before the views are released, so it cannot
        // update views that are being nulled below.
        presenter.disposeRatingPrompt();

        super.onDestroyView();

        // Views are dropped when the view hierarchy goes away, while the fragment instance and
        // presenter may live on. Setters such as showAmounts and showProgress assume these fields
        // are set again by a later onCreateView.
        recyclerView = null;
        waterAdapter = null;

        progressBar = null;
        nextAlarmText = null;
        drunkValueText = null;
        remainingValueText = null;
        goalValueText = null;
        goalProgressText = null;
        
        if (waterProgressCard != null) {
            // Clearing the click listener removes the view's reference back to this fragment
            // before the field is dropped.
            waterProgressCard.setOnClickListener(null);
            waterProgressCard = null;
        }

        if (waterTargetCard != null) {
            waterTargetCard.setOnClickListener(null);
            waterTargetCard = null;
        }

        // Releases any Facebook interstitial that is still loading or loaded, so its listener
        // cannot fire after the views are gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
        errorListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Settings goes through the presenter, while the theme dialog is handled here directly.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            presenter.onSettingsClicked();
            return true;
        } else if (id == R.id.action_theme) {
            showThemeDialog();
            return true;
        }

        // Items that are not handled here go to the default handling, so the host activity can
        // still act on them.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Runs each time the menu is prepared. The presenter decides whether the offer badge is
        // due and calls showOfferBadge if so.
        presenter.showOfferBadgeIfDue();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the screen comes back, so changes made in Settings or History show
        // without a broadcast.
        if (presenter != null) {
            presenter.initialize();
        }

    }

    @Override
    public void showTargetDialog(String target, boolean isMl) {

        if (!isFragmentReady()) return;

        TargetDisplayDialog targetDisplayDialog = TargetDisplayDialog.newInstance(target, isMl);
        targetDisplayDialog.setListener(new TargetDisplayDialog.TargetListener() {
            @Override
            public void onTargetConfirmed() {
                showTargetTooltip();
            }
        });

        // Showing a dialog fragment can throw, for example after the activity has saved its state.
        // The error is logged and no target dialog appears.
        try {
            targetDisplayDialog.show(activity.getSupportFragmentManager(), "target");
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }

    }

    @Override
    public void showProgress(int progress) {
        // One value drives both the bar and the formatted percentage label, so the two always
        // agree.
        progressBar.setProgress(progress);
        goalProgressText.setText(String.format(getString(R.string.today_progress), progress));
    }

    @Override
    public void showEditDialog(double amount, final int beverageId, int drawable, String unit,
                               final int position) {

        // When the user confirms, beverageId and position are captured with the new amount, so the
        // presenter saves the right entry and then calls updateIntakeAmount for that one grid
        // cell.
        final EditSelectionDialog editSelectionDialog = EditSelectionDialog.newInstance(amount, drawable, unit);
        editSelectionDialog.setListener(
                new EditSelectionDialog.SelectionListener() {
                    @Override
                    public void onAmountSet(double newAmount) {
                        presenter.saveIntake(beverageId, position, newAmount);
                    }
                });

        editSelectionDialog.show(activity.getSupportFragmentManager(), "Edit");

    }

    @Override
    public void updateIntakeAmount(int position, double detailAmount) {
        // Updates one adapter position instead of rebuilding the grid; this needs showIntakes to
        // have created waterAdapter first.
        waterAdapter.updateAmount(position, detailAmount);
    }

    @Override
    public void showAmounts(String dailyTarget, String drunk, String remaining) {
        goalValueText.setText(dailyTarget);
        drunkValueText.setText(drunk);
        remainingValueText.setText(remaining);
    }

    @Override
    public void showOfferDialog(final boolean fromMenu) {

        // Both checks are needed: isAdded covers the fragment's attachment state, and the local
        // copy of activity guards against onDetach clearing the field.
        if (!isAdded() || getActivity() == null) return;

        MainActivity mainActivity = activity;

        if (mainActivity == null) return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);
        dialogBuilder.setTitle(R.string.offer_title);
        dialogBuilder.setMessage(R.string.offer_message);
        dialogBuilder.setPositiveButton(R.string.offer_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // fromMenu is passed back so the presenter can tell a menu-opened offer from an
                // automatic one.
                presenter.onOfferAccepted(fromMenu);
            }
        });
        dialogBuilder.setNegativeButton(R.string.offer_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onOfferDeclined(fromMenu);
            }
        });

        Dialog dialog = dialogBuilder.create();
        // Not cancelable, so the dialog closes only through a button, and exactly one of
        // onOfferAccepted or onOfferDeclined is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showNextAlarmText(String message) {
        nextAlarmText.setText(message);
    }

    @Override
    public void showTaskKillerDialog() {

        if (!isFragmentReady()) return;

        Spanned htmlSteps;

        // The two-argument fromHtml exists only from Android N on; older versions use the
        // one-argument form, which renders the same legacy HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlSteps = Html.fromHtml(getString(R.string.ask_if_task_killer_steps_followed),
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlSteps = Html.fromHtml(getString(R.string.ask_if_task_killer_steps_followed));
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle(R.string.reminders_not_working_title);
        alertDialogBuilder.setMessage(htmlSteps);
        alertDialogBuilder.setPositiveButton(R.string.show_task_killer_steps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The host may be detached by the time the button is pressed, so the listener is
                // checked first.
                if (taskKillerListener != null) {
                    taskKillerListener.onShowSteps();
                }
            }
        });

        alertDialogBuilder.create().show();
    }

    @Override
    public void showError() {
        errorListener.showSnackbar(R.string.unexpected_error);
    }

    @Override
    public void showIntakes(List<Beverage> beverages) {

        // Each call builds a new adapter from the given list and replaces the old one, so the
        // three listeners are attached again every time.
        waterAdapter = new WaterIntakeAdapter(activity, beverages);
        waterAdapter.setClickListener(new WaterIntakeAdapter.OnIntakeClickListener() {
            @Override
            public void onIntakeClick(double drinkAmount, int intakeType) {
                presenter.addIntake(drinkAmount, intakeType);
            }
        });
        waterAdapter.setLongClickListener(new WaterIntakeAdapter.OnIntakeLongClickListener() {
            @Override
            public void onIntakeLongClick(int beverageId, double amount, int drawable, int position) {
                presenter.editIntake(beverageId, amount, drawable, position);
            }
        });
        waterAdapter.setProIntakeClickListener(new WaterIntakeAdapter.OnProIntakeClickListener() {
            @Override
            public void onProIntakeClick() {
                presenter.onProIntakeClick();
            }
        });

        recyclerView.setAdapter(waterAdapter);
        // Four columns: nine beverages, for example, fill two full rows and one cell of a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity that also implements ErrorListener, TaskKillerListener
        // and OfferListener; any other host fails here with a ClassCastException. On newer
        // platforms the framework's onAttach(Context) also calls onAttach(Activity), so both
        // overloads may run and assign the same values.
        activity = (MainActivity) context;
        errorListener = (ErrorListener) context;
        taskKillerListener = (TaskKillerListener) context;
        offerListener = (OfferListener) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        errorListener = (ErrorListener) activity;
        taskKillerListener = (TaskKillerListener) activity;
        offerListener = (OfferListener) activity;
    }

    @Override
    public boolean isOnline() {
        // Reports offline when the fragment is detached, so the presenter never starts a network
        // step without a context.
        return activity != null && AppUtils.isNetworkConnected(activity);
    }

    @Override
    public void openSettings() {
        // Settings receives the current theme and today's drunk and target amounts read from the
        // presenter when this is called.
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("proThemeInt", themeInt);
        intent.putExtra("drunkIntake", presenter.getDrunkIntake());
        intent.putExtra("targetIntake", presenter.getTargetIntake());
        startActivity(intent);
    }

    @Override
    public void openDndSettings() {
        // Builds the same intent as openSettings, with no caller extra.
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("proThemeInt", themeInt);
        intent.putExtra("drunkIntake", presenter.getDrunkIntake());
        intent.putExtra("targetIntake", presenter.getTargetIntake());
        startActivity(intent);
    }

    /**
     * Same as openSettings, except that caller 1 is passed along. openReminderSettings passes 3.
     */
    @Override
    public void openTargetSettings() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("caller", 1);
        intent.putExtra("proThemeInt", themeInt);
        intent.putExtra("drunkIntake", presenter.getDrunkIntake());
        intent.putExtra("targetIntake", presenter.getTargetIntake());
        startActivity(intent);
    }

    @Override
    public void openReminderSettings() {
        // Caller 3 tells SettingsActivity which entry point opened it, as caller 1 does for the
        // target.
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("caller", 3);
        intent.putExtra("proThemeInt", themeInt);
        intent.putExtra("drunkIntake", presenter.getDrunkIntake());
        intent.putExtra("targetIntake", presenter.getTargetIntake());
        startActivity(intent);
    }

    @Override
    public void logTargetAchieved() {
        AppUtils.logAnalyticsEvent(activity, getString(R.string.event_target_achieved), null);
    }

    @Override
    public void saveOfferTime() {
        // Saves the moment the offer was shown, in epoch milliseconds.
        new PreferenceStore().setLastOffer(activity, System.currentTimeMillis());
    }

    @Override
    public void logRemindersStopped() {
        AppUtils.logAnalyticsEvent(activity, getString(R.string.event_reminders_stopped_working), null);
    }

    @Override
    public void requestStoragePermission() {
        // Asks only when write access is missing, so a user who has granted it is not prompted
        // again.
        if (!StoragePermissions.hasWriteStoragePermission(activity)) {
            StoragePermissions.requestWriteStoragePermission(activity, 222);
        }
    }

    @Override
    public void openTodayHistory() {
        // open history date with current date
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH starts at zero and is passed on unchanged: on 5 March the extras are day
        // 5, month 2 and the current year.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        Intent intent = new Intent(activity, HistoryDailyActivity.class);

        intent.putExtra("day", day);
        intent.putExtra("month", month);
        intent.putExtra("year", year);
        intent.putExtra("proThemeInt", themeInt);

        startActivity(intent);
    }

    @Override
    public void showStartAppInterstitial(final boolean halfWayAd) {

        // Guards every entry, including the fallback from the Facebook listener, so no ad is
        // requested for a fragment that has left its activity.
        if (activity == null || !isFragmentReady()) return;

        final StartAppAd startAppAd = new StartAppAd(activity);

        AdPreferences adPreferences = new AdPreferences();
        // Asks StartApp for non-video interstitials only.
        adPreferences.setType(com.startapp.android.publish.adsCommon.Ad.AdType.NON_VIDEO);
        // If StartApp fails, the request passes to the Facebook interstitial, and a Facebook error
        // passes it here. A failure on the second network ends the request.
        startAppAd.loadAd(adPreferences, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                if (!HomeFragment.this.isFragmentReady()) return;
                adFallback = false;
                // The label passed to showAd tells the two placements apart in StartApp's
                // reporting.
                String label = halfWayAd ? "Half way Interstitial" : "Daily Target Achieved";
                startAppAd.showAd(label);

                // Only the half-way ad is reported to the presenter; the target-achieved ad is
                // not.
                if (halfWayAd && activity != null) {
                    presenter.onHalfwayAdShown();
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                if (!HomeFragment.this.isFragmentReady()) return;
                // Trace from adFallback false: StartApp fails, the flag becomes true, and Facebook
                // is tried; Facebook then fails, the flag goes back to false, and nothing more is
                // requested. If Facebook was tried first, the same toggle allows one StartApp
                // attempt and then stops.
                adFallback = !adFallback;
                if (adFallback) showFacebookInterstitial(halfWayAd);
            }
        });

    }

    @Override
    public void showFacebookInterstitial(final boolean halfWayAd) {

        if (activity == null || !isFragmentReady()) return;

        // Only the newest interstitial is kept, and the previous one is destroyed before its
        // reference is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (!HomeFragment.this.isFragmentReady()) return;
                // Same toggle as StartApp's failure path: a first failure switches to StartApp,
                // and a second failure in the same chain stops with the flag reset to false.
                adFallback = !adFallback;
                if (adFallback) showStartAppInterstitial(halfWayAd);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!HomeFragment.this.isFragmentReady()) return;
                adFallback = false;
                // The ad is shown as soon as it loads. A success resets adFallback, so the next
                // request can use its one fallback again.
                interstitialAd.show();

                if (halfWayAd && activity != null) {
                    presenter.onHalfwayAdShown();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public AppCompatActivity getActivityForPresenter() {
        // Returns the host as an AppCompatActivity, or null once onDetach has run.
        return activity;
    }

    @Override
    public void showGoalDialog() {

        if (!isFragmentReady()) return;

        final GoalCompletionDialog goalCompletionDialog = GoalCompletionDialog.newInstance();
        // Uses the framework fragment manager, not the support one used by the target and edit
        // dialogs.
        goalCompletionDialog.show(activity.getFragmentManager(), "goal");
    }

    @Override
    public void showGoalWithAd(int adNetworkType) {
        // adNetworkType comes from the presenter, typically from getGoalCompletionAdConfig.
        final GoalCompletionAdDialog goalCompletionAdDialog = GoalCompletionAdDialog.newInstance(adNetworkType);
        goalCompletionAdDialog.show(activity.getFragmentManager(), "goal_with_ad");
    }

    @Override
    public void startOfferPurchase() {
        // Purchasing is left to the host activity through OfferListener; this fragment only
        // forwards the request.
        if (offerListener != null) {
            offerListener.onOfferAccepted();
        }
    }

    @Override
    public void showOfferBadge() {
        if (!isActive() || getActivity() == null) return;

        // new Handler() binds to the calling thread's Looper, so this has to run on a thread that
        // has one, such as the main thread.
        final Handler handler = new Handler();
        if (menu == null) {
            // wait 750 ms for the menu and then post
            handler.postDelayed(showOfferRunnable, 750);
        } else {
            // post immediately
            handler.post(showOfferRunnable);
        }

    }

    @Override
    public boolean isActive() {
        // The presenter-facing check. Unlike isFragmentReady, it does not consult getActivity.
        return isAdded() && activity != null;
    }

    @Override
    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    @Override
    public IntPair getGoalCompletionAdConfig() {
        // A new pair is returned whenever the activity, the remote config or the JSON is missing
        // or malformed.
        IntPair result = new IntPair();

        if (activity == null) return result;
        FirebaseRemoteConfig remoteConfig = ((MyApplication) activity.getApplication()).getRemoteConfig();

        if (remoteConfig == null) return result;

        String jsonOfferString = remoteConfig.getString("goalCompletionAd");

        if (jsonOfferString == null) return result;

        try {
            // Both ints must parse before result is replaced, so a JSON value with adType but no
            // adNetworkType still returns the untouched initial pair, never a half-filled one.
            JSONObject jsonObject = new JSONObject(jsonOfferString);
            int adType = jsonObject.getInt("adType");
            int adNetworkType = jsonObject.getInt("adNetworkType");
            result = new IntPair();
            result.setFirst(adType);
            result.setSecond(adNetworkType);
        } catch (JSONException ignored) {
        }

        return result;
    }

    @Override
    public IntPair getHalfwayAdConfig() {
        // Only the network type is read, into the second slot; the first slot stays as a new
        // IntPair leaves it.
        IntPair result = new IntPair();

        if (activity == null) return result;
        FirebaseRemoteConfig remoteConfig = ((MyApplication) activity.getApplication()).getRemoteConfig();

        if (remoteConfig == null) return result;

        String jsonOfferString = remoteConfig.getString("halfWayProgressAd");

        if (jsonOfferString == null) return result;

        try {
            JSONObject jsonObject = new JSONObject(jsonOfferString);
            int adNetworkType = jsonObject.getInt("adNetworkType");
            result = new IntPair();
            result.setSecond(adNetworkType);
        } catch (JSONException ignored) {
        }

        return result;
    }

    @Override
    public void saveHalfwayAdTime() {
        // Records when the half-way ad was shown, in epoch milliseconds.
        new PreferenceStore().setLastTimeWhenHalfwayAdShown(activity, System.currentTimeMillis());
    }

    @Override
    public boolean isPro() {
        // Builds a new PremiumStatus from the attached activity on each call and returns its
        // hasAdFreeAccess answer.
        return new PremiumStatus(activity, new PreferenceStore()).hasAdFreeAccess();
    }

    @Override
    public void showProIntakeDialog() {

        if (!isFragmentReady()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(R.string.alert_pro_intake_message);
        // The negative button leads to the ad-free screen, and the current theme is passed so that
        // screen matches; the neutral button only closes the dialog.
        builder.setNegativeButton(R.string.alert_pro_theme_show_pro, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, AdFreeVersionActivity.class);
                intent.putExtra("proThemeInt", themeInt);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void logAddIntake() {
        AppUtils.logAnalyticsEvent(activity, getString(R.string.event_add_intake), null);
    }

    @Override
    public void logOfferMenuItem() {
        AppUtils.logAnalyticsEvent(activity, getString(R.string.event_ofr70_menu_item), null);
    }

    @Override
    public void logOfferAccepted() {
        Bundle bundle = new Bundle();
        // The same offer event is logged with decision 1 for accepted and 0 for declined.
        bundle.putInt(getString(R.string.event_parameter_decision), 1);
        AppUtils.logAnalyticsEvent(activity, getString(R.string.event_ofr70), bundle);
    }

    @Override
    public void logOfferDeclined() {
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.event_parameter_decision), 0);
        AppUtils.logAnalyticsEvent(activity, getString(R.string.event_ofr70), bundle);
    }

    @Override
    public void hideOfferBadge() {
        // The badge background exists only after showOfferRunnable has run, so before that this
        // does nothing.
        if (offerBackground != null) {
            offerBackground.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves all three clickable views and dispatches on the view id given in
     * onCreateView.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cardWaterProgress) {
            presenter.onProgressClicked();
        } else if (v.getId() == R.id.cardWaterTarget) {
            presenter.onTargetClicked();
        } else if (v.getId() == R.id.txtNextAlarm) {
            if (presenter != null) {
                presenter.onNextAlarmClicked();
            }
        }
    }

    /**
     * Starts the onboarding tooltips after the target dialog is confirmed. The intake tooltip
     * points at the first grid cell, and dismissing it leads to the next-alarm tooltip.
     */
    private void showTargetTooltip() {

        if (!isFragmentReady()) return;

        View view = findFirstWaterView();

        // With an empty grid or no laid-out cells, the intake step is skipped and the chain moves
        // straight to the next-alarm tooltip.
        if (view == null) {
            showNextAlarmTooltip();
            return;
        }

        ShowcaseBase showcaseBase = new IntakeShowcase(activity, view);
        showcaseBase.show();
        showcaseBase.setDismissListener(new ShowcaseBase.DismissListener() {
            @Override
            public void onDismiss() {
                showNextAlarmTooltip();
            }
        });

    }

    private void showNextAlarmTooltip() {

        if (!isFragmentReady()) return;

        if (nextAlarmText == null) return;

        // Last step of the chain, so its dismiss listener has nothing to start.
        ShowcaseBase showcaseBase = new NextAlarmShowcase(activity, nextAlarmText);
        showcaseBase.show();
        showcaseBase.setDismissListener(new ShowcaseBase.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Returns the first child attached to the layout manager, which is the top-left visible cell,
     * or null at any missing step.
     */
    private View findFirstWaterView() {
        if (recyclerView == null) return null;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) return null;

        View first = layoutManager.getChildAt(0);

        if (first == null) return null;

        RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(first);

        if (viewHolder == null) return null;

        // The grid holds only WaterIntakeAdapter holders, so any other holder type would fail this
        // cast.
        WaterIntakeAdapter.WaterIntakeViewHolder intakeViewHolder = (WaterIntakeAdapter.WaterIntakeViewHolder) viewHolder;

        return intakeViewHolder.itemView;
    }

    /**
     * Stricter than isActive: it needs the stored host, the framework's activity and the added
     * state together, and it guards the receiver, the dialogs and the ad callbacks.
     */
    private boolean isFragmentReady() {
        return activity != null && getActivity() != null && isAdded();
    }
}
