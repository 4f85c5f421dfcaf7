package com.zenvolio.reminder.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenvolio.reminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The water target is computed from the weight in kg, whatever unit the weight is typed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceRulesTest {

    @Test
    public void weightTypedInPoundsIsStoredInKgAndBadEntryKeepsTheOldWeight() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_weight_unit), context.getString(R.string.lb)).commit();
        WeightEdittextPreference weight = new WeightEdittextPreference(context, null);

        weight.getEditText().setText("154.324");
        weight.onDialogClosed(true);
        assertEquals(70.0, Double.parseDouble(weight.getText()), 0.01);

        weight.getEditText().setText(".");
        weight.onDialogClosed(true);
        assertEquals(70.0, Double.parseDouble(weight.getText()), 0.01);
    }
}
