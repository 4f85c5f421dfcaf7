/*
 * Renders an arrow, the verb Select and the bold label.
 */
package com.zenvolio.reminder.guide.step;

public class SelectStep extends Step {
    public SelectStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Select <b>" + label + "</b> ";
    }
}
