package com.zenvolio.reminder.theme.bluegrey;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Both blue-grey variants share this colour and pro flag; both are pro themes.
 */
public abstract class BlueGreyThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryBlueGrey;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
