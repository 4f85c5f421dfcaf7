/*
 * Circular tap-target prompt whose primary and secondary texts come from string resources;
 * ShowcaseBase.show calls these hooks while it builds the prompt.
 */
package com.zenvolio.reminder.d.showcase;

import android.app.Activity;
import android.view.View;

import com.zenvolio.reminder.R;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;

public class IntakeShowcase extends ShowcaseBase {
    public IntakeShowcase(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public String getPrimaryText() {
        // Reads through the activity, which ShowcaseBase clears after dismissal, so the text is
        // only available before that.
        return activity.getString(R.string.showcase_intake_primary_text);
    }

    @Override
    protected PromptBackground createShape() {
        return new CirclePromptBackground();
    }

    @Override
    protected PromptFocal createFocal() {
        return new CirclePromptFocal();
    }

    @Override
    public String getSecondaryText() {
        return activity.getString(R.string.showcase_intake_secondary_text);
    }
}
