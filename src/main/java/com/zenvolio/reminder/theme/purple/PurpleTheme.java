/*
 * Shared base for both purple variants, giving them the purple primary colour and marking them as
 * pro themes.
 */
package com.zenvolio.reminder.theme.purple;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

public abstract class PurpleTheme extends AppTheme {

    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryPurple;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
