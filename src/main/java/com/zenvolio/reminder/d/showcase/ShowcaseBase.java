package com.zenvolio.reminder.d.showcase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import h.a.a.a.g.d_2;

public abstract class ShowcaseBase {
    protected Activity activity;
    private View view;
    private DismissListener dismissListener;

    ShowcaseBase(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * After this, subclass text getters that use activity would fail, so show() is not meant to
     * run again after dismissal.
     */
    private void releaseActivity() {
        activity = null;
    }

    public void show() {
        d_2<h.a.a.a.b_2.l> builder = new h.a.a.a.b_2.l(activity);
        builder.a(view);
        // Null or empty texts are skipped. Each getter runs twice, so it should return the same
        // value both times.
        if (!TextUtils.isEmpty(getPrimaryText())) {
            builder.a(getPrimaryText());
        }
        if (!TextUtils.isEmpty(getSecondaryText())) {
            builder.b(getSecondaryText());
        }
        builder.a(new h.a.a.a.b_2.m() {
            @Override
            public void a(h.a.a.a.b_2 showcaseView, int reason) {
                onTargetDismissed(reason);
            }
        });
        builder.a(createShape());
        builder.a(createTextOptions());
        builder.K();
    }

    private void onTargetDismissed(int reason) {
        // Only these prompt states close the showcase.
        if (reason == 6 || reason == 4) {
            // Reason codes 6 and 4 end the showcase. Any other reason keeps the activity and does
            // not notify the listener.
            releaseActivity();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    protected abstract String getPrimaryText();

    protected abstract h.a.a.a.g.b_2 createShape();

    protected abstract h.a.a.a.g.c_2 createTextOptions();

    protected abstract String getSecondaryText();
}
