package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AndOrStep;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;

// Note: Try to enable autostart mode from here:
// Try 1: i Manager -> Permission management -> Permissions -> Autostart -> Enable Water Call app
// Try 2: Settings -> More Settings -> Applications -> Autostart -> Enable Water Call app

public class VivoV9Guide extends DeviceGuide {
    public VivoV9Guide() {
        // Brand includes the model, so the header reads "Vivo V9 phones require…". Only the first
        // route differs from VivoGuide.
        brand = "Vivo V9";

        steps.add(new OpenAppStep("i Manager"));
        steps.add(new TapStep("Permission management"));
        steps.add(new TapStep("Permissions"));
        steps.add(new TapStep("Autostart"));
        steps.add(new EnableAppStep());

        // Second route repeats VivoGuide's Settings route step for step.
        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("More Settings"));
        steps.add(new TapStep("Applications"));
        steps.add(new TapStep("Autostart"));
        steps.add(new EnableAppStep());
    }
}
