package com.zenvolio.reminder.database;

import android.app.Application;

import com.zenvolio.reminder.units.IntakeUnitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The daily target formula and the unit conversions behind every amount shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetAndUnitsTest {

    @Test
    public void dailyTargetAddsWorkoutThenWeatherShare() {
        double target = AppUtils.servingsToMl(AppUtils.parseDouble("60"));
        assertEquals(2000, target, 0.001);
        target += AppUtils.scaleByUnitFactor(AppUtils.parseDouble("30"));
        assertEquals(2349.8, target, 0.001);
        assertEquals(469.96, AppUtils.applyTemperatureFactor(target, "Hot"), 0.001);
        assertEquals(234.98, AppUtils.applyTemperatureFactor(target, "Warm"), 0.001);
        assertEquals(0, AppUtils.applyTemperatureFactor(target, "Normal"), 0);
        assertEquals(AppConfig.INVALID_VALUE, AppUtils.parseDouble("sixty"), 0);
    }

    @Test
    public void amountsAreStoredInMlAndShownInTheChosenUnit() {
        assertEquals(8, AppUtils.mlToOunces(AppUtils.ouncesToMl(8)), 1e-9);
        assertEquals(500, AppUtils.convertMlToOunces(true, 500), 0);
        assertEquals(16.907, AppUtils.convertMlToOunces(false, 500), 0.001);
        assertEquals(154.32, AppUtils.kgToPounds(70), 0.01);
        assertEquals(70, AppUtils.poundsToKg(AppUtils.kgToPounds(70)), 1e-9);
        assertEquals("16.9 oz", IntakeUnitFactory.create(500, false).describe());
        assertEquals("250 ml", IntakeUnitFactory.create(250.04, true).describe());
    }
}
