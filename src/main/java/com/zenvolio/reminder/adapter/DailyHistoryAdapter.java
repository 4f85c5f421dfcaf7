/*
 * Shows one day's scheduled drinks in a RecyclerView, one row per ScheduledDrink with its amount,
 * time, beverage image and edit and delete buttons. The unit label and the time-format flag are
 * read from PreferenceStore once in the constructor, so rows keep them until the adapter is
 * rebuilt. Every button tap goes through the adapter's single onClick, which reads the row
 * position from the button's tag and forwards it to the OnDailyActionListener. The caller reports
 * its edits back through updateAmount, updateEntry or removeItem, which change the list passed to
 * the constructor in place and redraw every row.
 */
package com.zenvolio.reminder.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.model.ScheduledDrink;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class DailyHistoryAdapter extends RecyclerView.Adapter<DailyHistoryAdapter.DailyViewHolder> implements View.OnClickListener {

    private final List<ScheduledDrink> items;
    private final LayoutInflater inflater;
    private final boolean use24HourFormat;
    private final boolean metricUnits;
    private final String unitLabel;
    private OnDailyActionListener actionListener;

    public DailyHistoryAdapter(Activity activity, List<ScheduledDrink> items) {

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        PreferenceStore preferenceStore = new PreferenceStore();
        use24HourFormat = preferenceStore.getHour24(activity);
        metricUnits = preferenceStore.isDefaultIntakeUnit(activity);
        if (metricUnits) unitLabel = activity.getString(R.string.ml);
        else unitLabel = activity.getString(R.string.oz);
    }

    public void setOnActionListener(OnDailyActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Positions at or past the end are ignored. notifyDataSetChanged rebinds every row, which
     * matters because each button's tag holds the position it was bound at: after removing index 1
     * of three items, the row for the former index 2 is rebound with tag 1.
     */
    public void removeItem(int position) {
        if (position >= this.items.size()) return;
        this.items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The listener is used without a null check, so setOnActionListener must be called before any
     * row button is tapped. The position is the tag written in onBindViewHolder, and clicks from
     * views with other ids do nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        int position = (int) view.getTag();
        switch (id) {
            case R.id.btnEdit:
                this.actionListener.onEditClick(position, this.items.get(position));
                break;
            case R.id.btnDelete:
                // Delete passes the drink's row id, not the drink itself.
                this.actionListener.onDeleteClick(position, this.items.get(position).getId());
                break;
        }
    }

    public void onBindViewHolder(DailyViewHolder holder, int position) {
        ScheduledDrink drink = this.items.get(position);
        // The intake and the metric flag go through AppUtils for conversion and formatting, then
        // the label chosen in the constructor is appended after a space.
        String amount = AppUtils.formatDecimal(AppUtils.convertMlToOunces(metricUnits, drink.getBeverage().getIntake())) + " " + unitLabel;
        holder.mlText.setText(amount);
        String timeText = AppUtils.formatTime(drink.getHour(), drink.getMinute(), use24HourFormat);
        holder.timeText.setText(timeText);
        // Tags are rewritten on every bind, so a recycled holder reports its current position and
        // not the one it was first bound to.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        holder.editButton.setTag(position);
        holder.editButton.setOnClickListener(this);
        holder.intakeImage.setImageResource(drink.getBeverage().getHistoryDrawable());
    }

    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.row_item_daily_history, parent, false);
        return new DailyViewHolder(view);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Changes the item in place, skips positions past the end, and redraws all rows so the new
     * amount is shown.
     */
    public void updateAmount(int position, double amount) {
        if (position >= this.items.size()) return;
        this.items.get(position).getBeverage().setIntake(amount);
        notifyDataSetChanged();
    }

    public void updateEntry(int position, int hour, int minute) {
        if (position >= this.items.size()) return;
        ScheduledDrink drink = this.items.get(position);
        drink.setHour(hour);
        drink.setMinute(minute);
        notifyDataSetChanged();
    }

    /**
     * Edit receives the whole drink, while delete receives only its id; both also get the row
     * index that updateAmount, updateEntry and removeItem take.
     */
    public interface OnDailyActionListener {
        void onEditClick(int index, ScheduledDrink drink);
        void onDeleteClick(int index, int id);
    }

    class DailyViewHolder extends RecyclerView.ViewHolder{

        private final TextView mlText;
        private final TextView timeText;
        private final Button editButton;
        private final ImageButton deleteButton;
        private final ImageView intakeImage;

        DailyViewHolder(View itemView) {
            super(itemView);
            mlText = itemView.findViewById(R.id.txtMl);
            timeText = itemView.findViewById(R.id.txtTime);
            editButton = itemView.findViewById(R.id.btnEdit);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            intakeImage = itemView.findViewById(R.id.imgIntake);
        }

    }
}
