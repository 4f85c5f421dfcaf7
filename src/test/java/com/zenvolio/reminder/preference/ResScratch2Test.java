package com.zenvolio.reminder.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.zenvolio.reminder.R;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResScratch2Test {
    @Test
    public void scratch() {
        Context c = RuntimeEnvironment.getApplication();
        System.out.println("APP " + c.getClass());
        PreferenceManager.setDefaultValues(c, R.xml.preferences_water_target, true);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        for (Map.Entry<String, ?> e : sp.getAll().entrySet())
            System.out.println("PREF " + e.getKey() + " = " + e.getValue() + " (" + e.getValue().getClass().getSimpleName() + ")");
    }
}
