/*
 * Drink created for TYPE_BLACK_COFFEE (105), named "Black Coffee", with its own intake and history
 * drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class BlackCoffee extends DrinkBeverage {

  public BlackCoffee(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public BlackCoffee(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Black Coffee";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_black_coffee;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_black_coffee;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.99, the highest of the drinks below 1.0 and above plain Coffee's 0.96.
   */
  @Override
  public double getHydrationFactor() {
    return 0.99;
  }

}
