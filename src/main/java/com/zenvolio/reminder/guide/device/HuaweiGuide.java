package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AndOrStep;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;

// Settings -> Advanced Settings -> Battery Manager -> Protected Apps -> enable Water Call app
// and/or
// Settings -> All -> Startup Manager -> enable Water Call app

public class HuaweiGuide extends DeviceGuide {
    public HuaweiGuide() {
        // Two routes joined by AND/OR. Each route starts again from Settings.
        brand = "HUAWEI";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Advanced Settings"));
        steps.add(new TapStep("Battery Manager"));
        steps.add(new TapStep("Protected Apps"));
        // EnableAppStep ignores this label; output matches the no-argument form.
        steps.add(new EnableAppStep("Water Call"));
        // Separates the Battery Manager route from the Startup Manager route.
        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("All"));
        steps.add(new TapStep("Startup Manager"));
        steps.add(new EnableAppStep("Water Call"));
    }
}
