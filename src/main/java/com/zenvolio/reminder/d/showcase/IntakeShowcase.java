package com.zenvolio.reminder.d.showcase;

import android.app.Activity;
import android.view.View;

import com.zenvolio.reminder.R;

public class IntakeShowcase extends ShowcaseBase {
    public IntakeShowcase(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public String getPrimaryText() {
        return activity.getString(R.string.showcase_intake_primary_text);
    }

    @Override
    protected h.a.a.a.g.b_2 createShape() {
        return new h.a.a.a.g.h.a_2();
    }

    @Override
    protected h.a.a.a.g.c_2 createTextOptions() {
        return new h.a.a.a.g.i.a_2();
    }

    @Override
    public String getSecondaryText() {
        // Both texts read from activity, so they must be requested before dismissal clears it.
        return activity.getString(R.string.showcase_intake_secondary_text);
    }
}
