package com.zenvolio.reminder.theme.teal;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Shared base for both teal variants, which also use dark status icons.
 */
public abstract class TealTheme extends AppTheme {

    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryTeal;
    }

    @Override
    public boolean usesDarkStatusIcons() {
        return true;
    }
}
