/*
 * Separator step that puts AND/OR between blank lines; it uses no label.
 */
package com.zenvolio.reminder.guide.step;

public class AndOrStep extends Step {
    public AndOrStep() {
        super("");
    }

    @Override
    public String describe() {
        return "<br/><br/>AND/OR<br/><br/>";
    }
}
