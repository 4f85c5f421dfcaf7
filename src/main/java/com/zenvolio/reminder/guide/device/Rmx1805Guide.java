/*
 * Builds the guide DeviceGuideFactory picks for OPPO phones with model RMX1805: open Settings, App
 * management, the Water Call entry, Power saver, then select Allow background running.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.SelectStep;
import com.zenvolio.reminder.guide.step.TapStep;

// Settings > app management > Water Call > Power Saver > Allow Background Running

public class Rmx1805Guide extends DeviceGuide {
    public Rmx1805Guide() {
        brand = "RMX1805";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("App management"));
        steps.add(new TapStep("Water Call"));
        steps.add(new TapStep("Power saver"));
        steps.add(new SelectStep("Allow background running"));
    }
}
