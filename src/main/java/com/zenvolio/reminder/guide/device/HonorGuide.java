/*
 * Builds the HONOR guide: open Settings, tap Battery, tap Close app after screen lock, then
 * disable the Water Call entry there.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.DisableStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;

public class HonorGuide extends DeviceGuide {
    public HonorGuide() {
        brand = "HONOR";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery"));
        steps.add(new TapStep("Close app after screen lock"));
        steps.add(new DisableStep("Water Call"));
    }
}
