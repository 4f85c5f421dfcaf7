/*
 * Water container that the factory builds for TYPE_WATER_JUG (8), the highest of the water codes;
 * it is named "Water", uses the jug drawables, and gets a hydration factor of 1.0 from
 * WaterBeverage.
 */
package com.zenvolio.reminder.beverage.container;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.WaterBeverage;

public class WaterJug extends WaterBeverage {

  public WaterJug(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public WaterJug(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Water";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_jug;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_jug;
  }

  @Override
  public int getNotificationDrawable() {
    return R.drawable.full_screen_notification_jug;
  }
}
