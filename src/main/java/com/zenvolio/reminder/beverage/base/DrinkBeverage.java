/*
 * Intermediate base for the drink classes; it fixes isLiquid to true and leaves the name,
 * drawables and hydration factor to each drink.
 */
package com.zenvolio.reminder.beverage.base;

public abstract class DrinkBeverage extends Beverage {

  public DrinkBeverage(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public DrinkBeverage(int beverageId, double intake, int intakeType) {
    super(beverageId, intake, intakeType);
  }

  @Override
  public boolean isLiquid() {
    return true;
  }
}
