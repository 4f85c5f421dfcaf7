/*
 * Builds the Xiaomi guide as two alternative paths to the Autostart list. One goes through
 * Settings and one through the Security app, and each ends by enabling the app.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.OrStep;
import com.zenvolio.reminder.guide.step.TapStep;

// enable autostart mode from here: Settings -> Permissions -> Autostart -> Enable Water Call app

public class XiaomiGuide extends DeviceGuide {
    public XiaomiGuide() {
        brand = "Xiaomi";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Permissions"));
        steps.add(new TapStep("Autostart"));
        steps.add(new EnableAppStep());
        // OrStep renders a plain OR between the two paths, unlike the AND/OR separator that other
        // guides use.
        steps.add(new OrStep());
        steps.add(new OpenAppStep("Security"));
        steps.add(new TapStep("Manage apps"));
        steps.add(new TapStep("Permissions"));
        steps.add(new TapStep("Autostart"));
        steps.add(new EnableAppStep());
    }
}
