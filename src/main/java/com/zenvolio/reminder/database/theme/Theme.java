/*
 * Maps stored theme ids to AppTheme objects and builds the flat row list of the theme picker. The
 * light and dark lists are filled once when the class loads, so every lookup returns the same
 * shared instance for a given id. fromId scans the light list and then the dark list by
 * getThemeId, with a fixed fallback. getThemes mixes String header rows with AppTheme rows, so a
 * caller must check each row's type before using it.
 */
package com.zenvolio.reminder.database.theme;

import com.zenvolio.reminder.theme.AppTheme;
import com.zenvolio.reminder.theme.amber.DarkAmberTheme;
import com.zenvolio.reminder.theme.amber.LightAmberTheme;
import com.zenvolio.reminder.theme.blue.DarkBlueTheme;
import com.zenvolio.reminder.theme.blue.LightBlueTheme;
import com.zenvolio.reminder.theme.bluegrey.DarkBlueGreyTheme;
import com.zenvolio.reminder.theme.bluegrey.LightBlueGreyTheme;
import com.zenvolio.reminder.theme.brown.DarkBrownTheme;
import com.zenvolio.reminder.theme.brown.LightBrownTheme;
import com.zenvolio.reminder.theme.green.DarkGreenTheme;
import com.zenvolio.reminder.theme.green.LightGreenTheme;
import com.zenvolio.reminder.theme.grey.DarkGreyTheme;
import com.zenvolio.reminder.theme.grey.LightGreyTheme;
import com.zenvolio.reminder.theme.indigo.DarkIndigoTheme;
import com.zenvolio.reminder.theme.indigo.LightIndigoTheme;
import com.zenvolio.reminder.theme.orange.DarkOrangeTheme;
import com.zenvolio.reminder.theme.orange.LightOrangeTheme;
import com.zenvolio.reminder.theme.pink.DarkPinkTheme;
import com.zenvolio.reminder.theme.pink.LightPinkTheme;
import com.zenvolio.reminder.theme.purple.DarkPurpleTheme;
import com.zenvolio.reminder.theme.purple.LightPurpleTheme;
import com.zenvolio.reminder.theme.red.DarkRedTheme;
import com.zenvolio.reminder.theme.red.LightRedTheme;
import com.zenvolio.reminder.theme.teal.DarkTealTheme;
import com.zenvolio.reminder.theme.teal.LightTealTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registry of the theme variants, looked up by the theme id that PreferenceStore stores.
 */
public final class Theme {

    /**
     * Light themes in id order 1 to 12.
     */
    private static final List<AppTheme> LIGHT = Arrays.<AppTheme>asList(
            new LightBlueTheme(), new LightPinkTheme(), new LightPurpleTheme(), new LightIndigoTheme(),
            new LightGreenTheme(), new LightOrangeTheme(), new LightBrownTheme(), new LightBlueGreyTheme(),
            new LightGreyTheme(), new LightRedTheme(), new LightTealTheme(), new LightAmberTheme());

    /**
     * Dark themes in id order 101 to 112.
     */
    private static final List<AppTheme> DARK = Arrays.<AppTheme>asList(
            new DarkBlueTheme(), new DarkPinkTheme(), new DarkPurpleTheme(), new DarkIndigoTheme(),
            new DarkGreenTheme(), new DarkOrangeTheme(), new DarkBrownTheme(), new DarkBlueGreyTheme(),
            new DarkGreyTheme(), new DarkRedTheme(), new DarkTealTheme(), new DarkAmberTheme());

    /**
     * Everything here is static, and the private constructor keeps the class from being
     * instantiated.
     */
    private Theme() {
    }

    /**
     * The picker's rows: the light header at 0, the light themes at 1 to 12, the dark header at 13
     * and the dark themes from 14.
     */
    public static List<Object> getThemes() {
        // A new list is built on every call, so a caller may change it without touching LIGHT or
        // DARK. With 12 light and 12 dark themes it holds 26 rows.
        List<Object> items = new ArrayList<>();
        // Header rows are plain Strings placed among the AppTheme rows, which is why the list is
        // typed as Object.
        items.add("light");
        items.addAll(LIGHT);
        items.add("dark");
        items.addAll(DARK);
        return items;
    }

    /**
     * An unknown id gives light blue, the default theme (id 1).
     */
    public static AppTheme fromId(int themeId) {
        // The first match wins, so if two entries shared an id, the later one could never be
        // returned.
        for (AppTheme theme : LIGHT) {
            if (theme.getThemeId() == themeId) {
                return theme;
            }
        }
        for (AppTheme theme : DARK) {
            if (theme.getThemeId() == themeId) {
                return theme;
            }
        }
        // Reached for any id that no entry matches, including 0 when nothing has been stored.
        return LIGHT.get(0);
    }
}
