/*
 * Renders its label verbatim, so any markup or arrow must already be in it.
 */
package com.zenvolio.reminder.guide.step;

public class TextStep extends Step {
    public TextStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return label;
    }
}
