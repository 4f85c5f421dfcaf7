/*
 * Base for an amount stored in ml, which each subclass describes as text in its own unit,
 * formatted through AppUtils.formatDecimal.
 */
package com.zenvolio.reminder.units;

import com.zenvolio.reminder.database.AppUtils;

public abstract class IntakeUnit {

    // Amount in ml
    double amount;

    IntakeUnit(double amount) {
        this.amount = amount;
    }

    public abstract String describe();

    String formatAmount(double value) {
        return AppUtils.formatDecimal(value);
    }
}
