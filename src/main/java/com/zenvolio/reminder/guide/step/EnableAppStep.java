/*
 * describe always prints Water Call, so the label from either constructor never changes the
 * output.
 */
package com.zenvolio.reminder.guide.step;

public class EnableAppStep extends Step {
    public EnableAppStep(){
        super("");
    }

    public EnableAppStep(String label) {
        super(label);
    }

    @Override
    public String describe() {
        return "-> Enable <b>" + "Water Call" + "</b> app ";
    }
}
