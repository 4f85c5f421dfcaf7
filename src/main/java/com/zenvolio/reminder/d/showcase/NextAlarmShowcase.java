/*
 * Rectangular tap-target prompt with only a primary text, taken from string resources.
 */
package com.zenvolio.reminder.d.showcase;

import android.app.Activity;
import android.view.View;

import com.zenvolio.reminder.R;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class NextAlarmShowcase extends ShowcaseBase {
    public NextAlarmShowcase(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public String getPrimaryText() {
        return activity.getString(R.string.showcase_next_alarm);
    }

    @Override
    protected PromptBackground createShape() {
        return new RectanglePromptBackground();
    }

    @Override
    protected PromptFocal createFocal() {
        return new RectanglePromptFocal();
    }

    @Override
    public String getSecondaryText() {
        // Null makes TextUtils.isEmpty true in ShowcaseBase.show, so no secondary text is set on
        // the prompt.
        return null;
    }
}
