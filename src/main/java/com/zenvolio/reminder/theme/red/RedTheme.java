package com.zenvolio.reminder.theme.red;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Shared base for both red variants, which are pro themes.
 */
public abstract class RedTheme extends AppTheme {

    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryRed;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
