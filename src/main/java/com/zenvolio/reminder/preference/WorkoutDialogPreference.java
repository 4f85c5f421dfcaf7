/*
 * A dialog preference built around a single NumberPicker for 0 to 300 minutes, reading and writing
 * the value as a String.
 */
package com.zenvolio.reminder.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Daily workout of the water target page, picked in whole minutes. The minutes are stored as a
 * String, the form PreferenceStore.getWorkout reads.
 */
public class WorkoutDialogPreference extends DialogPreference {

    private static final int MAX_MINUTES = 300;

    private NumberPicker minutesPicker;

    public WorkoutDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // A new picker is made each time the dialog is built. onBindDialogView and onDialogClosed
        // use this field, so it must be created first.
        minutesPicker = new NumberPicker(getContext());
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(MAX_MINUTES);
        return minutesPicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int minutes;
        try {
            // The stored text may hold a decimal, so it is parsed as a double and truncated: 45.9
            // becomes 45. When nothing is stored it reads "0".
            minutes = (int) Double.parseDouble(getPersistedString("0"));
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        minutesPicker.setValue(minutes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Takes a value typed into the picker before it is read.
            minutesPicker.clearFocus();
            String value = String.valueOf(minutesPicker.getValue());
            // Saved only if the change listener accepts it; the stored form is a whole number such
            // as "45".
            if (callChangeListener(value)) {
                persistString(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a String so that it matches the stored type.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When there is no saved value to restore, the XML default is written as the starting
        // value.
        if (!restorePersistedValue) {
            persistString((String) defaultValue);
        }
    }
}
