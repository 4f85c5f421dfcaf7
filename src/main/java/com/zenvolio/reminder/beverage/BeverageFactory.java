/*
 * Maps an integer intake-type code plus a volume onto one concrete Beverage subclass, either a
 * water container or a drink. Two static overloads use the same switch on the Beverage.TYPE_
 * constants. One builds objects without a stored id; the other passes an id through to the
 * three-argument constructors. Every branch forwards intakeType unchanged, so the returned object
 * reports the code it was asked for even when the switch falls to its default. The overloads
 * differ only in that default, which is WaterGlass for the first and WaterCup for the second.
 */
package com.zenvolio.reminder.beverage;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.beverage.container.WaterBiggestGlass;
import com.zenvolio.reminder.beverage.container.WaterBottle;
import com.zenvolio.reminder.beverage.container.WaterCup;
import com.zenvolio.reminder.beverage.container.WaterGlass;
import com.zenvolio.reminder.beverage.container.WaterJug;
import com.zenvolio.reminder.beverage.container.WaterLargeGlass;
import com.zenvolio.reminder.beverage.container.WaterMediumGlass;
import com.zenvolio.reminder.beverage.container.WaterSmallGlass;
import com.zenvolio.reminder.beverage.drink.Beer;
import com.zenvolio.reminder.beverage.drink.BlackCoffee;
import com.zenvolio.reminder.beverage.drink.BlackTea;
import com.zenvolio.reminder.beverage.drink.Coffee;
import com.zenvolio.reminder.beverage.drink.GreenTea;
import com.zenvolio.reminder.beverage.drink.Milk;
import com.zenvolio.reminder.beverage.drink.OrangeJuice;
import com.zenvolio.reminder.beverage.drink.SkimmedMilk;
import com.zenvolio.reminder.beverage.drink.SportsDrink;
import com.zenvolio.reminder.beverage.drink.Tea;

public class BeverageFactory {

  /**
   * Builds a beverage without an id, so getBeverageId on the result returns the int default 0 from
   * Beverage. For example, createBeverage(Beverage.TYPE_COFFEE, 200.0) gives a Coffee with intake
   * 200.0 and intakeType 104. Neither the factory nor the constructors check the volume, so zero
   * or negative values are stored as given.
   */
  public static Beverage createBeverage(int intakeType, double intakeVolume) {
    // Case labels must be compile-time constants, which the static final int fields in Beverage
    // are. A new type needs a constant there and a case in both overloads, or it lands in the
    // default branch.
    switch (intakeType) {
      case Beverage.TYPE_WATER_CUP:
        return new WaterCup(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_GLASS:
        return new WaterGlass(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_SMALL_GLASS:
        return new WaterSmallGlass(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_LARGE_GLASS:
        return new WaterLargeGlass(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_BOTTLE:
        return new WaterBottle(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_MEDIUM_GLASS:
        return new WaterMediumGlass(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_BIGGEST_GLASS:
        return new WaterBiggestGlass(intakeVolume, intakeType);
      case Beverage.TYPE_WATER_JUG:
        return new WaterJug(intakeVolume, intakeType);
      case Beverage.TYPE_TEA:
        return new Tea(intakeVolume, intakeType);
      case Beverage.TYPE_BLACK_TEA:
        return new BlackTea(intakeVolume, intakeType);
      case Beverage.TYPE_GREEN_TEA:
        return new GreenTea(intakeVolume, intakeType);
      case Beverage.TYPE_COFFEE:
        return new Coffee(intakeVolume, intakeType);
      case Beverage.TYPE_BLACK_COFFEE:
        return new BlackCoffee(intakeVolume, intakeType);
      case Beverage.TYPE_MILK:
        return new Milk(intakeVolume, intakeType);
      case Beverage.TYPE_SKIMMED_MILK:
        return new SkimmedMilk(intakeVolume, intakeType);
      case Beverage.TYPE_ORANGE_JUICE:
        return new OrangeJuice(intakeVolume, intakeType);
      case Beverage.TYPE_BEER:
        return new Beer(intakeVolume, intakeType);
      case Beverage.TYPE_SPORTS_DRINK:
        return new SportsDrink(intakeVolume, intakeType);
      // An unrecognised code such as 999 still yields an object whose getIntakeType returns 999,
      // while its name, drawables and hydration factor are those of WaterGlass.
      default:
        // unknown types fall back to a glass of water
        return new WaterGlass(intakeVolume, intakeType);
    }
  }

  /**
   * Same mapping as the two-argument overload, but the id is forwarded to the three-argument
   * constructors so getBeverageId returns it instead of 0.
   */
  public static Beverage createBeverage(int id, int intakeType, double intakeVolume) {
    switch (intakeType) {
      case Beverage.TYPE_WATER_CUP:
        return new WaterCup(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_GLASS:
        return new WaterGlass(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_SMALL_GLASS:
        return new WaterSmallGlass(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_LARGE_GLASS:
        return new WaterLargeGlass(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_BOTTLE:
        return new WaterBottle(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_MEDIUM_GLASS:
        return new WaterMediumGlass(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_BIGGEST_GLASS:
        return new WaterBiggestGlass(id, intakeVolume, intakeType);
      case Beverage.TYPE_WATER_JUG:
        return new WaterJug(id, intakeVolume, intakeType);
      case Beverage.TYPE_TEA:
        return new Tea(id, intakeVolume, intakeType);
      case Beverage.TYPE_BLACK_TEA:
        return new BlackTea(id, intakeVolume, intakeType);
      case Beverage.TYPE_GREEN_TEA:
        return new GreenTea(id, intakeVolume, intakeType);
      case Beverage.TYPE_COFFEE:
        return new Coffee(id, intakeVolume, intakeType);
      case Beverage.TYPE_BLACK_COFFEE:
        return new BlackCoffee(id, intakeVolume, intakeType);
      case Beverage.TYPE_MILK:
        return new Milk(id, intakeVolume, intakeType);
      case Beverage.TYPE_SKIMMED_MILK:
        return new SkimmedMilk(id, intakeVolume, intakeType);
      case Beverage.TYPE_ORANGE_JUICE:
        return new OrangeJuice(id, intakeVolume, intakeType);
      case Beverage.TYPE_BEER:
        return new Beer(id, intakeVolume, intakeType);
      case Beverage.TYPE_SPORTS_DRINK:
        return new SportsDrink(id, intakeVolume, intakeType);
      // The fallback here differs from the overload above, so the same unknown code produces a
      // WaterCup or a WaterGlass depending on whether an id is supplied.
      default:
        // unknown types fall back to a cup of water
        return new WaterCup(id, intakeVolume, intakeType);
    }
  }

}
