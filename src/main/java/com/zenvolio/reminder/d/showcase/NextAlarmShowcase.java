package com.zenvolio.reminder.d.showcase;

import android.app.Activity;
import android.view.View;

import com.zenvolio.reminder.R;

public class NextAlarmShowcase extends ShowcaseBase {
    public NextAlarmShowcase(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public String getPrimaryText() {
        // Needs activity, which is cleared once the showcase is dismissed.
        return activity.getString(R.string.showcase_next_alarm);
    }

    @Override
    protected h.a.a.a.g.b_2 createShape() {
        return new h.a.a.a.g.h.b_2();
    }

    @Override
    protected h.a.a.a.g.c_2 createTextOptions() {
        return new h.a.a.a.g.i.b_2();
    }

    @Override
    public String getSecondaryText() {
        // No secondary text. show() skips null, so only the primary line appears.
        return null;
    }
}
