/*
 * Builds the app's starting list of drink presets from three parallel tables, taking each row's
 * amount from the unit system the caller chose. The tables are indexed together, so one row is the
 * same drink in TYPES, MILLILITRES and OUNCES.
 */
package com.zenvolio.reminder.util.weekday;

import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultIntakes {

    // The default cups in table order. Rows 3, 4 and 5 are the notification slots' default ids.
    private static final int[] TYPES = {
            Beverage.TYPE_WATER_CUP, Beverage.TYPE_WATER_SMALL_GLASS, Beverage.TYPE_WATER_MEDIUM_GLASS,
            Beverage.TYPE_WATER_GLASS, Beverage.TYPE_WATER_LARGE_GLASS, Beverage.TYPE_WATER_BIGGEST_GLASS,
            Beverage.TYPE_WATER_BOTTLE, Beverage.TYPE_WATER_JUG, Beverage.TYPE_TEA, Beverage.TYPE_BLACK_TEA,
            Beverage.TYPE_GREEN_TEA, Beverage.TYPE_COFFEE, Beverage.TYPE_BLACK_COFFEE, Beverage.TYPE_MILK,
            Beverage.TYPE_SKIMMED_MILK, Beverage.TYPE_ORANGE_JUICE, Beverage.TYPE_BEER, Beverage.TYPE_SPORTS_DRINK
    };
    /**
     * Must have at least as many entries as TYPES, or create throws on the missing index.
     */
    private static final double[] MILLILITRES = {
            100, 125, 150, 250, 300, 400, 500, 1000, 150, 150, 150, 200, 200, 250, 250, 250, 330, 500
    };
    private static final double[] OUNCES = {
            3.5, 4, 5, 8.5, 10, 13.5, 17, 34, 5, 5, 5, 7, 7, 8.5, 8.5, 8.5, 11, 17
    };

    /**
     * The default set of cups and drinks, amounts in ml: round millilitres when metric, else round
     * ounces.
     */
    public static List<Beverage> create(boolean metric) {
        List<Beverage> list = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            // Example: row 3, TYPE_WATER_GLASS, gives 250 when metric, and otherwise whatever
            // ouncesToMl returns for 8.5.
            double amount = metric ? MILLILITRES[i] : AppUtils.ouncesToMl(OUNCES[i]);
            list.add(BeverageFactory.createBeverage(TYPES[i], amount));
        }
        return list;
    }
}
