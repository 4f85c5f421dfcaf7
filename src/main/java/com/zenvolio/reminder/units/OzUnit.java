/*
 * Describes the stored ml amount in ounces, converting it through AppUtils.mlToOunces before
 * formatting and appending "oz"; the stored value itself is left in ml.
 */
package com.zenvolio.reminder.units;

import com.zenvolio.reminder.database.AppUtils;

public class OzUnit extends IntakeUnit {

    OzUnit(double amount) {
        super(amount);
    }

    @Override
    public String describe() {
        return AppUtils.formatDecimal(AppUtils.mlToOunces(amount)) + " " + unitLabel();
    }

    protected String unitLabel() {
        return "oz";
    }
}
