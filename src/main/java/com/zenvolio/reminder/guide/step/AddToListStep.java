/*
 * Renders a fixed add-Water-Call-to-list instruction; the empty label passed up is never read.
 */
package com.zenvolio.reminder.guide.step;

public class AddToListStep extends Step {
    public AddToListStep() {
        super("");
    }

    @Override
    public String describe() {
        return "-> Add <b>" + "Water Call" + "</b> to list ";
    }
}
