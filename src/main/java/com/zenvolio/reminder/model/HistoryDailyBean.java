/*
 * Adds a target amount to the drink row it extends; it has only a getter and a setter for it.
 */
package com.zenvolio.reminder.model;

/**
 * A history row together with the target stored on it.
 */
public class HistoryDailyBean extends ScheduledDrink {

    private double targetIntake;

    public double getTargetIntake() {
        return targetIntake;
    }

    public void setTargetIntake(double targetIntake) {
        this.targetIntake = targetIntake;
    }
}
