package com.zenvolio.reminder.theme;

/**
 * Marker for the concrete, selectable theme variants.
 */
public interface ThemeStyle {
}
