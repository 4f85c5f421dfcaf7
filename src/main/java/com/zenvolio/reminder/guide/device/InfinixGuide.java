/*
 * Builds the Infinix guide: open XManager, then tap Auto-start manager, then enable the app.
 * EnableAppStep prints the fixed app name whatever label it is given.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;

public class InfinixGuide extends DeviceGuide {
    public InfinixGuide() {
        brand = "Infinix";

        steps.add(new OpenAppStep("XManager"));
        steps.add(new TapStep("Auto-start manager"));
        steps.add(new EnableAppStep("Water Call"));
    }
}
