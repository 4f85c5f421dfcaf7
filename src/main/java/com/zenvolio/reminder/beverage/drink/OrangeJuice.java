/*
 * Drink created for TYPE_ORANGE_JUICE (108), named "Orange Juice", with its own intake and history
 * drawables.
 */
package com.zenvolio.reminder.beverage.drink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.DrinkBeverage;

public class OrangeJuice extends DrinkBeverage {

  public OrangeJuice(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public OrangeJuice(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Orange Juice";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_orange_juice;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_orange_juice;
  }

  /**
   * Returns 0 here, like every drink, instead of a notification drawable id.
   */
  @Override
  public int getNotificationDrawable() {
    return 0;
  }

  /**
   * A factor of 0.89, just above Milk's 0.88 and below every other drink's factor.
   */
  @Override
  public double getHydrationFactor() {
    return 0.89;
  }

}
