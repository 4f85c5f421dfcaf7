/*
 * Renders an arrow, the verb Disable and the bold label, with a trailing space.
 */
package com.zenvolio.reminder.guide.step;

public class DisableStep extends Step {
    public DisableStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Disable <b>" + label + "</b> ";
    }
}
