/*
 * Shows a goal-reached dialog with a random praise line and its own Share and Cancel buttons.
 * Share builds a message from the stored total intake, in ml or converted to ounces according to
 * the unit preference. It sends the message through AppUtils.shareText and logs an analytics
 * event, leaving the dialog open. Cancel dismisses the dialog.
 */
package com.zenvolio.reminder.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;

public class GoalCompletionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The stored total is used as ml and is converted only for the non-default unit. The share
     * string takes the formatted amount and the link as its two format arguments.
     */
    private String shareMessage() {
        PreferenceStore store = new PreferenceStore();
        double intakeAmount = store.getTotalIntake(getActivity());
        boolean isSi = store.isDefaultIntakeUnit(getActivity());
        String unitName = getString(R.string.ml);
        if (!isSi) {
            intakeAmount = AppUtils.mlToOunces(intakeAmount);
            unitName = getString(R.string.oz);
        }
        String formattedAmount = AppUtils.formatDecimal(intakeAmount) + " " + unitName;
        String appLink = "https://app.example/share";
        return String.format(getString(R.string.share_achievements_message),
                formattedAmount, appLink);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.dialog_goal_completion, null);
        Button btnShare = (Button) root.findViewById(R.id.btnShare);
        Button btnCancel = (Button) root.findViewById(R.id.btnCancel);
        TextView goalCompletionText = (TextView) root.findViewById(R.id.txtGoalReached);

        btnShare.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        goalCompletionText.setText(AppUtils.getRandomPraise(getActivity()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Any exception from dismiss is ignored, so a failed dismiss leaves the dialog as
                // it is.
                try {
                    dismiss();
                } catch (Exception e) {
                }
                break;
            case R.id.btnShare:
                AppUtils.shareText(getActivity(), shareMessage());
                AppUtils.logAnalyticsEvent(getActivity(), getString(R.string.event_share_achievement), null);
                break;
        }
    }

    public static GoalCompletionDialog newInstance() {
        return new GoalCompletionDialog();
    }
}
