/*
 * Describes the stored ml amount unchanged, as the formatted number followed by "ml".
 */
package com.zenvolio.reminder.units;

public class MlUnit extends IntakeUnit {

    MlUnit(double amount) {
        super(amount);
    }

    @Override
    public String describe() {
        return formatAmount(amount) + " " + unitLabel();
    }

    protected String unitLabel() {
        return "ml";
    }
}
