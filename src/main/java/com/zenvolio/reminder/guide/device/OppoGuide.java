package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AndOrStep;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.UncheckStep;

// Step 1: Security -> Privacy Permissions -> Startup Manager -> enable Water Call
// Step 2: Settings -> Battery and Storage -> Battery Manager -> Power consumption details -> Optimize for excessive power consumption -> uncheck Water Call

public class OppoGuide extends DeviceGuide {
    public OppoGuide() {
        brand = "OPPO";

        // The label names both possible menu titles, since it is passed through unchanged.
        steps.add(new OpenAppStep("Security or Security Center"));
        steps.add(new TapStep("Privacy Permissions"));
        steps.add(new TapStep("Startup Manager"));
        steps.add(new EnableAppStep("Water Call"));

        // Separates the startup route from the power consumption route.
        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery and Storage"));
        steps.add(new TapStep("Battery Manager"));
        steps.add(new TapStep("Power consumption details"));
        steps.add(new TapStep("Optimize for excessive power consumption"));
        // UncheckStep adds "app", so this reads "Uncheck Water Call app".
        steps.add(new UncheckStep("Water Call"));
    }
}
