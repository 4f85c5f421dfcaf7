/*
 * Intermediate base for the water containers; it fixes the hydration factor at 1.0 and isLiquid at
 * false, so subclasses only supply a name and drawables.
 */
package com.zenvolio.reminder.beverage.base;

public abstract class WaterBeverage extends Beverage {

  public WaterBeverage(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public WaterBeverage(int beverageId, double intake, int intakeType) {
    super(beverageId, intake, intakeType);
  }

  @Override
  public double getHydrationFactor() {
    return 1.0;
  }

  @Override
  public boolean isLiquid() {
    return false;
  }
}
