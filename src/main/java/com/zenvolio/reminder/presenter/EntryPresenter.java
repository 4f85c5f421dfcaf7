/*
 * Connects a single day's drink list screen to ListTaskLauncher. Each public action checks isReady
 * and then asks the repository to load, update or delete, using the host activity and the view's
 * day, month and year. The outcome comes back through EntryView calls. Every callback checks
 * isReady again before it touches the view.
 */
package com.zenvolio.reminder.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.launcher.ListTaskLauncher;

import java.util.ArrayList;
import java.util.List;

public class EntryPresenter {
    private EntryView view;
    private final ListTaskLauncher repository;

    public EntryPresenter(EntryView viewRef, ListTaskLauncher repositoryRef) {
        this.view = viewRef;
        this.repository = repositoryRef;
    }

    /**
     * True only when the view is non-null, reports itself attached and still has a host activity.
     * Every call below is gated on this because the repository and LocalBroadcastManager both need
     * getHostActivity.
     */
    private boolean isReady() {
        return view != null && view.isAttached() && view.getHostActivity() != null;
    }

    public void loadEntries() {
        if (!isReady()) {
            return;
        }
        repository.loadDayHistory(view.getHostActivity(), view.getDay(), view.getMonth(), view.getYear(), new ListTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<ScheduledDrink> scheduledDrinks) {
                // Checked again because the view can detach between the request and the result. In
                // that case the result is dropped and no view method is called.
                if (!isReady()) {
                    return;
                }
                // A null result is shown as an empty list, so showEntries never receives null.
                List<ScheduledDrink> list = scheduledDrinks == null ? new ArrayList<ScheduledDrink>() : scheduledDrinks;
                view.showEntries(list);
            }
        });
    }

    /**
     * position is never passed to the repository; it is only handed back to showUpdated.
     */
    public void updateEntry(final ScheduledDrink scheduledDrink, final int position) {
        if (!isReady()) {
            return;
        }
        repository.updateDrink(view.getHostActivity(), scheduledDrink, new ListTaskLauncher.UpdateCallback() {
            @Override
            public void onResult(boolean saved) {
                if (!isReady()) {
                    return;
                }
                // Only a true result reaches showUpdated, and it passes back the same drink object
                // that was handed in, not a reloaded copy.
                if (saved) {
                    view.showUpdated(scheduledDrink, position);
                } else {
                    view.showUpdateFailed();
                }
            }
        });
    }

    public void deleteAll() {
        if (!isReady()) {
            return;
        }
        repository.deleteDayHistory(view.getHostActivity(), view.getDay(), view.getMonth(), view.getYear(), new ListTaskLauncher.DeleteCallback() {
            @Override
            public void onResult(boolean removed) {
                if (!isReady()) {
                    return;
                }
                // On success the day is reloaded from the repository instead of being cleared
                // locally. Both broadcasts then go through the host activity's
                // LocalBroadcastManager, so only receivers in this process that are registered for
                // those action strings hear them.
                if (removed) {
                    loadEntries();
                    Intent dataIntent = new Intent("action_clear_data");
                    LocalBroadcastManager.getInstance(view.getHostActivity()).sendBroadcast(dataIntent);
                    final Intent intent = new Intent("action_delete_intake");
                    LocalBroadcastManager.getInstance(view.getHostActivity()).sendBroadcast(intent);
                } else {
                    view.showDeleteFailed();
                }
            }
        });
    }

    /**
     * Unlike deleteAll, a single delete neither reloads the list nor sends any broadcast. The view
     * is only told which id and position were removed.
     */
    public void deleteEntry(final int drinkId, final int position) {
        if (!isReady()) {
            return;
        }
        // Only the drink id goes to the repository; position is kept for showDeleted.
        repository.deleteDrink(view.getHostActivity(), drinkId, new ListTaskLauncher.DeleteCallback() {
            @Override
            public void onResult(boolean deleted) {
                if (!isReady()) {
                    return;
                }
                if (deleted) {
                    view.showDeleted(drinkId, position);
                } else {
                    view.showDeleteFailed();
                }
            }
        });
    }

    /**
     * This only asks the view for the dialog. Nothing is deleted until deleteAll is called.
     */
    public void confirmDeleteAll() {
        if (isReady()) {
            view.showDeleteAllDialog();
        }
    }

    public void onStop() {
    }

    public interface EntryView {
        boolean isAttached();

        AppCompatActivity getHostActivity();

        void showEntries(List<ScheduledDrink> entries);

        void showUpdated(ScheduledDrink drink, int position);

        void showDeleted(int id, int position);

        void showDeleteFailed();

        void showUpdateFailed();

        int getDay();

        int getMonth();

        int getYear();

        void showDeleteAllDialog();
    }
}
