/*
 * Builds the Letv guide as four chains of steps. The chains are joined by TextStep separators that
 * read "then" rather than by AndOrStep, so the rendered text asks for each chain in turn, not as
 * alternatives.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.step.DisableStep;
import com.zenvolio.reminder.guide.step.EnableAppStep;
import com.zenvolio.reminder.guide.step.OpenAppStep;
import com.zenvolio.reminder.guide.step.TapStep;
import com.zenvolio.reminder.guide.step.TextStep;

public class LetvGuide extends DeviceGuide {
    public LetvGuide() {
        brand = "Letv";

        steps.add(new OpenAppStep("Settings"));
        steps.add(new TapStep("Notification Management"));
        // TextStep output is inserted verbatim, so the leading arrow and the bold tags must be
        // written into the label by hand.
        steps.add(new TextStep("-> Set Important Notice for <b>" + "Water Call" + "</b>"));

        // The separator string carries its own line breaks, because TextStep renders its label
        // unchanged.
        steps.add(new TextStep("<br/><br/>then<br/><br/>"));

        steps.add(new OpenAppStep("Phone Manager"));
        steps.add(new TapStep("Power saving management"));
        steps.add(new TapStep("App protection"));
        steps.add(new TextStep("-> Disable <b>Auto cleaning</b> for " + "Water Call" + " "));

        steps.add(new TextStep("<br/><br/>then<br/><br/>"));

        steps.add(new OpenAppStep("Phone Manager"));
        steps.add(new TapStep("Privacy safety"));
        steps.add(new TapStep("Manage Auto Launch"));
        steps.add(new EnableAppStep("Water Call"));

        steps.add(new TextStep("<br/><br/>then<br/><br/>"));
        steps.add(new OpenAppStep("Phone Manager"));
        steps.add(new TapStep("Power saving management"));
        steps.add(new DisableStep("Lock-screen cleanup"));
        steps.add(new DisableStep("Ultra-long standby during sleep"));

    }
}
