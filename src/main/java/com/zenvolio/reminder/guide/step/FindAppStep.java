/*
 * Renders an arrow and asks to find the bold label in the app list.
 */
package com.zenvolio.reminder.guide.step;

public class FindAppStep extends Step {
    public FindAppStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Find <b>" + label + "</b> from the app list ";
    }
}
