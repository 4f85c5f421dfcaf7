package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.SelectStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;

// System Manager -> Eco mode -> Clean white list -> Add into white list -> select Water Call -> OK (top right button)

public class GioneeGuide extends DeviceGuide {
    public GioneeGuide() {
        // Spelling and case here appear in the header, not just in the factory match.
        brand = "GiONEE";

        steps.add(new OpenAppStep("System Manager"));
        steps.add(new TapStep("Eco mode"));
        steps.add(new TapStep("Clean white list"));
        steps.add(new TapStep("Add into white list"));
        steps.add(new SelectStep("Water Call"));
        steps.add(new TapStep("OK"));
        // No leading arrow, so the hint reads as part of the preceding Tap OK.
        steps.add(new TextStep("(top right button)"));
    }
}
