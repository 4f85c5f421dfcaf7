/*
 * Gives both grey variants the grey primary colour and a pro flag of true, and each variant adds
 * its styles, id and lightness.
 */
package com.zenvolio.reminder.theme.grey;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

public abstract class GreyThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryGrey;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
