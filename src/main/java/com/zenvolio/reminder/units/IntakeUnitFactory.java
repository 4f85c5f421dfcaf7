/*
 * Picks MlUnit for the SI unit and OzUnit otherwise; both hold the same ml amount.
 */
package com.zenvolio.reminder.units;

public class IntakeUnitFactory {

    public static IntakeUnit create(double amount, boolean isSiUnit) {
        if (isSiUnit) {
            return new MlUnit(amount);
        }
        return new OzUnit(amount);
    }
}
