/*
 * Renders an arrow, the verb Allow and the bold label.
 */
package com.zenvolio.reminder.guide.step;

public class AllowStep extends Step {
    public AllowStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Allow <b>" + label + "</b> ";
    }
}
