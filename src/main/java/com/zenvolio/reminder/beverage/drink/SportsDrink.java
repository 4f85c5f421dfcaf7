/*
 * Drink created for TYPE_SPORTS_DRINK (110), the highest type code, named "Sports Drink", with its
 * own intake and history drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class SportsDrink extends DrinkBeverage {

  public SportsDrink(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public SportsDrink(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Sports Drink";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_sports_drink;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_sports_drink;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.96, the same value that Coffee and Tea return.
   */
  @Override
  public double getHydrationFactor() {
    return 0.96;
  }

}
