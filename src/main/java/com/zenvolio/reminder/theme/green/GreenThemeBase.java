package com.zenvolio.reminder.theme.green;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Light and dark green share colour and pro flag; they differ only in styles, id and lightness.
 */
abstract class GreenThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryGreen;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
