/*
 * Drives a history summary screen through ContactTaskLauncher. loadRecords fetches daily summaries
 * into the view. clearHistory deletes them, and on success reloads the list and broadcasts
 * action_clear_data. openDay passes a chosen date to the view. Each repository call and each
 * callback is gated on isReady.
 */
package com.zenvolio.reminder.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.model.HistoryBean;
import com.zenvolio.reminder.launcher.ContactTaskLauncher;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter {
    private ReportView view;
    private final ContactTaskLauncher repository;

    public ReportPresenter(ReportView viewRef, ContactTaskLauncher repositoryRef) {
        this.view = viewRef;
        this.repository = repositoryRef;
    }

    /**
     * Same condition as EntryPresenter's check: the view is present, attached and has a host
     * activity.
     */
    private boolean isReady() {
        return view != null && view.isAttached() && view.getHostActivity() != null;
    }

    /**
     * This only shows the clear-history dialog; the history is cleared by clearHistory.
     */
    public void confirmClearHistory() {
        if (!isReady()) {
            return;
        }
        view.showClearHistoryDialog();
    }

    public void clearHistory() {
        if (!isReady()) {
            return;
        }
        repository.clearHistory(view.getHostActivity(), new ContactTaskLauncher.ClearCallback() {
            @Override
            public void onResult(boolean cleared) {
                // If the view detached while the clear was running, the result is dropped and no
                // view method is called.
                if (!isReady()) {
                    return;
                }
                if (cleared) {
                    // The reload sends a new loadDailySummaries request, so the view is refreshed
                    // through the same showRecords and hideProgress path as the first load.
                    loadRecords();
                    Intent dataIntent = new Intent("action_clear_data");
                    LocalBroadcastManager.getInstance(view.getHostActivity()).sendBroadcast(dataIntent);
                } else {
                    view.showError();
                }
            }
        });
    }

    public void loadRecords() {
        if (!isReady()) {
            return;
        }
        repository.loadDailySummaries(view.getHostActivity(), new ContactTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<HistoryBean> historyBeans) {
                if (!isReady()) {
                    return;
                }
                // A null result becomes an empty list, and hideProgress always follows showRecords.
                List<HistoryBean> list = historyBeans == null ? new ArrayList<HistoryBean>() : historyBeans;
                view.showRecords(list);
                view.hideProgress();
            }
        });
    }

    /**
     * Only attachment is checked, not the host activity, because opening a day makes no repository
     * call and sends no broadcast.
     */
    public void openDay(int day, int month, int year) {
        if (view != null && view.isAttached()) {
            view.openDailyHistory(day, month, year);
        }
    }

    public void onStop() {
    }

    public interface ReportView {
        boolean isAttached();

        AppCompatActivity getHostActivity();

        void showRecords(List<HistoryBean> records);

        void openDailyHistory(int day, int month, int year);

        void hideProgress();

        void showClearHistoryDialog();

        void showError();
    }
}
