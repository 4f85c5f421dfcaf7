/*
 * Lists Beverage entries as tappable rows showing the intake amount with a unit label, the
 * beverage name, an image and a PRO marker for flagged items. Taps and long presses look up the
 * beverage by the position tag set at bind time. Flagged beverages, those whose isLiquid returns
 * true, go to the pro intake listener. Other beverages report a hydration-weighted amount on a
 * tap, or the beverage's id, intake, drawable and position on a long press. updateAmount changes
 * one beverage in the shared list and redraws only its row.
 */
package com.zenvolio.reminder.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.beverage.base.Beverage;

import java.util.List;

public class WaterIntakeAdapter extends RecyclerView.Adapter<WaterIntakeAdapter.WaterIntakeViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private final List<Beverage> items;
    private final LayoutInflater inflater;
    /**
     * Read once in the constructor and used for every row, so all amounts carry the same unit
     * label.
     */
    private final String unitLabel;
    private OnIntakeClickListener clickListener;
    private OnIntakeLongClickListener longClickListener;
    private OnProIntakeClickListener proIntakeClickListener;

    public WaterIntakeAdapter(Activity activity, List<Beverage> list) {
        this.inflater = LayoutInflater.from(activity);
        this.items = list;
        this.unitLabel = new PreferenceStore().getGlassCapacityUnit(activity);
    }

    @Override
    public void onBindViewHolder(WaterIntakeViewHolder holder, int position) {
        Beverage beverage = this.items.get(position);
        // The text is the formatted intake, a space, then the unit label.
        String intakeText = AppUtils.formatDecimal(beverage.getIntake()) + " " + this.unitLabel;
        holder.mlText.setText(intakeText);

        // resolveFlag passes the flag through unchanged. Flagged items show the PRO marker and
        // send clicks to the pro intake listener instead.
        int visibility = resolveFlag(beverage.isLiquid()) ? TextView.VISIBLE : TextView.GONE;
        holder.proText.setVisibility(visibility);

        holder.beverageText.setText(beverage.getName());
        holder.beverageText.setSelected(true);

        // The tag holds the bind-time position that onClick and onLongClick use to find the
        // beverage.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

        holder.intakeImage.setImageResource(beverage.getIntakeDrawable());
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Nothing happens unless a click listener is set. Flagged items then call the pro intake
        // listener without a null check, so it must be set as well.
        if (this.clickListener != null) {
            Beverage beverage = this.items.get(pos);
            if (resolveFlag(beverage.isLiquid())) {
                this.proIntakeClickListener.onProIntakeClick();
            } else {
                // The reported amount is the intake weighted by the beverage's hydration factor.
                // An intake of 250 with a factor of 0.8 reports 200.0.
                double amount = beverage.getHydrationFactor() * beverage.getIntake();
                this.clickListener.onIntakeClick(amount, beverage.getIntakeType());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = (int) v.getTag();
        // As with taps, the pro intake listener is reached only when a long-click listener is set,
        // and it is then called without its own null check.
        if (this.longClickListener != null) {
            Beverage beverage = this.items.get(pos);
            if (resolveFlag(beverage.isLiquid())) {
                this.proIntakeClickListener.onProIntakeClick();
            } else {
                this.longClickListener.onIntakeLongClick(
                        beverage.getBeverageId(),
                        beverage.getIntake(),
                        beverage.getIntakeDrawable(),
                        pos
                );
            }
        }
        // Returning true consumes the long press, so the view does not also deliver a click when
        // the finger lifts. It returns true even when no listener is set.
        return true;
    }

    @Override
    public WaterIntakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.row_item_home, parent, false);
        return new WaterIntakeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Writes the amount into the Beverage object held by the list, so the caller's list sees it,
     * then rebinds just that row to refresh its text.
     */
    public void updateAmount(int position, double amount) {
        this.items.get(position).setIntake(amount);
        notifyItemChanged(position);
    }

    public void setClickListener(OnIntakeClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnIntakeLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setProIntakeClickListener(OnProIntakeClickListener listener) {
        this.proIntakeClickListener = listener;
    }

    private boolean resolveFlag(boolean flag) {
        return flag;
    }

    public static class WaterIntakeViewHolder extends RecyclerView.ViewHolder {
        private final TextView beverageText;
        private final TextView mlText;
        private final ImageView intakeImage;
        private final TextView proText;

        WaterIntakeViewHolder(View view) {
            super(view);
            this.mlText = (TextView) view.findViewById(R.id.txtMl);
            this.proText = (TextView) view.findViewById(R.id.txtPRO);
            this.beverageText = (TextView) view.findViewById(R.id.txtBeverage);
            this.intakeImage = (ImageView) view.findViewById(R.id.imgWaterIntake);
        }
    }

    public interface OnIntakeClickListener {
        void onIntakeClick(double amount, int intakeType);
    }

    public interface OnIntakeLongClickListener {
        void onIntakeLongClick(int beverageId, double intake, int drawable, int position);
    }

    public interface OnProIntakeClickListener {
        void onProIntakeClick();
    }
}
