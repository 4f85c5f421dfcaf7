/*
 * Lists daily history summaries in a RecyclerView, one row per HistoryBean with its date, total
 * intake and percent of target. The unit label is chosen once in the constructor from
 * PreferenceStore. Tapping a row reads its position from the row layout's tag and passes that
 * entry's day, month and year to the OnHistoryClickListener.
 */
package com.zenvolio.reminder.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.model.HistoryBean;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements View.OnClickListener {

    private final boolean metricUnits;
    private final String unitLabel;
    private final List<HistoryBean> items;
    private final LayoutInflater inflater;
    private final Activity activity;
    private OnHistoryClickListener clickListener;

    public HistoryAdapter(Activity activity, List<HistoryBean> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        PreferenceStore preferenceStore = new PreferenceStore();
        metricUnits = preferenceStore.isDefaultIntakeUnit(activity);
        if (metricUnits)
            this.unitLabel = activity.getString(R.string.ml);
        else
            this.unitLabel = activity.getString(R.string.oz);
    }

    public void setOnHistoryClickListener(OnHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The listener is used without a null check, so setOnHistoryClickListener must be called
     * before rows are tapped. The tag is the position stored in onBindViewHolder.
     */
    public void onClick(View view) {
        int position = (int) view.getTag();
        HistoryBean historyBean = this.items.get(position);
        this.clickListener.onHistoryAction(historyBean.getDay(), historyBean.getMonth(), historyBean.getYear());
    }

    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        HistoryBean history = this.items.get(position);
        // Percent of target, truncated toward zero by the int cast: 1500 of 2000 gives 75, and
        // 1999 of 2000 gives 99.95, shown as 99. A total above target gives a value over 100.
        int progress = (int)((history.getTotalIntake() * 100.0) / history.getTargetIntake());
        holder.percentageText.setText(String.format(this.activity.getString(R.string.progress), progress));
        holder.dateText.setText(history.getDate());
        String amount = AppUtils.formatDecimal(AppUtils.convertMlToOunces(metricUnits, history.getTotalIntake())) + " " + unitLabel;
        holder.intakeText.setText(amount);
        // The tag is refreshed on every bind, so recycled rows report their current position.
        holder.constraintLayout.setTag(position);
        holder.constraintLayout.setOnClickListener(this);
    }

    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.row_item_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    public int getItemCount() {
        return items.size();
    }

    public interface OnHistoryClickListener {
        void onHistoryAction(int day, int month, int year);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView percentageText;
        private final TextView intakeText;
        private final TextView dateText;
        private final RelativeLayout constraintLayout;

        HistoryViewHolder(View itemView) {

            super(itemView);
            // This layout is the row's click target, set up in onBindViewHolder.
            constraintLayout = (RelativeLayout)itemView.findViewById(R.id.constraintLayout);
            percentageText = (TextView) itemView.findViewById(R.id.txtPercentage);
            intakeText = (TextView) itemView.findViewById(R.id.txtIntakeMl);
            dateText = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }
}
