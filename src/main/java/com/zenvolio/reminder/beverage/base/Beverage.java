/*
 * Abstract base holding an intake volume, a type code and an id, with the per-kind behaviour left
 * to subclasses: the name, three drawable ids, a hydration factor and a liquid flag. The TYPE_
 * constants are the codes BeverageFactory switches on. Water containers use 1 to 8 and drinks use
 * 101 to 110, so the two groups never share a value.
 */
package com.zenvolio.reminder.beverage.base;

public abstract class Beverage {
  public static final int TYPE_WATER_CUP = 1;

  public static final int TYPE_WATER_GLASS = 2;

  public static final int TYPE_WATER_SMALL_GLASS = 3;

  public static final int TYPE_WATER_LARGE_GLASS = 4;

  public static final int TYPE_WATER_BOTTLE = 5;

  public static final int TYPE_WATER_MEDIUM_GLASS = 6;

  public static final int TYPE_WATER_BIGGEST_GLASS = 7;

  public static final int TYPE_WATER_JUG = 8;

  public static final int TYPE_TEA = 101;

  public static final int TYPE_BLACK_TEA = 102;

  public static final int TYPE_GREEN_TEA = 103;

  public static final int TYPE_COFFEE = 104;

  public static final int TYPE_BLACK_COFFEE = 105;

  public static final int TYPE_MILK = 106;

  public static final int TYPE_SKIMMED_MILK = 107;

  public static final int TYPE_ORANGE_JUICE = 108;

  public static final int TYPE_BEER = 109;

  public static final int TYPE_SPORTS_DRINK = 110;

  protected double intake;

  protected int intakeType;

  /**
   * Only the three-argument constructor sets this, so objects made with the two-argument
   * constructor keep the int default 0.
   */
  protected int beverageId;

  public Beverage(double intake, int intakeType) {
    this.intake = intake;
    this.intakeType = intakeType;
  }

  /**
   * Intake is the only field with a setter, so type and id are fixed once the object is
   * constructed.
   */
  public void setIntake(double intake) {
    this.intake = intake;
  }

  public int getBeverageId() {
    return beverageId;
  }

  public double getIntake() {
    return intake;
  }

  public int getIntakeType() {
    return intakeType;
  }

  @Override
  public String toString() {
    // A glass of 250.0 built without an id prints as Beverage{intake=250.0, intakeType=2, id=0}.
    // Every subclass uses the same Beverage prefix, because none of the shown subclasses overrides
    // this method.
    return "Beverage{"
        + "intake="
        + intake
        + ", intakeType="
        + intakeType
        + ", id="
        + beverageId
        + '}';
  }

  public Beverage(int beverageId, double intake, int intakeType) {
    this.beverageId = beverageId;
    this.intake = intake;
    this.intakeType = intakeType;
  }

  public abstract String getName();

  public abstract int getIntakeDrawable();

  public abstract int getHistoryDrawable();

  public abstract int getNotificationDrawable();

  public abstract double getHydrationFactor();

  public abstract boolean isLiquid();
}
