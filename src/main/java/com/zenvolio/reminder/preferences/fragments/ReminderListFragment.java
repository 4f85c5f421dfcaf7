/*
 * Shows the stored reminder times in a RecyclerView and serves as the view that RecordPresenter
 * drives. The presenter is built in onCreateView and asked to load in onActivityCreated. The list
 * comes back through showRecords, which sorts it, builds the adapter and sends each row action
 * back to a presenter method with the row's index. Later results arrive through callbacks that
 * patch the adapter at that index, and failures show a long toast. Time pickers open when the
 * presenter asks for them and hand the chosen hour and minute back to it.
 */
package com.zenvolio.reminder.preferences.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import android.support.v4.content.res.ResourcesCompat;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.adapter.AlarmListAdapter;
import com.zenvolio.reminder.customview.EmptyViewRecyclerView;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.theme.AppTheme;
import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.presenter.RecordPresenter;
import com.zenvolio.reminder.launcher.ItemTaskLauncher;

import java.util.Collections;
import java.util.List;

public class ReminderListFragment extends Fragment implements RecordPresenter.RecordView {

    private AppCompatActivity activity;
    /**
     * theme uses -1 to mean "not given", and onCreate replaces it with the stored theme.
     * backgroundColor holds a color resource id, not a color value, and is resolved only in
     * onCreateView.
     */
    private int theme = -1, backgroundColor = -1;
    private EmptyViewRecyclerView recyclerView;
    private AlarmListAdapter adapter;
    private TextView noRecordView;
    private RecordPresenter presenter;
    /**
     * Read from the arguments and passed unchanged into the RecordPresenter constructor.
     */
    private boolean targetAchieved;

    public ReminderListFragment() {
    }

