/*
 * Drink created for TYPE_COFFEE (104), named "Coffee", with its own intake and history drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class Coffee extends DrinkBeverage {

  public Coffee(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public Coffee(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Coffee";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_coffee;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_coffee;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.96, shared with Tea and SportsDrink and below BlackCoffee's 0.99.
   */
  @Override
  public double getHydrationFactor() {
    return 0.96;
  }
}
