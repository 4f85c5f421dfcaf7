/*
 * Builds the Sony guide: Settings, Battery, STAMINA mode, then a final step. That final step is a
 * TextStep, so its arrow and bold markup are written into the label.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;

// Settings -> Battery -> STAMINA mode -> choose 'Never'

public class SonyGuide extends DeviceGuide {
    public SonyGuide() {
        brand = "Sony";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery"));
        steps.add(new TapStep("STAMINA mode"));
        steps.add(new TextStep("-> Choose <b>Never</b> option "));
    }
}