    /**
     * Both values go into the arguments bundle under "themeInt" and "isTargetAchieved" rather than
     * into fields, because the framework keeps a fragment's arguments when it recreates the
     * fragment.
     */
    public static ReminderListFragment newInstance(int theme, boolean targetAchieved) {

        Bundle args = new Bundle();
        args.putInt("themeInt", theme);
        args.putBoolean("isTargetAchieved", targetAchieved);

        ReminderListFragment fragment = new ReminderListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The presenter reaches the host through this. It is null before onAttach and after onDetach.
     */
    @Override
    public AppCompatActivity getHostActivity() {
        return activity;
    }

    /**
     * Every failure callback from here through showLoadFailed shows the same unexpected_error
     * toast. Only showTimeTaken shows a message of its own.
     */
    @Override
    public void showSwitchFailed() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUpdateFailed() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDeleteFailed() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showWeekdaySwitchFailed() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAddFailed() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showRecordNotFound() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadFailed() {
        Toast.makeText(activity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTimeTaken() {
        Toast.makeText(activity, getString(R.string.reminder_exits), Toast.LENGTH_LONG).show();
    }

    /**
     * Both onAttach overloads store the host so that API levels calling either one are covered.
     * The cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle data = getArguments();

        if (data != null) {
            this.theme = data.getInt("themeInt");
            this.targetAchieved = data.getBoolean("isTargetAchieved");
        }

        // Bundle.getInt returns 0, not -1, for a missing key. So the stored theme is used only
        // when there are no arguments or when -1 was passed in explicitly.
        if (theme == -1) {
            theme = new PreferenceStore().getTheme(activity);
        }

        AppTheme currentTheme = Theme.fromId(theme);

        boolean isLightTheme = currentTheme.isLight();
        // For example, a light theme picks R.color.colorWindowBackground and any other theme picks
        // the dark variant.
        backgroundColor = (isLightTheme) ? R.color.colorWindowBackground : R.color.colorWindowBackgroundDark;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alarm_list, container, false);

        if (view != null) {
            Resources resources = getResources();
            int color = ResourcesCompat.getColor(resources, backgroundColor, null);

            view.setBackgroundColor(color);
            // A clickable root consumes touches on its empty areas, so they do not fall through to
            // views stacked underneath.
            view.setClickable(true);
        }

        recyclerView = (EmptyViewRecyclerView) view.findViewById(R.id.recyclerView);
        noRecordView = (TextView) view.findViewById(R.id.txtNoRecord);

        ItemTaskLauncher taskLauncher = new ItemTaskLauncher();

        // A new presenter is created each time the view is created. It always sees the
        // targetAchieved value from the arguments.
        presenter = new RecordPresenter(this, taskLauncher, targetAchieved);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Records are loaded once the host activity exists. They arrive through showRecords.
        presenter.loadRecords();
    }

    @Override
    public void onDestroyView() {
        presenter.noop();
        super.onDestroyView();

        // Cleared so that later presenter callbacks hit the null checks in showRecords and the
        // row callbacks.
        this.recyclerView = null;
        this.noRecordView = null;
        this.adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.activity = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_manual_reminder, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Adding starts with the presenter choosing a start time. The dialog appears only when the
        // presenter calls back into showNewTimePicker.
        if (itemId == R.id.add_reminder) {

            presenter.pickNewRecordTime();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showRecords(List<ReminderTime> alarms) {
        // A null list is ignored, and so is a list that arrives after onDestroyView has cleared
        // recyclerView.
        if (alarms != null && recyclerView != null) {

            // The sort works in place using ReminderTime's natural order. Adapter positions, and
            // the indexes later handed to the presenter, therefore refer to the sorted order.
            Collections.sort(alarms);
            LinearLayoutManager manager = new LinearLayoutManager(activity);

            recyclerView.setLayoutManager(manager);

            adapter = new AlarmListAdapter(activity, alarms);
            // Each row action forwards its index and record to the matching presenter method. The
            // presenter returns that same index in showRecordSwitched, showRecordChanged,
            // showWeekdaySwitched or removeRecordAt.
            adapter.setActionListener(new AlarmListAdapter.AlarmActionListener() {

                @Override
                public void onAlarmToggled(final int index, ReminderTime alarm) {

                    presenter.switchRecord(index, alarm);
                }

                @Override
                public void onTimeClicked(final int index, ReminderTime alarm) {

                    presenter.pickRecordTime(index, alarm);
                }

                @Override
                public void onDeleteClicked(int index, ReminderTime alarm) {

                    presenter.deleteRecord(index, alarm);
                }

                @Override
                public void onDayToggled(int position, ReminderTime alarm, int dayIndex) {

                    presenter.switchWeekday(position, alarm, dayIndex);
                }

                @Override
                public void onAlarmAdded(int position) {
                    recyclerView.smoothScrollToPosition(position);
                }
            });

            recyclerView.setAdapter(adapter);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());
            recyclerView.addItemDecoration(itemDecoration);
            // noRecordView is handed to the recycler view as the view for the empty-list state.
            recyclerView.setEmptyView(noRecordView);
        }
    }

    @Override
    public void showRecordAdded(ReminderTime alarm) {
        // Ignored until showRecords has created the adapter.
        if (adapter != null) {
            adapter.addAlarm(alarm);
        }
    }

    /**
     * The switched, changed and weekday callbacks all replace the row at position with the record
     * the presenter returns. Like the add and remove callbacks, they do nothing until showRecords
     * has built the adapter.
     */
    @Override
    public void showRecordSwitched(int position, ReminderTime alarm) {
        if (adapter != null) {
            adapter.updateAlarm(position, alarm);
        }
    }

    @Override
    public void showRecordChanged(int position, ReminderTime alarm) {
        if (adapter != null) {
            adapter.updateAlarm(position, alarm);
        }
    }

    @Override
    public void showWeekdaySwitched(int position, ReminderTime alarm) {
        if (adapter != null) {
            adapter.updateAlarm(position, alarm);
        }
    }

    @Override
    public void removeRecordAt(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    /**
     * The dialog opens at the record's current hour and minute. Whether it uses 24-hour format is
     * read from PreferenceStore each time.
     */
    @Override
    public void showEditTimePicker(final int index, final ReminderTime time) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The original record and its row index go back with the new time, so the
                // presenter can update that exact entry.
                presenter.changeRecordTime(index, hourOfDay, minute, time);
            }
        }, time.getHour(), time.getMinute(), new PreferenceStore().getHour24(activity));

        timePickerDialog.show();
    }

    @Override
    public void showNewTimePicker(int hour, int minute) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Inside the listener, minute is the listener's own parameter and shadows the
                // method's parameter, so the value the user picked is what gets sent.
                presenter.addRecordAtTime(hourOfDay, minute);
            }
        }, hour, minute, new PreferenceStore().getHour24(activity));

        timePickerDialog.show();
    }

    @Override
    public boolean isAlive() {
        // The presenter can check this before calling back. It is false once the fragment has been
        // removed from its activity.
        return isAdded();
    }
}
