/*
 * Renders an arrow, the verb Tap and the bold label, with a trailing space.
 */
package com.zenvolio.reminder.guide.step;

public class TapStep extends Step {
    public TapStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Tap <b>" + label + "</b> ";
    }
}
