/*
 * Drink created for TYPE_TEA (101), the lowest drink code, named "Tea", with its own intake and
 * history drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class Tea extends DrinkBeverage {

  public Tea(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public Tea(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Tea";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_tea;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_tea;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.96, below the 1.0 returned by BlackTea and GreenTea.
   */
  @Override
  public double getHydrationFactor() {
    return 0.96;
  }

}
