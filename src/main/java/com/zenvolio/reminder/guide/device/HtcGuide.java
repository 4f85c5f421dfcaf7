package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;

// Settings -> Power -> Extreme power saving mode -> then make sure power saving mode is off

public class HtcGuide extends DeviceGuide {
    public HtcGuide() {
        brand = "htc";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Power"));
        steps.add(new TapStep("Extreme power saving mode"));
        // Starts with "&" instead of an arrow, so it reads as a condition on the previous tap.
        steps.add(new TextStep("& make sure that power saving mode is <b>off</b>"));
    }
}
