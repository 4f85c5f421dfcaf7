package com.zenvolio.reminder.theme.teal;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Shared base for both teal variants, which are pro themes.
 */
public abstract class TealTheme extends AppTheme {

    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryTeal;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
