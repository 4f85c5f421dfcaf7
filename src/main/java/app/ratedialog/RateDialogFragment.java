/*
 * Shows a rating dialog with a star bar, a label that names the chosen rating, and rate and close
 * buttons. The star listener records the rating and updates the label. Once the dialog is shown,
 * the button handlers read that rating and report to the RateListener with action 1 for a
 * submitted rating or 3 for closing, then dismiss. A rate click with no rating keeps the dialog
 * open and shows a prompt instead.
 */
package app.ratedialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import app.rating.LayoutIds;
import app.rating.StringIds;
import app.rating.ViewIds;

public class RateDialogFragment extends DialogFragment {
    /**
     * Optional; when it is null, the buttons only dismiss the dialog.
     */
    private RateListener listener;

    // save current rating
    private float selectedRating;

    private Button rateButton;
    private Button closeButton;
    private TextView ratingLabel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches cannot dismiss it, so the two buttons are the only
        // exits.
        setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(LayoutIds.dialog_rate_us, null);

        ratingLabel = (TextView) view.findViewById(ViewIds.txtLikeLoveDislike);

        TextView description = (TextView) view.findViewById(ViewIds.txtDescription);

        RatingBar ratingBar = (RatingBar) view.findViewById(ViewIds.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rateButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);

                selectedRating = rating;

                // The cast truncates, so a half-star value such as 3.5 selects case 3. Ratings 1
                // and 2 get red text and 3 to 5 green; values below 1 match no case.
                switch ((int) rating) {
                    case 1: {
                        ratingLabel.setTextColor(Color.parseColor("#E7554D"));
                        ratingLabel.setText(getResources().getString(StringIds.hate));
                        break;
                    }
                    case 2: {
                        ratingLabel.setTextColor(Color.parseColor("#E7554D"));
                        ratingLabel.setText(getResources().getString(StringIds.dislike));
                        break;
                    }
                    case 3: {
                        ratingLabel.setTextColor(Color.parseColor("#00A86B"));
                        ratingLabel.setText(getResources().getString(StringIds.ok));
                        break;
                    }
                    case 4: {
                        ratingLabel.setTextColor(Color.parseColor("#00A86B"));
                        ratingLabel.setText(getResources().getString(StringIds.like));
                        break;
                    }
                    case 5: {
                        ratingLabel.setTextColor(Color.parseColor("#00A86B"));
                        ratingLabel.setText(getResources().getString(StringIds.love));
                    }
                }

                // Only exactly 0 hides the label. Any other value shows it, even one that matched
                // no case, with whatever text it last had.
                if (rating == 0) {
                    ratingLabel.setVisibility(View.INVISIBLE);
                } else {
                    ratingLabel.setVisibility(View.VISIBLE);
                }
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(view);
        // The listeners are null here because the real handlers are attached in onShow, when the
        // buttons exist. A handler set on the button itself can return without the dialog closing
        // itself.
        dialogBuilder.setPositiveButton(getResources().getString(StringIds.rate_button), null);
        dialogBuilder.setNegativeButton(getResources().getString(StringIds.close_button), null);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                rateButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
                rateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any nonzero selection counts. With none, the early return leaves this
                        // dialog open beneath the prompt.
                        if (selectedRating == 0) {
                            // if rating is zero, must select one
                            showChooseRatingMessage();

                            return;
                        }

                        if (listener != null) {
                            // 1: a rating was submitted
                            listener.onRated(1, selectedRating);
                        }

                        dialog.dismiss();
                    }
                });

                closeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                closeButton.setTextColor(Color.parseColor("#A9A9A9"));
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the current selection, which is 0 if the bar was never touched.
                        if (listener != null) {
                            // 3: the dialog was closed without rating
                            listener.onRated(3, selectedRating);
                        }

                        dialog.dismiss();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Opens a separate message dialog; its OK handler is empty, so that dialog's default dismissal
     * closes it.
     */
    private void showChooseRatingMessage() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(getActivity().getString(StringIds.choose_your_rating));
        dialogBuilder.setPositiveButton(getActivity().getString(StringIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    public void setRateListener(RateListener listener) {
        this.listener = listener;
    }

    /**
     * The host implements this to learn the outcome: action is 1 or 3 from this class, and rating
     * is the last bar value.
     */
    public interface RateListener {
        public void onRated(int action, float rating);
    }
}
