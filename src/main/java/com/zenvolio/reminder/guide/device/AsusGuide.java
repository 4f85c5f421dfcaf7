/*
 * Builds the asus guide: open the Auto-start Manager app, find Water Call in its list, then allow
 * Auto-start.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AllowStep;
import com.zenvolio.reminder.guide.step.FindAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;

public class AsusGuide extends DeviceGuide {
    public AsusGuide() {
        brand = "asus";

        steps.add(new OpenAppStep("Auto-start Manager"));
        steps.add(new FindAppStep("Water Call"));
        steps.add(new AllowStep("Auto-start"));
    }

}
