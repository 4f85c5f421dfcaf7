package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.AddToListStep;
import com.zenvolio.reminder.guide.step.AndOrStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;
import com.zenvolio.reminder.guide.step.UncheckStep;

// patch-1: Settings -> Battery -> power saving mode -> uncheck Water Call and/or
// patch-2: Settings -> Device Maintenance -> Battery -> Unmonitored Apps -> add Water Call to the list
// patch-3: Settings > Battery > Detail > Water Call and select 'Don't optimize' option

public class SamsungGuide extends DeviceGuide {

    public SamsungGuide() {
        // Three routes joined by two AND/OR dividers. Each route restarts from Settings.
        brand = "samsung";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery"));
        steps.add(new TapStep("Power saving mode"));
        steps.add(new UncheckStep("Water Call"));

        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Device Maintenance"));
        steps.add(new TapStep("Battery"));
        steps.add(new TapStep("Unmonitored Apps"));
        // Takes no label; the step always names Water Call.
        steps.add(new AddToListStep());

        steps.add(new AndOrStep());

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Battery"));
        steps.add(new TapStep("Detail"));
        steps.add(new TapStep("Water Call"));
        // Starts with "&" instead of an arrow, so it qualifies the Water Call tap.
        steps.add(new TextStep("& select <b>Don't optimize</b> "));
        // A further text step on the same route, with its own arrow and trailing space.
        steps.add(new TextStep("-> Then select <b>Turned off for</b> option "));
    }
}
