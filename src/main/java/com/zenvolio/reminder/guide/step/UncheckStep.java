/*
 * Renders an arrow and asks to uncheck the bold label as an app.
 */
package com.zenvolio.reminder.guide.step;

public class UncheckStep extends Step {
    public UncheckStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Uncheck <b>" + label + "</b> app ";
    }
}
