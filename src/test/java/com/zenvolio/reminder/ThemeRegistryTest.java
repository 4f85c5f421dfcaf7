package com.zenvolio.reminder;

import android.app.Application;

import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.theme.AppTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The theme registry: the picker's row layout, the id lookup the screens style themselves by, and
 * every colour family answering under the names the callers use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeRegistryTest {

    @Test
    public void registryListsAndFindsEveryThemeById() {
        List<Object> rows = Theme.getThemes();
        assertEquals(26, rows.size());
        assertFalse(rows.get(0) instanceof AppTheme);
        assertFalse(rows.get(13) instanceof AppTheme);
        for (int i = 1; i <= 12; i++) {
            AppTheme light = (AppTheme) rows.get(i);
            AppTheme dark = (AppTheme) rows.get(i + 13);
            assertEquals(i, light.getThemeId());
            assertEquals(100 + i, dark.getThemeId());
            assertTrue(light.isLight());
            assertFalse(dark.isLight());
            for (AppTheme theme : new AppTheme[] {light, dark}) {
                assertEquals(theme, Theme.fromId(theme.getThemeId()));
                assertNotEquals(0, theme.getAppTheme());
                assertNotEquals(0, theme.getNavigationDrawerTheme());
                assertNotEquals(0, theme.getPrimaryColor());
                // Blue is the only free family.
                assertEquals(i != 1, theme.hasAltStyle());
            }
        }
        assertEquals(R.style.AppThemeDark_Red, Theme.fromId(110).getAppTheme());
        // An unknown id falls back to the default, light blue.
        assertEquals(1, Theme.fromId(0).getThemeId());
    }
}
