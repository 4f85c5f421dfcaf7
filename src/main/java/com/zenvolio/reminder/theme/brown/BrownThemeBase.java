/*
 * Gives both brown variants the brown primary colour and a pro flag of true, and each variant adds
 * its styles, id and lightness.
 */
package com.zenvolio.reminder.theme.brown;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

abstract class BrownThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryBrown;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
