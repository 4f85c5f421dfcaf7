/*
 * Shows a list of ReminderTime alarms, one row each with an enabled switch, seven day toggles, a
 * time label and a delete button, and keeps the model in step with taps. onBindViewHolder tags
 * every control with its row position. Each control is wired to the adapter's onClick, or to an
 * inline listener for the switch. That handler looks up the alarm by the tag, writes the new
 * on/off value into it and then tells the AlarmActionListener. The adapter works on the list
 * passed to its constructor, so additions, removals and sorting change the caller's list too.
 * setActionListener must be called before any tap or addAlarm, because those calls reach the
 * listener without a null check.
 */
package com.zenvolio.reminder.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.model.ReminderWeekday;
import com.zenvolio.reminder.model.ReminderTime;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.AlarmViewHolder> implements View.OnClickListener {

    /**
     * Shared with the caller. addAlarm re-sorts it with Collections.sort, so ReminderTime must be
     * Comparable.
     */
    private final List<ReminderTime> alarms;
    private final LayoutInflater inflater;
    private AlarmActionListener actionListener;
    /**
     * Read once from the stored preference when the adapter is built, and kept for the adapter's
     * whole lifetime.
     */
    private final boolean use24Hour;

    public AlarmListAdapter(Activity activity, List<ReminderTime> list) {
        this.alarms = list;
        this.inflater = LayoutInflater.from(activity);
        this.use24Hour = new PreferenceStore().getHour24(activity);
    }

    /**
     * Removes the alarm, then asks for a redraw from the removed slot onward so the remaining rows
     * are rebound and their tags renumbered. For example, removing position 2 of five alarms
     * leaves four, and the alarms that were at 3 and 4 are rebound with tags 2 and 3. Without the
     * rebind their controls would keep the old positions, and a later tap would act on the wrong
     * alarm or run past the end of the list.
     */
    public void removeItem(int position) {
        this.alarms.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.alarms.size());
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder, unboxed here. It is the position at the
        // last bind, not a live adapter position.
        int position = (int) v.getTag();
        ReminderTime reminderTime = alarms.get(position);

        // Day keys run from 1 (Monday) to 7 (Sunday).
        boolean isChecked;
        // Each day case reads the toggle's new checked state, stores it under that day's key and
        // passes the key on as day. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.btnMonday:
                isChecked = ((ToggleButton) v).isChecked();
                // A day's ReminderWeekday weekdayOn is its on/off flag: 1 is on, 0 is off. The
                // model is updated before the listener runs, so the listener sees the new value.
                reminderTime.getWeekdays().get(1).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 1);
                break;
            case R.id.btnTuesday:
                isChecked = ((ToggleButton) v).isChecked();
                reminderTime.getWeekdays().get(2).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 2);
                break;
            case R.id.btnWednesday:
                isChecked = ((ToggleButton) v).isChecked();
                reminderTime.getWeekdays().get(3).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 3);
                break;
            case R.id.btnThursday:
                isChecked = ((ToggleButton) v).isChecked();
                reminderTime.getWeekdays().get(4).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 4);
                break;
            case R.id.btnFriday:
                isChecked = ((ToggleButton) v).isChecked();
                reminderTime.getWeekdays().get(5).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 5);
                break;
            case R.id.btnSaturday:
                isChecked = ((ToggleButton) v).isChecked();
                reminderTime.getWeekdays().get(6).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 6);
                break;
            case R.id.btnSunday:
                isChecked = ((ToggleButton) v).isChecked();
                reminderTime.getWeekdays().get(7).setWeekdayOn(isChecked ? 1 : 0);
                this.actionListener.onDayToggled(position, reminderTime, 7);
                break;
            // Delete and time taps only report the alarm and its position. Any change to the list
            // is left to the listener.
            case R.id.imgDelete:
                this.actionListener.onDeleteClicked(position, reminderTime);
                break;
            case R.id.txtTime:
                this.actionListener.onTimeClicked(position, reminderTime);
                break;
        }
    }

    public void setActionListener(AlarmActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {

        ReminderTime reminderTime = alarms.get(position);
        // The map must hold keys 1 through 7; a missing key makes get return null and the getWeekdayOn
        // calls below throw.
        Map<Integer, ReminderWeekday> weekdays = reminderTime.getWeekdays();

        holder.enabledSwitch.setTag(position);
        // The reminderOn field carries the alarm's enabled state here: 1 means on, anything else
        // shows as off.
        holder.enabledSwitch.setChecked(reminderTime.getReminderOn() == 1);
        // The switch gets its own listener because its id is not handled in onClick. It reads the
        // position from the view tag at tap time, so a recycled row acts on the alarm it was last
        // bound to. It stores 1 or 0 in reminderOn before calling onAlarmToggled.
        holder.enabledSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                ReminderTime reminder = AlarmListAdapter.this.alarms.get(pos);
                reminder.setReminderOn(((Switch) view).isChecked() ? 1 : 0);
                AlarmListAdapter.this.actionListener.onAlarmToggled(pos, reminder);
            }
        });

        // Each toggle's checked state is set from the model on every bind. This overwrites any
        // state a recycled row carried over from another alarm.
        holder.mondayToggle.setTag(position);
        holder.mondayToggle.setChecked(weekdays.get(1).getWeekdayOn() == 1);
        holder.mondayToggle.setOnClickListener(this);

        holder.tuesdayToggle.setTag(position);
        holder.tuesdayToggle.setChecked(weekdays.get(2).getWeekdayOn() == 1);
        holder.tuesdayToggle.setOnClickListener(this);

        holder.wednesdayToggle.setTag(position);
        holder.wednesdayToggle.setChecked(weekdays.get(3).getWeekdayOn() == 1);
        holder.wednesdayToggle.setOnClickListener(this);

        holder.thursdayToggle.setTag(position);
        holder.thursdayToggle.setChecked(weekdays.get(4).getWeekdayOn() == 1);
        holder.thursdayToggle.setOnClickListener(this);

        holder.fridayToggle.setTag(position);
        holder.fridayToggle.setChecked(weekdays.get(5).getWeekdayOn() == 1);
        holder.fridayToggle.setOnClickListener(this);

        holder.saturdayToggle.setTag(position);
        holder.saturdayToggle.setChecked(weekdays.get(6).getWeekdayOn() == 1);
        holder.saturdayToggle.setOnClickListener(this);

        holder.sundayToggle.setTag(position);
        holder.sundayToggle.setChecked(weekdays.get(7).getWeekdayOn() == 1);
        holder.sundayToggle.setOnClickListener(this);

        // The time label and the delete button both route to onClick, which tells them apart by
        // view id.
        holder.timeText.setTag(position);
        holder.timeText.setOnClickListener(this);
        holder.timeText.setText(
                AppUtils.formatTime(reminderTime.getHour(), reminderTime.getMinute(), use24Hour)
        );

        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this);
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.row_item_alarm_list, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.alarms.size();
    }

    /**
     * Appends the alarm, re-sorts the whole list by ReminderTime's natural order, then finds its
     * new index with indexOf and reports it to onAlarmAdded. If sorting puts it second, the
     * listener gets 1. indexOf matches by equals, so if an equal alarm already sits earlier, that
     * earlier index is reported. notifyDataSetChanged redraws every row because sorting can move
     * any of them.
     */
    public void addAlarm(ReminderTime reminderTime) {
        this.alarms.add(reminderTime);
        Collections.sort(this.alarms);
        int position = this.alarms.indexOf(reminderTime);
        notifyDataSetChanged();
        this.actionListener.onAlarmAdded(position);
    }

    /**
     * Replaces the entry in place without re-sorting, so it keeps this slot even if its new values
     * would sort elsewhere. The whole list is then redrawn.
     */
    public void updateAlarm(int position, ReminderTime reminderTime) {
        this.alarms.set(position, reminderTime);
        notifyDataSetChanged();
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder {
        Switch enabledSwitch;
        ToggleButton mondayToggle;
        ToggleButton saturdayToggle;
        ToggleButton sundayToggle;
        ToggleButton tuesdayToggle;
        ToggleButton wednesdayToggle;
        ToggleButton thursdayToggle;
        ToggleButton fridayToggle;
        TextView timeText;
        ImageButton deleteButton;

        AlarmViewHolder(View view) {
            super(view);
            this.sundayToggle = (ToggleButton) view.findViewById(R.id.btnSunday);
            this.mondayToggle = (ToggleButton) view.findViewById(R.id.btnMonday);
            this.tuesdayToggle = (ToggleButton) view.findViewById(R.id.btnTuesday);
            this.wednesdayToggle = (ToggleButton) view.findViewById(R.id.btnWednesday);
            this.thursdayToggle = (ToggleButton) view.findViewById(R.id.btnThursday);
            this.fridayToggle = (ToggleButton) view.findViewById(R.id.btnFriday);
            this.saturdayToggle = (ToggleButton) view.findViewById(R.id.btnSaturday);

            this.enabledSwitch = (Switch) view.findViewById(R.id.switchAlarm);
            this.timeText = (TextView) view.findViewById(R.id.txtTime);
            this.deleteButton = (ImageButton) view.findViewById(R.id.imgDelete);
        }
    }

    /**
     * Every callback except onAlarmAdded receives the position from the tapped view's tag together
     * with the alarm at that index, and day and switch changes have already been written into that
     * alarm. onAlarmAdded gets only the index the new alarm reached after sorting.
     */
    public interface AlarmActionListener {
        void onAlarmAdded(int position);

        void onAlarmToggled(int position, ReminderTime reminderTime);

        void onDayToggled(int position, ReminderTime reminderTime, int day);

        void onTimeClicked(int position, ReminderTime reminderTime);

        void onDeleteClicked(int position, ReminderTime reminderTime);
    }
}
