package com.zenvolio.reminder.theme.blue;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

public abstract class BlueThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryBlue;
    }

    /**
     * Blue is the only family here that is not a pro theme.
     */
    @Override
    public boolean isPro() {
        return false;
    }
}
