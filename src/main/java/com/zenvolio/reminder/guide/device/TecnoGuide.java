/*
 * Builds the TECNO guide: open Hi Manager, tap Auto-start management, then enable the app.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;

// Note: Hi Manager -> Auto start Management -> Enable Water Call

public class TecnoGuide extends DeviceGuide {
    public TecnoGuide() {
        brand = "TECNO";

        steps.add(new OpenAppStep("Hi Manager"));
        steps.add(new TapStep("Auto-start management"));
        // The no-argument constructor is enough, because describe prints the fixed app name and
        // never the label.
        steps.add(new EnableAppStep());
    }
}
