package com.zenvolio.reminder.theme.amber;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Both amber variants take their primary colour and pro flag from this base.
 */
abstract class AmberThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryAmber;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
