/*
 * Separator step that renders OR between blank lines; its label is empty and unused.
 */
package com.zenvolio.reminder.guide.step;

public class OrStep extends Step {
    public OrStep() {
        super("");
    }

    @Override
    public String describe() {
        return "<br/><br/>OR<br/><br/>";
    }
}
