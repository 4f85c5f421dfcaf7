/*
 * Base for one instruction fragment; each subclass formats the shared label in describe.
 */
package com.zenvolio.reminder.guide.step;

public abstract class Step {
    protected String label = "";
    public Step(String label) {
        this.label = label;
    }

    public abstract String describe();
}
