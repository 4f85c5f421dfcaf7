/*
 * Shows a two-choice ringtone picker, reports the pick to a listener the caller sets, and then
 * closes. The listener is cleared on dismiss, so it has to be set again for each showing.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.reminder.R;

public class RingtoneDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Held only in a field and not in the arguments, so after the fragment is re-created it is
	 * null and a click just dismisses.
	 */
	private RingtoneSelectionListener listener;

	public static RingtoneDialog newInstance() {
		return new RingtoneDialog();
	}

	public void setOnRingtoneSelectedListener(RingtoneSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.dialog_ringtone_selection, null);

		TextView txtDefault = (TextView) view.findViewById(R.id.txtDefault);
		TextView txtCustom = (TextView) view.findViewById(R.id.txtCustom);

		txtDefault.setOnClickListener(this);
		txtCustom.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);

		return builder.create();
	}  // onCreateDialog

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.txtDefault:
				if (listener != null) {
					// Reports 1 for the default choice and 2 for the custom choice; receivers must
					// use the same codes.
					listener.onRingtoneSelected(1);
				}
				dismiss();
				break;
			case R.id.txtCustom:
				if (listener != null) {
					listener.onRingtoneSelected(2);
				}
				dismiss();
				break;
		}
	}  // onClick

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Once the dialog is dismissed, no later selection can reach the previous listener.
		listener = null;
	}

	public interface RingtoneSelectionListener {
		void onRingtoneSelected(int ringtoneType);
	}
}
