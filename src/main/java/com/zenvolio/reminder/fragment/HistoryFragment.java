/*
 * Shows the intake history list inside MainActivity and leaves loading, clearing and day selection
 * to a ReportPresenter, which reports back through the ReportView methods below. onCreateView
 * creates the presenter and finds the views, onActivityCreated asks it to load, and showRecords
 * builds the list so that tapping a row calls the presenter's openDay. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, reloads the records when an intake is updated
 * or deleted. The theme int from the arguments is passed on to the daily history screen.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvolio.reminder.HistoryDailyActivity;
import com.zenvolio.reminder.MainActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.adapter.HistoryAdapter;
import com.zenvolio.reminder.customview.EmptyViewRecyclerView;
import com.zenvolio.reminder.launcher.ContactTaskLauncher;
import com.zenvolio.reminder.model.HistoryBean;
import com.zenvolio.reminder.presenter.ReportPresenter;

import java.util.List;

public class HistoryFragment extends Fragment implements ReportPresenter.ReportView {
  private MainActivity hostActivity;
  private ReportPresenter presenter;
  private EmptyViewRecyclerView recordList;
  private ProgressBar progressBar;
  private TextView emptyText;
  private int themeInt;

  /**
   * Either registered action triggers the same full reload; null intents and null actions are
   * ignored.
   */
  private final BroadcastReceiver intakeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      String action = intent.getAction();
      if (action == null) {
        return;
      }

      if (intent.getAction().equals("action_update_intake")) {
        presenter.loadRecords();
      } else if (intent.getAction().equals("action_delete_intake")) {
        presenter.loadRecords();
      }
    }
  };

  //region - LifeCycle Hooks
  @Override public void onAttach(Activity activity) {
    // Both onAttach overloads store the host cast to MainActivity, so attaching to any other
    // activity throws ClassCastException.
    super.onAttach(activity);
    hostActivity = (MainActivity) activity;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loading waits until here because the presenter is only created in onCreateView, which runs
    // before this callback.
    presenter.loadRecords();
  }

  @Override public void onAttach(Context activity) {
    super.onAttach(activity);
    hostActivity = (MainActivity) activity;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    Bundle bundle = getArguments();
    if (bundle != null) {
      themeInt = bundle.getInt("themeInt");
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("action_update_intake");
    filter.addAction("action_delete_intake");
    // Uses hostActivity, which the earlier onAttach call has already set.
    LocalBroadcastManager.getInstance(hostActivity).registerReceiver(intakeReceiver, filter);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Clearing first removes items already placed by the activity or other fragments, so only the
    // history menu shows.
    menu.clear();
    inflater.inflate(R.menu.menu_history, menu);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_history, container, false);

    recordList = (EmptyViewRecyclerView) root.findViewById(R.id.recyclerView);
    emptyText = (TextView) root.findViewById(R.id.txtNoRecord);
    progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
    // A new presenter is built each time the view is created; this fragment serves as its view.
    presenter = new ReportPresenter(this, new ContactTaskLauncher());

    return root;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate and runs before onDetach sets hostActivity to null.
    LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(intakeReceiver);
  }

  @Override public void onDestroyView() {
    // The presenter is stopped before the view references are dropped.
    presenter.onStop();

    super.onDestroyView();
    recordList = null;
    emptyText = null;
  }

  @Override public void onDetach() {
    super.onDetach();
    hostActivity = null;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Only the delete item is handled here; returning false for anything else lets other handlers
    // receive it.
    if (item.getItemId() != R.id.action_delete) {
      return false;
    }
    presenter.confirmClearHistory();
    return true;
  }
  //endregion

  public static HistoryFragment newInstance(int themeInt) {
    // The theme is stored in the arguments bundle rather than a field so that it survives
    // recreation of the fragment.
    Bundle args = new Bundle();
    args.putInt("themeInt", themeInt);

    HistoryFragment f = new HistoryFragment();
    f.setArguments(args);
    return f;
  }

  @Override public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override public AppCompatActivity getHostActivity() {
    return hostActivity;
  }

  @Override public void showClearHistoryDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
    builder.setMessage(R.string.ask_clear_history);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Only OK clears the history; the cancel listener leaves the dialog to close without
        // further action.
        presenter.clearHistory();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
      }
    });
    builder.create().show();
  }

  @Override public boolean isAttached() {
    // hostActivity is nulled in onDetach, so both checks are needed before the presenter touches
    // the UI.
    return isAdded() && hostActivity != null;
  }

  @Override public void showError() {
    Toast.makeText(hostActivity, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
  }

  @Override public void showRecords(List<HistoryBean> beans) {
    // Each call builds a fresh layout manager and adapter, so the whole list is replaced on every
    // reload.
    LinearLayoutManager layoutManger = new LinearLayoutManager(hostActivity);
    recordList.setLayoutManager(layoutManger);

    HistoryAdapter adapter = new HistoryAdapter(hostActivity, beans);
    adapter.setOnHistoryClickListener(new HistoryAdapter.OnHistoryClickListener() {
      @Override public void onHistoryAction(int selectedDay, int month, int year) {
        presenter.openDay(selectedDay, month, year);
      }
    });
    recordList.setAdapter(adapter);

    // Declares that content changes do not resize the list and keeps up to 20 off-screen item
    // views cached for reuse.
    recordList.setHasFixedSize(true);
    recordList.setItemViewCacheSize(20);
    recordList.setDrawingCacheEnabled(true);
    recordList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

    // The divider orientation follows the layout manager, which is vertical by default.
    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(recordList.getContext(), layoutManger.getOrientation());
    recordList.addItemDecoration(itemDecoration);
    recordList.setEmptyView(emptyText);
  }

  @Override public void openDailyHistory(int selectedDay, int month, int year) {
    Intent i = new Intent(hostActivity, HistoryDailyActivity.class);
    i.putExtra("day", selectedDay);
    i.putExtra("month", month);
    i.putExtra("year", year);
    // The theme is sent under the key proThemeInt, while the other three extras give the selected
    // date.
    i.putExtra("proThemeInt", themeInt);
    startActivity(i);
  }
}
