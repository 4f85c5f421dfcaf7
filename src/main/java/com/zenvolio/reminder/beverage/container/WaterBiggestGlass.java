/*
 * Water container that BeverageFactory builds for TYPE_WATER_BIGGEST_GLASS (7); it is named
 * "Water" and shown with the glass_biggest drawables. The hydration factor of 1.0 and isLiquid
 * false are inherited from WaterBeverage.
 */
package com.zenvolio.reminder.beverage.container;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.WaterBeverage;

public class WaterBiggestGlass extends WaterBeverage {

  public WaterBiggestGlass(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public WaterBiggestGlass(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Water";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_glass_biggest;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_glass_biggest;
  }

  /**
   * Each water container returns a full-screen notification drawable here, whereas each drink
   * class returns 0.
   */
  @Override
  public int getNotificationDrawable() {
    return R.drawable.full_screen_notification_glass_biggest;
  }
}
