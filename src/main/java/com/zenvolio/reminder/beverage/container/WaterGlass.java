/*
 * Water container named "Water" with the plain glass drawables, created for TYPE_WATER_GLASS (2).
 */
package com.zenvolio.reminder.beverage.container;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.WaterBeverage;

public class WaterGlass extends WaterBeverage {

  /**
   * The factory overload without an id uses this constructor both for TYPE_WATER_GLASS and for any
   * unrecognised code.
   */
  public WaterGlass(double intake, int intakeType) {
    super(intake, intakeType);
  }

  public WaterGlass(int id, double intake, int intakeType) {
    super(id, intake, intakeType);
  }

  @Override
  public String getName() {
    return "Water";
  }

  @Override
  public int getIntakeDrawable() {
    return R.drawable.intake_glass;
  }

  @Override
  public int getHistoryDrawable() {
    return R.drawable.history_glass;
  }

  @Override
  public int getNotificationDrawable() {
    return R.drawable.full_screen_notification_glass;
  }
}
