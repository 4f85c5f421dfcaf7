/*
 * Water container that the factory builds for TYPE_WATER_BOTTLE (5); it is named "Water", uses the
 * bottle drawables, and inherits a hydration factor of 1.0 from WaterBeverage.
 */
package com.zenvolio.reminder.beverage.container;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.WaterBeverage;

public class WaterBottle extends WaterBeverage {

  public WaterBottle(double intake, int intakeType) {
    super(intake, intakeType);
  }

  /**
   * Keeps the given id so getBeverageId returns it; the two-argument constructor leaves the id at
   * 0.
   */
  public WaterBottle(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Water";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_bottle;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_bottle;
  }

  @Override
  public int getNotificationDrawable() {
    return R.drawable.full_screen_notification_bottle;
  }
}
