/*
 * Shows one day's logged drinks in a list and lets the user edit or delete single entries or clear
 * the whole day, acting as the view side of an EntryPresenter. The day, month and year arrive as
 * arguments from newInstance, and the presenter reads them back through getDay, getMonth and
 * getYear. The presenter fills the list through showEntries. After an edit or delete it calls
 * showUpdated or showDeleted, which announce the change by local broadcast and then patch the
 * adapter in place. The host is held from attach to detach and must be a HistoryDailyActivity.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

import com.zenvolio.reminder.HistoryDailyActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.adapter.DailyHistoryAdapter;
import com.zenvolio.reminder.customview.EmptyViewRecyclerView;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.dialog.EditIntakeDialog;
import com.zenvolio.reminder.launcher.ListTaskLauncher;
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.presenter.EntryPresenter;

import java.util.Calendar;
import java.util.List;

public class DailyHistoryFragment extends Fragment implements EntryPresenter.EntryView {

    private EntryPresenter presenter;
    /**
     * Set in either onAttach overload and cleared in onDetach; the casts there throw
     * ClassCastException if any other activity hosts the fragment.
     */
    private HistoryDailyActivity historyActivity;
    private EmptyViewRecyclerView intakeList;
    /**
     * Rebuilt on each showEntries call and set to null in onDestroyView; showUpdated, showDeleted
     * and the edit callback dereference it, so they must not run outside that window.
     */
    private DailyHistoryAdapter intakeAdapter;
    private TextView emptyText;
    /**
     * These stay 0 when the fragment has no arguments. month goes into Calendar.MONTH in
     * formatSelectedDate, which counts January as 0, so month 0 with day 15 formats as the
     * fifteenth of January.
     */
    private int day, month, year;

    public DailyHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * The presenter receives id first, then position, which is the reverse of this method's
     * parameters. The listener under the cancel label does nothing.
     */
    private void showDeleteConfirmation(final int position, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(historyActivity);
        builder.setMessage(R.string.ask_delete);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                presenter.deleteEntry(id, position);

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        historyActivity = (HistoryDailyActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The keys must match the ones written by newInstance.
        Bundle args = getArguments();
        if (args != null) {
            day = args.getInt("day");
            month = args.getInt("month");
            year = args.getInt("year");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_history, container, false);
        intakeList = (EmptyViewRecyclerView) view.findViewById(R.id.rvDailyIntake);
        emptyText = (TextView) view.findViewById(R.id.txtNoData);
        // A presenter is made for each view, and the list and empty view are looked up first, so
        // showEntries finds them even if loadEntries answers before onCreateView returns.
        presenter = new EntryPresenter(this, new ListTaskLauncher());
        presenter.loadEntries();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_history, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete) {
            // The delete action goes through the presenter, which can call showDeleteAllDialog to ask
            // for confirmation.
            presenter.confirmDeleteAll();
            return true;
        }

        return false;
    }

    @Override
    public boolean isAttached() {
        // Lets the presenter check that the fragment is still in its activity before it calls
        // back; this is false before attach and after detach.
        return isAdded() && getActivity() != null;
    }

    @Override
    public void showEntries(List<ScheduledDrink> entries) {
        // A fresh adapter replaces any earlier one. Edit and delete taps on a row come back
        // through the listener with that row's position.
        intakeAdapter = new DailyHistoryAdapter(historyActivity, entries);
        intakeAdapter.setOnActionListener(new DailyHistoryAdapter.OnDailyActionListener() {
            @Override
            public void onEditClick(int position, ScheduledDrink scheduledDrink) {
                showEditDialog(position, scheduledDrink);
            }

            @Override
            public void onDeleteClick(int position, int id) {
                showDeleteConfirmation(position, id);
            }
        });
        intakeList.setAdapter(intakeAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(historyActivity);
        intakeList.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                intakeList.getContext(), mLayoutManager.getOrientation());
        intakeList.addItemDecoration(dividerItemDecoration);
        // With the empty view set, the txtNoData text shows in place of the list when entries is
        // empty.
        intakeList.setEmptyView(emptyText);
    }

    @Override
    public void showUpdated(ScheduledDrink scheduledDrink, int position) {
        // The broadcast goes out before the adapter changes, so receivers learn of the edit with
        // the same position the list uses. Putting the bean as an extra requires ScheduledDrink to
        // be Parcelable or Serializable.
        Intent intentUpdate = new Intent("action_update_intake");
        intentUpdate.putExtra("bean", scheduledDrink);
        intentUpdate.putExtra("position", position);
        LocalBroadcastManager.getInstance(historyActivity).sendBroadcast(intentUpdate);

        // Only the amount is refreshed here; the edit callback has already pushed hour and minute
        // to the adapter.
        intakeAdapter.updateAmount(position, scheduledDrink.getBeverage().getIntake());
    }

    @Override
    public void showDeleted(int id, int position) {
        // Same pattern as showUpdated: the id and position go out by local broadcast, then the row
        // at that position is removed from the adapter.
        Intent intent = new Intent("action_delete_intake");
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(historyActivity).sendBroadcast(intent);

        intakeAdapter.removeItem(position);
    }

    @Override
    public void showUpdateFailed() {
        Toast.makeText(historyActivity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDeleteFailed() {
        Toast.makeText(historyActivity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public int getDay() {
        return day;
    }

    @Override
    public int getYear() {
        return year;
    }

    private void showEditDialog(final int position, final ScheduledDrink entry) {
        // The stored amount goes through convertMlToOunces with the unit preference flag, so the
        // dialog opens with the value in the user's chosen unit.
        double intake = AppUtils.convertMlToOunces(new PreferenceStore().isDefaultIntakeUnit(historyActivity), entry
                .getBeverage().getIntake());
        EditIntakeDialog editIntakeDialog = EditIntakeDialog.newInstance(entry.getId(), intake, entry.getHour(), entry.getMinute());
        editIntakeDialog.setListener(new EditIntakeDialog.IntakeListener() {

            @Override
            public void onIntakeSet(int id, double intake, int hour, int minute) {
                // The edited entry keeps the original beverage type but takes the new amount,
                // hour and minute, keeping its row id. The adapter updates hour and minute at once.
                Beverage beverage = BeverageFactory.createBeverage(entry.getBeverage().getIntakeType(), intake);
                ScheduledDrink waterIntakeBean = new ScheduledDrink();
                waterIntakeBean.setBeverage(beverage);
                waterIntakeBean.setId(id);
                waterIntakeBean.setHour(hour);
                waterIntakeBean.setMinute(minute);
                presenter.updateEntry(waterIntakeBean, position);
                intakeAdapter.updateEntry(position, hour, minute);
            }
        });
        // The dialog is shown with the activity's support fragment manager, not this platform
        // fragment's own manager.
        editIntakeDialog.show(historyActivity.getSupportFragmentManager(), "Edit");
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return historyActivity;
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before the view and adapter references are nulled, because its
        // callbacks use them.
        presenter.onStop();
        super.onDestroyView();
        intakeList = null;
        emptyText = null;
        intakeAdapter = null;
    }

    /**
     * Arguments survive fragment re-creation, unlike constructor parameters, so the selected date
     * travels in the bundle.
     */
    public static DailyHistoryFragment newInstance(int day, int month, int year) {
        DailyHistoryFragment fragment = new DailyHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept alongside onAttach(Context): older platform versions call only this overload, and
        // where both run they store the same host.
        historyActivity = (HistoryDailyActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the host is dropped, the dialogs, toasts and broadcasts that use historyActivity
        // must not run.
        historyActivity = null;
    }

    /**
     * The Calendar starts at the current moment and only its date fields are replaced. With the
     * default lenient calendar an impossible day rolls over, so day 30 with month 1 gives a date
     * early in March.
     */
    private String formatSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return AppUtils.formatDate(new PreferenceStore().getDateFormat(historyActivity), calendar.getTime());
    }

    @Override
    public void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(historyActivity);
        // The alert_delete_all_history string takes the formatted date as its format argument.
        builder.setMessage(String.format(getString(R.string.alert_delete_all_history), formatSelectedDate()));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK triggers deleteAll; the cancel listener does nothing.
                presenter.deleteAll();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

}
