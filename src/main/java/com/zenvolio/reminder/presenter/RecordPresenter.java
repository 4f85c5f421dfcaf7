/*
 * Manages a list of reminder times through a RecordView and an ItemTaskLauncher. Most public
 * actions first check isViewAttached and hand the work to the launcher with a callback. That
 * callback checks attachment again when the result arrives, before it updates the view. Adding
 * runs a chain: check that the time is free, add the reminder, then load the new record by its id.
 * Changing a time goes through TimeSlotCallback and TimeSavedCallback. targetAchieved is passed to
 * the launcher calls that switch, add or delete a reminder or change its weekdays.
 */
package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.launcher.ItemTaskLauncher;
import com.zenvolio.reminder.model.ReminderTime;

import java.util.Calendar;
import java.util.List;

public class RecordPresenter {
    /**
     * The fields are package-private so TimeSlotCallback and TimeSavedCallback can reach
     * them.
     */
    RecordView view;
    final ItemTaskLauncher recordService;
    /**
     * Set only in the constructor.
     */
    boolean targetAchieved;

    public RecordPresenter(RecordView view, ItemTaskLauncher recordService, boolean targetAchieved) {
        this.view = view;
        this.targetAchieved = targetAchieved;
        this.recordService = recordService;
    }

    /**
     * Package-private, so other code in this package can call it too. A view counts as attached
     * only when it is non-null, alive and has a host activity.
     */
    final boolean isViewAttached() {
        return view != null && view.isAlive() && view.getHostActivity() != null;
    }

    public void loadRecords() {
        if (!isViewAttached()) {
            return;
        }
        recordService.loadAllReminders(view.getHostActivity(), new ItemTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<ReminderTime> records) {
                // Checked again because the load finishes asynchronously and the screen may be
                // gone by then.
                if (!isViewAttached()) {
                    return;
                }
                // A null result shows an error. An empty list still goes to showRecords.
                if (records == null) {
                    view.showLoadFailed();
                    return;
                }
                view.showRecords(records);
            }
        });
    }

    public void pickRecordTime(int position, ReminderTime record) {
        if (!isViewAttached()) {
            return;
        }
        view.showEditTimePicker(position, record);
    }

    public void pickNewRecordTime() {
        // The picker opens at the device clock's current hour and minute; the clock is read before
        // the attachment check.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (!isViewAttached()) {
            return;
        }
        view.showNewTimePicker(hour, minute);
    }

    public void switchRecord(int position, ReminderTime record) {

        if (!isViewAttached()) {
            return;
        }

        recordService.switchReminder(view.getHostActivity(), record, targetAchieved, new ItemTaskLauncher.SwitchCallback() {
            @Override
            public void onResult(boolean success) {

                if (!isViewAttached()) {
                    return;
                }

                // On failure only the error is shown; the row at position is left unchanged.
                if (!success) {
                    view.showSwitchFailed();
                    return;
                }
                view.showRecordSwitched(position, record);
            }
        });
    }

    public void addRecordAtTime(final int hour, final int minute) {
        if (!isViewAttached()) {
            return;
        }
        // The time is checked for an existing reminder before anything is written, so a duplicate
        // hour and minute only shows showTimeTaken.
        recordService.checkReminderExists(view.getHostActivity(), hour, minute, new ItemTaskLauncher.ExistsCallback() {
            @Override
            public void onResult(boolean taken) {
                if (!isViewAttached()) {
                    return;
                }
                if (taken) {
                    view.showTimeTaken();
                    return;
                }
                // Nested inside the exists callback, so the add starts only after the check result
                // is known.
                recordService.addReminder(view.getHostActivity(), hour, minute, targetAchieved, new ItemTaskLauncher.IdCallback() {
                    @Override
                    public void onResult(int id) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // -1 means no record could be created
                        if (id == -1) {
                            view.showAddFailed();
                            return;
                        }
                        // The new record is loaded by its id and passed to showRecordAdded; the
                        // whole list is not reloaded.
                        loadRecordById(id);
                    }
                });
            }
        });
    }

    public void changeRecordTime(int position, int hour, int minute, ReminderTime record) {
        if (!isViewAttached()) {
            return;
        }
        // The chain continues in TimeSlotCallback and then in TimeSavedCallback.
        recordService.checkReminderExists(view.getHostActivity(), hour, minute, new TimeSlotCallback(this, record, hour, minute, position));
    }

    public void deleteRecord(int position, ReminderTime record) {
        if (!isViewAttached()) {
            return;
        }
        recordService.deleteReminder(view.getHostActivity(), record, targetAchieved, new ItemTaskLauncher.DeleteCallback() {
            @Override
            public void onResult(boolean success) {
                if (!isViewAttached()) {
                    return;
                }
                if (!success) {
                    view.showDeleteFailed();
                    return;
                }
                // The row is removed by the position captured when the delete was requested, so
                // that position must still match the list when the delete finishes.
                view.removeRecordAt(position);
            }
        });
    }

    public void switchWeekday(int position, ReminderTime record, int weekday) {
        if (!isViewAttached()) {
            return;
        }
        recordService.switchWeekday(view.getHostActivity(), record, weekday, targetAchieved, new ItemTaskLauncher.SwitchWeekdayCallback() {
            @Override
            public void onResult(boolean success) {
                if (!isViewAttached()) {
                    return;
                }
                if (!success) {
                    view.showWeekdaySwitchFailed();
                    return;
                }
                view.showWeekdaySwitched(position, record);
            }
        });
    }


    /**
     * Last step of addRecordAtTime. A null record at this point shows showRecordNotFound, even
     * though the add itself succeeded.
     */
    private void loadRecordById(int id) {
        if (!isViewAttached()) {
            return;
        }
        recordService.loadReminder(view.getHostActivity(), id, new ItemTaskLauncher.ReminderCallback() {
            @Override
            public void onResult(ReminderTime record) {
                if (!isViewAttached()) {
                    return;
                }
                if (record == null) {
                    view.showRecordNotFound();
                    return;
                }
                view.showRecordAdded(record);
            }
        });
    }

    public void noop() {
    }

    public interface RecordView {
        void showNewTimePicker(int hour, int minute);
        void showRecordSwitched(int position, ReminderTime record);
        void showEditTimePicker(int position, ReminderTime record);
        void removeRecordAt(int position);
        void showRecordChanged(int position, ReminderTime record);
        void showUpdateFailed();
        void showWeekdaySwitched(int position, ReminderTime record);
        void showWeekdaySwitchFailed();
        void showRecordAdded(ReminderTime record);
        void showRecordNotFound();
        AppCompatActivity getHostActivity();
        void showSwitchFailed();
        void showDeleteFailed();
        void showAddFailed();
        void showTimeTaken();
        void showRecords(List<ReminderTime> records);
        void showLoadFailed();
        boolean isAlive();
    }
}
