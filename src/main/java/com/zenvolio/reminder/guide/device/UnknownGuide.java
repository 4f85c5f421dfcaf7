/*
 * Fallback guide that DeviceGuideFactory returns for a null or unrecognised brand.
 */
package com.zenvolio.reminder.guide.device;

import com.zenvolio.reminder.guide.DeviceGuide;

public class UnknownGuide extends DeviceGuide {

    public UnknownGuide() {
        super();
        brand = "unknown";
    }

    /**
     * Replaces toHtml entirely, so no steps and no shared footer are rendered, and the brand is
     * not shown.
     */
    @Override
    public String toHtml() {
        return "Please add <b>" + "Water Call" + "</b> to white list/ignore list, if you are using some cleaner/task killer/battery saver apps or your phone has got auto start mode." + "<br/><br/>" + "" +
                "Contact us for more help. We usually reply within a day or two via email.";
    }

}
