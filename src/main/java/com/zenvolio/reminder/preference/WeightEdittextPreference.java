/*
 * Converts between the stored kg value and the displayed unit each time the dialog opens and
 * closes. The unit setting is read afresh every time, so a change of unit in between is honoured.
 */
package com.zenvolio.reminder.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;

/**
 * Weight entry of the water target page. The weight is stored in kg as a String, the form
 * PreferenceStore.getUserWeight reads. The dialog shows and takes it in the chosen weight unit, so
 * with pounds chosen 154.3 is stored as about 70.
 */
public class WeightEdittextPreference extends EditTextPreference {

    public WeightEdittextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Queried on every open and close rather than cached.
     */
    private boolean isKg() {
        return new PreferenceStore().isDefaultWeightUnit(getContext());
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        try {
            // Parsing fails when no weight is stored (null or empty text), and the catch below
            // absorbs that.
            double weight = Double.parseDouble(getText());
            if (!isKg()) {
                weight = AppUtils.kgToPounds(weight);
            }
            // Example: a stored 70 with pounds chosen shows kgToPounds(70) as formatted by
            // formatDecimal.
            getEditText().setText(AppUtils.formatDecimal(weight));
        } catch (Exception e) {
            // No weight stored yet: the field shows the stored text as it is.
        }
    }

    /**
     * An entry that is not a number is not stored, so the old weight and target stay.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // super is not called, so EditTextPreference's own save never runs; only the converted
        // value below is stored.
        if (!positiveResult) {
            return;
        }
        double weight;
        try {
            weight = Double.parseDouble(getEditText().getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (!isKg()) {
            weight = AppUtils.poundsToKg(weight);
        }
        // String.valueOf writes the kg value at full double precision, for example 70.0.
        String value = String.valueOf(weight);
        // The change listener may reject the value, in which case the stored text stays as it was.
        if (callChangeListener(value)) {
            setText(value);
        }
    }
}
