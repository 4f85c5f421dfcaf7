/*
 * Drink created for TYPE_MILK (106), named "Milk", with its own intake and history drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class Milk extends DrinkBeverage {

  public Milk(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public Milk(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Milk";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_milk;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_milk;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.88, the lowest among the drink classes and below SkimmedMilk's 0.91.
   */
  @Override
  public double getHydrationFactor() {
    return 0.88;
  }
}
