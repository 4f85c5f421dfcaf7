/*
 * Shows a dialog for editing one intake entry: an amount typed in the user's chosen unit, and a
 * time chosen with a time picker. onCreate reads the amount, id and time from the arguments built
 * by newInstance. onCreateDialog builds the view and registers this class as both text watcher and
 * click listener, then onActivityCreated fills in the fields. Each edit checks the amount against
 * maxIntake and turns the OK button on or off. OK hands the result to the listener only when the
 * amount or the time changed, passing a non-default-unit value through the ounce-to-ml conversion
 * first.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;

public class EditIntakeDialog extends DialogFragment implements View.OnClickListener, TextWatcher {

    // maxIntake is in ml until converted to the user's unit
    private double initialIntake, maxIntake = 16500;
    /**
     * hour and minute start from the arguments and are replaced by the time picker; intakeId is
     * only passed back to the listener.
     */
    private int hour, minute, intakeId;
    private TextView timeView, validateView;
    private EditText amountInput;
    private PreferenceStore preferences;
    private IntakeListener listener;
    private Button confirmButton;
    /**
     * Set by the time picker when the picked time differs from the current one, so an edit of the
     * time alone still reaches the listener.
     */
    private boolean changed = false;

    /**
     * Runs on OK. Empty text returns with no save and no feedback, and unparseable text shows a
     * toast. An unchanged amount together with an unchanged time calls nothing. The amount is
     * compared with the intake argument before any unit conversion.
     */
    private void saveIntake() {
        String amount = amountInput.getText().toString().trim();
        if (amount.length() == 0) {
            return;
        }
        double finalIntake;

        try {
            finalIntake = Double.parseDouble(amount);
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.intake_validate), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean intakeChanged = finalIntake != initialIntake;
        if (intakeChanged || changed) {
            // For a non-default unit the typed value goes through AppUtils.convertOuncesToMl
            // before it reaches the listener; in the default unit it is passed as typed.
            boolean isDefaultUnit = preferences.isDefaultIntakeUnit(getContext());
            if (!isDefaultUnit) {
                finalIntake = AppUtils.convertOuncesToMl(isDefaultUnit, finalIntake);
            }
            listener.onIntakeSet(intakeId, finalIntake, hour, minute);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    /**
     * Validates after every edit, including the prefill in onActivityCreated. Non-empty text turns
     * OK on first; unparseable text or a value above maxIntake then turns it off again and shows
     * validateView. Empty text also turns it off. With the ml limit of 16500, typing 16500 passes
     * and 16501 is rejected.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null) return;
        if (editable.toString().length() > 0) {
            setConfirmEnabled(true);
            double intake;
            try {
                intake = Double.parseDouble(editable.toString());
            } catch (Exception e) {
                validateView.setText(getString(R.string.intake_validate));
                validateView.setVisibility(TextView.VISIBLE);
                setConfirmEnabled(false);
                return;
            }
            if (intake > maxIntake) {
                setConfirmEnabled(false);
                validateView.setVisibility(View.VISIBLE);
            } else {
                validateView.setVisibility(View.INVISIBLE);
            }
        } else {
            setConfirmEnabled(false);
            validateView.setVisibility(View.VISIBLE);
        }
    }

    private void setConfirmEnabled(boolean isEnabled) {
        // confirmButton is only set once the dialog is shown. Text changes before that, such as
        // the prefill in onActivityCreated, find it null.
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnabled);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.dialog_edit_intake, null);
        timeView = (TextView) root.findViewById(R.id.txtTime);
        amountInput = (EditText) root.findViewById(R.id.edtAmount);
        TextView unitView = (TextView) root.findViewById(R.id.txtUnit);
        validateView = (TextView) root.findViewById(R.id.txtIntakeValidate);

        // The unit label and the limit set below follow the same preference, so the typed amount
        // and maxIntake are compared in one unit.
        unitView.setText(getString(preferences.isDefaultIntakeUnit(getContext()) ? R.string.ml : R.string.oz));
        timeView.setOnClickListener(this);
        amountInput.addTextChangedListener(this);

        // In ounce mode maxIntake becomes the AppUtils.mlToOunces value of its ml figure, so
        // afterTextChanged compares typed ounces with an ounce limit.
        maxIntake = preferences.isDefaultIntakeUnit(getContext()) ? maxIntake : AppUtils.mlToOunces(maxIntake);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                saveIntake();
            }
        });

        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setView(root);
        final Dialog alertDialog = builder.create();
        // The positive button can only be fetched once the dialog is shown, so it is captured here
        // for setConfirmEnabled.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                confirmButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            }
        });
        return alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Opens a time picker seeded with the current hour and minute, in 24-hour form when the
        // preference says so.
        if (view.getId() == R.id.txtTime) {
            boolean hour24 = preferences.getHour24(getContext());
            TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                    // Only a real change marks the entry as edited; picking the same time again
                    // leaves changed as it was.
                    if (hour != hourOfDay || minute != minuteOfHour) {
                        changed = true;
                    }
                    hour = hourOfDay;
                    minute = minuteOfHour;
                    timeView.setText(AppUtils.formatTime(hour, minute, preferences.getHour24(getContext())));
                }
            }, hour, minute, hour24);
            dialog.show();
        }
    }

    /**
     * Drops the view and listener references when the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        amountInput = null;
        timeView = null;
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // With no arguments the amount stays 0 and the time stays 0:00.
        Bundle args = getArguments();
        if (args != null) {
            initialIntake = args.getDouble("intake");
            intakeId = args.getInt("id");
            hour = args.getInt("hour");
            minute = args.getInt("minute");
        }
        // onCreateDialog, onClick and onActivityCreated all read preferences and depend on it being
        // set here.
        preferences = new PreferenceStore();
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // -1 means there is no amount to prefill, so the field stays empty. Otherwise the text is
        // set and the cursor moved to its end. Setting the text fires afterTextChanged while
        // confirmButton is still null.
        if (initialIntake != -1) {
            amountInput.setText(AppUtils.formatDecimal(initialIntake));
            amountInput.setSelection(amountInput.getText().toString().trim().length());
        }
        timeView.setText(AppUtils.formatTime(hour, minute, preferences.getHour24(getContext())));
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    public static EditIntakeDialog newInstance(int id, double intake, int hour, int minute) {
        Bundle args = new Bundle();
        args.putDouble("intake", intake);
        args.putInt("id", id);
        args.putInt("hour", hour);
        args.putInt("minute", minute);

        EditIntakeDialog sheet = new EditIntakeDialog();
        sheet.setArguments(args);

        return sheet;
    }

    /**
     * saveIntake calls this listener without a null check whenever the amount or time changed.
     */
    public void setListener(IntakeListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the entry id, the amount (converted from ounces in the non-default unit) and the hour
     * and minute from the arguments or from the time picker.
     */
    public interface IntakeListener {
        void onIntakeSet(int id, double amount, int hour, int minute);
    }
}
