/*
 * Presents the daily target as a bottom sheet with one confirm button and reports confirmation to
 * a listener. newInstance stores the value text and unit flag in the arguments, and onCreate turns
 * them into display strings. setupDialog then inflates the sheet and fills it in, and after layout
 * it sets the peek height to the content height so the collapsed sheet shows all of it. The button
 * and a cancel both call onTargetConfirmed, so the listener hears the same event either way.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvolio.reminder.R;

public class TargetDisplayDialog extends BottomSheetDialogFragment implements View.OnClickListener {

	private String targetValue;
	private String targetUnit;
	/**
	 * Set by the caller through setListener and not kept in the arguments, so it is null after
	 * re-creation.
	 */
	private TargetListener listener;

	/**
	 * Keys must match those read in onCreate. A missing "isML" reads as false and shows the ounce label.
	 */
	public static TargetDisplayDialog newInstance(String targetValue, boolean isMlUnit) {
		TargetDisplayDialog fragment = new TargetDisplayDialog();

		Bundle bundle = new Bundle();
		bundle.putString("targetIntake", targetValue);
		bundle.putBoolean("isML", isMlUnit);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// getArguments is used without a null check, so the fragment must be created through
		// newInstance.
		targetValue = bundle.getString("targetIntake");
		targetUnit = getString((bundle.getBoolean("isML") ? R.string.ml : R.string.oz));
	}  // onCreate

	@Override
	public void onCancel(DialogInterface dialog) {
		// Back or a tap outside also counts as confirmation. The button path calls dismiss, which
		// does not trigger onCancel, so each user exit notifies the listener once.
		super.onCancel(dialog);

		if (listener != null) {
			listener.onTargetConfirmed();
		}
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onTargetConfirmed();
		}
		dismiss();
	}  // onClick

	@Override
	public void setupDialog(final Dialog dialog, int style) {
		super.setupDialog(dialog, style);

		final View contentView = View.inflate(getActivity(), R.layout.sheet_target_display, null);
		dialog.setContentView(contentView);

		Button btnStartDrinking = (Button) contentView.findViewById(R.id.btnStartDrinking);
		btnStartDrinking.setOnClickListener(this);

		TextView txtTargetValue = (TextView) contentView.findViewById(R.id.txtTargetValue);
		TextView txtTargetUnit = (TextView) contentView.findViewById(R.id.txtTargetUnit);
		txtTargetValue.setText(targetValue);
		txtTargetUnit.setText(targetUnit);

		// Deferred with post until the view has been laid out, because getHeight returns 0 before
		// that. The parent is the sheet container whose layout params carry the behavior.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				int contentHeight = contentView.getHeight();

				CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
				CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
				// Only a BottomSheetBehavior gets the new peek height; any other behavior, or
				// none, leaves the sheet unchanged.
				if (behavior != null && behavior instanceof BottomSheetBehavior) {
					((BottomSheetBehavior) behavior).setPeekHeight(contentHeight);
				}
			}
		});
	}  // setupDialog

	public void setListener(TargetListener listener) {
		this.listener = listener;
	}

	public interface TargetListener {
		void onTargetConfirmed();
	}
}
