/*
 * Shows a dialog for editing one amount, with an image and a unit label taken from its arguments.
 * onCreate reads the amount, image and unit, and scales maxIntake to ounces unless the unit is
 * "ml". onCreateDialog prefills the field and then checks each edit, showing a message and turning
 * OK off when the text is empty, unparseable or over the limit. OK passes the parsed amount to the
 * listener as typed, with no unit conversion.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;

public class EditSelectionDialog extends DialogFragment {

    private TextView validateView;
    private EditText amountInput;
    // maxIntake is in ml until converted to the given unit
    private double maxIntake = 16500, intakeAmount = 0;
    /**
     * Image resource shown in the dialog; it stays 0 unless an argument supplies one.
     */
    private int imageRes = 0;
    private String unit = "ml";

    private SelectionListener listener;

    /**
     * Runs on OK. Empty text is skipped, and text that fails to parse is dropped without feedback.
     * The same catch also swallows any exception thrown by the listener. The amount stays in the
     * dialog's unit.
     */
    private void saveAmount() {
        String newAmount = amountInput.getText().toString().trim();
        if (!TextUtils.isEmpty(newAmount)) {
            try {
                double amount = Double.valueOf(newAmount);
                listener.onAmountSet(amount);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.sheet_edit_selection, null);

        ImageView image = (ImageView) root.findViewById(R.id.imgIntake);
        amountInput = (EditText) root.findViewById(R.id.edtIntake);
        TextView unitView = (TextView) root.findViewById(R.id.txtIntakeUnit);
        validateView = (TextView) root.findViewById(R.id.txtIntakeValidate);

        image.setImageResource(imageRes);
        // The prefill is set before the watcher is attached, so it doesn't run validation.
        amountInput.setText(AppUtils.formatDecimal(intakeAmount));
        amountInput.setSelection(amountInput.getText().length());
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty, unparseable and over-limit input each set the message, show it and turn
                // OK off; only an amount within maxIntake hides the message and turns OK back on.
                // With unit "ml", 16500 is accepted and 16500.5 is not.
                String amountStr = amountInput.getText().toString().trim();
                if (amountStr.equals("")) {
                    validateView.setText(getString(R.string.intake_validate));
                    validateView.setVisibility(TextView.VISIBLE);
                    setConfirmEnabled(false);
                    return;
                }
                double amount;
                try {
                    amount = Double.parseDouble(amountStr);
                } catch (Exception e) {
                    validateView.setText(getString(R.string.intake_validate));
                    validateView.setVisibility(TextView.VISIBLE);
                    setConfirmEnabled(false);
                    return;
                }
                if (amount > maxIntake) {
                    validateView.setText(getString(R.string.intake_validate));
                    validateView.setVisibility(TextView.VISIBLE);
                    setConfirmEnabled(false);
                } else {
                    validateView.setVisibility(View.INVISIBLE);
                    setConfirmEnabled(true);
                }
            }
        });
        unitView.setText(unit);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAmount();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setView(root);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            intakeAmount = bundle.getDouble("intake");
            imageRes = bundle.getInt("intakeImage");
            unit = bundle.getString("intakeUnit");

            // A null unit leaves the limit in ml; any unit other than "ml" gets the ounce limit
            // from AppUtils.mlToOunces.
            if (unit != null) {
                maxIntake = unit.equals("ml") ? maxIntake : AppUtils.mlToOunces(maxIntake);
            }
        }
    }

    private void setConfirmEnabled(boolean isEnabled) {
        // Looks the button up through getDialog on every call instead of caching it, so calls made
        // before the dialog exists, or before the button does, do nothing.
        Dialog alertDialog = getDialog();
        if (alertDialog == null || !(alertDialog instanceof AlertDialog)) {
            return;
        }
        Button button = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setEnabled(isEnabled);
        }
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    public static EditSelectionDialog newInstance(double intakeAmount, int imageResource, String unit) {
        EditSelectionDialog sheet = new EditSelectionDialog();
        Bundle args = new Bundle();
        args.putDouble("intake", intakeAmount);
        args.putInt("intakeImage", imageResource);
        args.putString("intakeUnit", unit);
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * Receives the parsed amount from saveAmount when OK is pressed.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onAmountSet(double amount);
    }
}
