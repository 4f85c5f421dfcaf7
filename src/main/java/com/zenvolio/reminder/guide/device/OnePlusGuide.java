package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AndOrStep;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.FindAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;

// Settings > Battery > Battery Optimization > find Water Call and tap on it and choose "Don't Optimize"
// and/or
// Settings > Battery > 3 dots > Aggressive doze & app hibernation > enable Water Call

public class OnePlusGuide extends DeviceGuide {
    public OnePlusGuide() {
        brand = "OnePlus";

        // Two routes joined by AND/OR. The first opens the app's optimization setting.
        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery"));
        steps.add(new TapStep("Battery Optimization"));
        steps.add(new FindAppStep("Water Call"));
        // After finding Water Call in the list, the same entry is tapped to reach its options.
        steps.add(new TapStep("Water Call"));
        // Raw text, so it carries its own arrow and trailing space.
        steps.add(new TextStep("-> Choose Option <b>Don't Optimize</b> "));

        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery"));
        // Written as text so the position hint can follow the bold label.
        steps.add(new TextStep("-> Tap <b>3 dots</b>(upper right side of screen) "));
        steps.add(new TapStep("Aggressive doze & app hibernation"));
        steps.add(new EnableAppStep("Water Call"));
    }
}
