/*
 * Drink created for TYPE_GREEN_TEA (103), named "Green tea", with its own intake and history
 * drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class GreenTea extends DrinkBeverage {

  public GreenTea(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public GreenTea(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Green tea";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_green_tea;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_green_tea;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 1.0, matching BlackTea and the water containers; it is above the 0.96 that plain
   * Tea returns.
   */
  @Override
  public double getHydrationFactor() {
    return 1.0;
  }

}
