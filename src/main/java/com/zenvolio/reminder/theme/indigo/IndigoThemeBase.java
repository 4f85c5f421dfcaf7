package com.zenvolio.reminder.theme.indigo;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Both indigo variants take their primary colour and pro flag from this base.
 */
abstract class IndigoThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryIndigo;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
