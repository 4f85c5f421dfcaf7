/*
 * Water container that the factory builds for TYPE_WATER_SMALL_GLASS (3); it is named "Water", is
 * shown with the glass_small drawables, and inherits a hydration factor of 1.0 and isLiquid false.
 */
package com.zenvolio.reminder.beverage.container;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.WaterBeverage;

public class WaterSmallGlass extends WaterBeverage {

  public WaterSmallGlass(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public WaterSmallGlass(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Water";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_glass_small;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_glass_small;
  }

  @Override
  public int getNotificationDrawable() {
    return R.drawable.full_screen_notification_glass_small;
  }
}
