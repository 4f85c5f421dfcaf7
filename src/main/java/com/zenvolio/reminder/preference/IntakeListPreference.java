/*
 * A list preference whose dialog, once confirmed, reports the chosen position to one listener
 * after the value has been saved.
 */
package com.zenvolio.reminder.preference;

import android.content.Context;
import android.preference.ListPreference;

/**
 * One quick-add slot of the notification: a list of the stored cups. The chosen entry value (the
 * cup's id) is stored as a String, and the listener gets the index of the chosen entry.
 */
public class IntakeListPreference extends ListPreference {

    /**
     * Only one listener is kept; setting another replaces it, and null stops reporting.
     */
    private OnValueChangedListener onValueChangedListener;

    public interface OnValueChangedListener {
        void onValueChanged(int index);
    }

    public IntakeListPreference(Context context) {
        super(context);
        // The summary shows the chosen entry.
        setSummary("%s");
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Called first so that the chosen value is already saved when getValue is read below.
        super.onDialogClosed(positiveResult);
        // A cancelled dialog reports nothing.
        if (positiveResult && onValueChangedListener != null) {
            int index = findIndexOfValue(getValue());
            // findIndexOfValue returns -1 when the saved value matches no entry, and then the
            // listener is not called.
            if (index >= 0) {
                onValueChangedListener.onValueChanged(index);
            }
        }
    }
}
