/*
 * Drink created for TYPE_BEER (109), named "Beer", with its own intake and history drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class Beer extends DrinkBeverage {

  public Beer(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public Beer(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Beer";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_beer;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_beer;
  }

  /**
   * Returns 0 rather than an R.drawable id; the water containers are the classes that supply a
   * full-screen notification drawable.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.94, below the 1.0 that every WaterBeverage returns.
   */
  @Override
  public double getHydrationFactor() {
    return 0.94;
  }

}
