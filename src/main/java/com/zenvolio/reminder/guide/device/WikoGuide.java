/*
 * Builds the WIKO guide: open Phone Assist, then tap through Power Management, Advanced, the gear
 * settings and Whitelist. A TextStep then asks to whitelist Water Call.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;

// Note: Phone Assist -> Power Management -> Advanced -> setting/gear icon -> Whitelist -> Water Call app

public class WikoGuide extends DeviceGuide {

    public WikoGuide() {
        brand = "WIKO";

        steps.add(new OpenAppStep("Phone Assist"));
        steps.add(new TapStep("Power Management"));
        steps.add(new TapStep("Advanced"));
        steps.add(new TapStep("Settings (Gear Icon)"));
        steps.add(new TapStep("Whitelist"));
        // A TextStep is used so the verb can be Whitelist. The arrow, bold tags and trailing space
        // are part of the label.
        steps.add(new TextStep("-> Whitelist <b>" + "Water Call" + "</b> app "));
    }
}
