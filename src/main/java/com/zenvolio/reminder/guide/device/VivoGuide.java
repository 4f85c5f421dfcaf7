package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AndOrStep;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;

// Note: Try to enable autostart mode from here:
// Try 1: i Manager -> App Manager -> Autostart Manager -> Enable Water Call app
// Try 2: Settings -> More Settings -> Applications -> Autostart -> Enable Water Call app

public class VivoGuide extends DeviceGuide {
    public VivoGuide() {
        // Two routes joined by AND/OR. Both end with the no-label EnableAppStep, which names Water
        // Call.
        brand = "Vivo";

        steps.add(new OpenAppStep("i Manager"));
        steps.add(new TapStep("App Manager"));
        steps.add(new TapStep("Autostart Manager"));
        steps.add(new EnableAppStep());

        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("More Settings"));
        steps.add(new TapStep("Applications"));
        steps.add(new TapStep("Autostart"));
        steps.add(new EnableAppStep());
    }
}
