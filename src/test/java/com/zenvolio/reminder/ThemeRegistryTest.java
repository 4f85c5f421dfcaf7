package com.zenvolio.reminder;

import android.app.Application;

import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.theme.AppTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The theme id lookup every screen styles itself by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeRegistryTest {

    @Test
    public void everyThemeIsFoundByItsIdAndAnUnknownIdGivesLightBlue() {
        for (Object row : Theme.getThemes()) {
            if (row instanceof AppTheme) {
                assertSame(row, Theme.fromId(((AppTheme) row).getThemeId()));
            }
        }
        assertEquals(1, Theme.fromId(0).getThemeId());
    }
}
