/*
 * Drink created for TYPE_SKIMMED_MILK (107), named "Skimmed Milk", with its own intake and history
 * drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class SkimmedMilk extends DrinkBeverage {

  public SkimmedMilk(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public SkimmedMilk(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Skimmed Milk";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_skimmed_milk;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_skimmed_milk;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.91, above the 0.88 that plain Milk returns but below the 0.94 of Beer.
   */
  @Override
  public double getHydrationFactor() {
    return 0.91;
  }

}
