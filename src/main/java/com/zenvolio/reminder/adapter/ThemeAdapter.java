/*
 * Fills a theme picker whose list mixes two header rows with AppTheme rows, choosing the row
 * layout from the position alone. Theme rows are tinted with the theme's primary color. They show
 * or hide a PRO marker based on the premium status read once in the constructor. Tapping a theme
 * row reports the theme, and whether it is locked, to the OnThemeClickListener. Header rows take
 * no taps.
 */
package com.zenvolio.reminder.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.PremiumStatus;
import com.zenvolio.reminder.theme.AppTheme;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Typed as Object because the header slots share the list. Every position other than 0 and 13
     * must hold an AppTheme, since onBindViewHolder and onClick cast to it.
     */
    private final List<Object> items;
    private final LayoutInflater inflater;
    private Context context;
    private boolean isPremium;
    private OnThemeClickListener themeListener;

    public ThemeAdapter(Context context, List<Object> list, PremiumStatus premiumStatus) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        // Fixed when the adapter is built. If access changes later, this adapter keeps showing the
        // earlier lock state.
        this.isPremium = premiumStatus.hasThemeAccess();
    }

    public void setThemeClickListener(OnThemeClickListener listener) {
        this.themeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 1 and 2 are the headers, and any other value falls
        // through to a theme row.
        if (viewType == 1) {
            View view = this.inflater.inflate(R.layout.row_item_light_theme_header, parent, false);
            return new LightHeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = this.inflater.inflate(R.layout.row_item_dark_theme_header, parent, false);
            return new DarkHeaderViewHolder(view);
        } else {
            View view = this.inflater.inflate(R.layout.row_item_themes, parent, false);
            return new ThemeViewHolder(view);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer and is parsed back through its string form. Only theme
        // rows get this listener, so the cast below never sees a header slot.
        int pos = Integer.parseInt(v.getTag().toString());
        if (this.themeListener != null) {
            AppTheme theme = (AppTheme) this.items.get(pos);
            this.themeListener.onThemeClick(theme, isLocked(theme.isPro()));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A theme is locked only when it is pro and the user lacks theme access, so with access
     * nothing is locked. For example, no access and isPro true gives true.
     */
    private boolean isLocked(boolean hasPro) {
        return !this.isPremium && hasPro;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThemeViewHolder) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);

            AppTheme theme = (AppTheme) this.items.get(position);
            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;

            // The tint is built from the theme's color resource, resolved through ContextCompat.getColor
            // with this adapter's context.
            ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(this.context, theme.getPrimaryColor()));
            ImageViewCompat.setImageTintList(viewHolder.themeImage, tint);

            // With theme access the marker is removed from the layout. Without access, locked
            // themes show it, and free themes keep its space but leave it invisible.
            int visibility = this.isPremium ? TextView.GONE
                    : isLocked(theme.isPro()) ? TextView.VISIBLE : TextView.INVISIBLE;
            viewHolder.proText.setVisibility(visibility);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 holds the light theme header, position 13 the dark theme header.
        switch (position) {
            case 0:
                return 1;
            case 13:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Header holders only keep the inflated view; nothing is bound into them.
     */
    class DarkHeaderViewHolder extends RecyclerView.ViewHolder {
        DarkHeaderViewHolder(View view) {
            super(view);
            TextView headerText = (TextView) view.findViewById(R.id.txtDarkThemeHeader);
        }
    }

    class LightHeaderViewHolder extends RecyclerView.ViewHolder {
        LightHeaderViewHolder(View view) {
            super(view);
            TextView headerText = (TextView) view.findViewById(R.id.txtLightThemeHeader);
        }
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        TextView proText;
        ImageView themeImage;

        ThemeViewHolder(View view) {
            super(view);
            this.themeImage = (ImageView) view.findViewById(R.id.imgTheme);
            this.proText = (TextView) view.findViewById(R.id.txtPRO);
        }
    }

    /**
     * isLocked carries the lock state of the tapped theme. The adapter does not block taps on
     * locked themes, so the listener decides how to handle them.
     */
    public interface OnThemeClickListener {
        void onThemeClick(AppTheme theme, boolean isLocked);
    }
}
