/*
 * Holds a brand name and an ordered step list that subclass constructors fill in. toHtml joins a
 * brand sentence, each step's describe() text in list order, and a fixed footer.
 */
package com.zenvolio.reminder.guide;

import com.zenvolio.reminder.guide.step.Step;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceGuide {

    protected String brand = "";
    private String footer = "";
    protected List<Step> steps = new ArrayList<>();

    public DeviceGuide() {
        footer = "Open " + "<b>" + "Water Call" + "</b>" + " app -> " + "Go to <b>Settings</b> -> Tap <b>Refreshed Reminders</b> -> Tap <b>Refresh</b> button on the popup";
    }

    String buildSteps() {
        StringBuilder sb = new StringBuilder();
        for (Step step : steps) {
            sb.append(step.describe());
        }
        return sb.toString();
    }

    /**
     * Steps are joined with no separator, so each step's text must carry its own arrow and
     * spacing.
     */
    public String toHtml() {
        return brand + " phones require to take these actions." + "<br/>"
                + buildSteps()
                + "<br/><br/>Then," + "<br/>"
                + footer;
    }

}
