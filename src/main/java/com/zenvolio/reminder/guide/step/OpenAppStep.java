/*
 * Starts a chain with no leading arrow, naming the bold label as the app to open.
 */
package com.zenvolio.reminder.guide.step;

public class OpenAppStep extends Step {
    public OpenAppStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "Open <b>" + label + "</b> app ";
    }
}
