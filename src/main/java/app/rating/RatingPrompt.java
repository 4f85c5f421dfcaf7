/*
 * Decides in a background loader whether to ask for a rating, then shows a rate dialog whose
 * outcome leads to an issues checklist, a store prompt or nothing more. requestRating starts
 * loader 7482 with ShouldValmeRo, which shares the JaldaVex tracker, and a true result shows the
 * dialog, whose callback goes to handleRating. Every user choice along this chain goes to the
 * optional listener as a trace string id plus a small action code.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import app.ratedialog.RateDialogFragment;
import app.valmero.ShouldValmeRo;
import app.jaldavex.JaldaVex;

/**
 * Asks ShouldValmeRo whether to prompt, shows the rate dialog, and reports each choice to the
 * listener as a trace id plus an action code.
 */
public class RatingPrompt {

	/**
	 * Receives the trace string id of the dialog that produced a choice and a code for that
	 * choice, with 0 used for closing or declining.
	 */
	public interface RatingActionListener {

		void onRatingAction(int traceId, int ratingAction);
	}

	private AppCompatActivity activity;
	private boolean promptEnabled;
	private RatingActionListener listener;
	/**
	 * Shared with the ShouldValmeRo loader and set to null by destroy, which is why each use is
	 * null-checked.
	 */
	private JaldaVex tracker;

	/**
	 * With this constructor promptEnabled stays false, so requestRating never shows the dialog.
	 */
	public RatingPrompt(AppCompatActivity activity) {
		this.activity = activity;
		this.tracker = new JaldaVex(activity);
	}

	public RatingPrompt(AppCompatActivity activity, boolean promptEnabled) {
		this.activity = activity;
		this.promptEnabled = promptEnabled;
		this.tracker = new JaldaVex(activity);
	}

	/**
	 * Each call counts one rate event in the store.
	 */
	public void countRateEvent() {
		if (tracker != null) {
			tracker.incrementRateEvent();
		}
	}

	/**
	 * Releases the tracker once; later calls find it null and do nothing.
	 */
	public void destroy() {
		if (tracker != null) {
			tracker.release();
			tracker = null;
			activity = null;
		}
	}

	public void setListener(RatingActionListener listener) {
		this.listener = listener;
	}

	public void requestRating() {
		// Id 7482 must match the destroyLoader call below, and initLoader reuses an existing
		// loader with that id instead of creating another.
		this.activity.getSupportLoaderManager().initLoader(7482, null, new LoaderManager.LoaderCallbacks<Boolean>() {

			@Override
			public Loader<Boolean> onCreateLoader(int id, Bundle args) {
				return new ShouldValmeRo(activity, tracker);
			}

			@Override
			public void onLoadFinished(Loader<Boolean> loader, Boolean rateAppNow) {
				// A null result counts as false, so no dialog is shown.
				if (rateAppNow != null && rateAppNow) {

					RateDialogFragment dialogFragment = new RateDialogFragment();
					dialogFragment.setRateListener(new RateDialogFragment.RateListener() {

						@Override
						public void onRated(int dialogAction, float rating) {
							handleRating(dialogAction, rating);
						}
					});

					try {
						// The loader is destroyed only after the dialog is shown, so when showing
						// is skipped it stays registered under 7482.
						if (promptEnabled && activity != null && !activity.isFinishing()) {
							dialogFragment.show(activity.getFragmentManager(), "Rate");
							activity.getSupportLoaderManager().destroyLoader(7482);
						}
					} catch (Exception e) {

					}
				}
			}

			@Override
			public void onLoaderReset(Loader<Boolean> loader) {
				// A loader reset tears down the whole prompt, clearing tracker and activity.
				destroy();
			}
		});
	}

	/**
	 * Maps dialog actions 1, 2 and 3 to listener codes 1, 0 and 2 and ignores any other action.
	 * For action 1 a rating of 3.0 opens the issues dialog while 3.5 opens the store dialog, and
	 * rating is disabled either way.
	 */
	private void handleRating(int action, float rating) {

		switch (action) {
			case 1: {
				// Ratings of three stars or less ask about problems instead of the store
				if (rating <= 3) {
					showIssuesDialog();
				} else {
					showStoreDialog();
				}
				if (tracker != null) tracker.disableRating();
				if (listener != null) listener.onRatingAction(StringIds.trace_rating_alert, 1);
				break;
			}
			case 2: {
				if (tracker != null) tracker.disableRating();
				if (listener != null) listener.onRatingAction(StringIds.trace_rating_alert, 0);
				break;
			}
			case 3: {
				if (tracker != null) tracker.resetCounters();
				if (listener != null)
					listener.onRatingAction(StringIds.trace_rating_alert, 2);
				break;
			}
		}
	}

	/**
	 * The positive button reports code 1 before opening the store, and the close button reports 0.
	 */
	private void showStoreDialog() {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
		alertBox.setTitle(activity.getResources().getString(StringIds.help_us));
		alertBox.setMessage(activity.getResources().getString(StringIds.your_review_will_help_others));
		alertBox.setPositiveButton(activity.getResources().getString(StringIds.rate_button),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onRatingAction(StringIds.trace_play_alert, 1);
				openPlayStore();
			}
		});
		alertBox.setNegativeButton(activity.getResources().getString(StringIds.close_button),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onRatingAction(StringIds.trace_play_alert, 0);
			}
		});

		AlertDialog rateApp = alertBox.create();
		rateApp.show();
	}

	private void showIssuesDialog() {

		// Holds only the currently checked positions, because unchecking deletes the key.
		final SparseBooleanArray selected = new SparseBooleanArray();

		final String[] issues = activity.getResources().getStringArray(ArrayIds.issues);
		AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
		alertBox.setMultiChoiceItems(issues, null, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {

				if (isChecked) {
					selected.put(which, true);
				} else {
					selected.delete(which);
				}

			}
		});

		alertBox.setPositiveButton(activity.getResources().getString(StringIds.submit_button),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Submitting with nothing checked reports nothing, not even the close code
						// 0.
						if(selected.size() == 0) {
							return;
						}

						if (listener == null) {
							return;
						}

						// Each checked issue is reported as its position plus one
						for (int i = 0; i < selected.size(); i++) {
							// Keys come out in ascending order, so checking items 3 and 0 reports
							// codes 1 then 4; positions above 5 match no case and report nothing.
							switch(selected.keyAt(i)){
								case 0 : listener.onRatingAction(StringIds.trace_problems_alert, 1);
								break;
								case 1 : listener.onRatingAction(StringIds.trace_problems_alert, 2);
								break;
                                case 2 : listener.onRatingAction(StringIds.trace_problems_alert, 3);
                                break;
                                case 3 : listener.onRatingAction(StringIds.trace_problems_alert, 4);
                                break;
								case 4 : listener.onRatingAction(StringIds.trace_problems_alert, 5);
								break;
                                case 5 : listener.onRatingAction(StringIds.trace_problems_alert, 6);
                                break;
							}
						}
					}
				});

		alertBox.setNegativeButton(activity.getResources().getString(StringIds.close_button),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) listener.onRatingAction(StringIds.trace_problems_alert, 0);
					}
				});

		AlertDialog alert = alertBox.create();
		alert.show();
	}

	/**
	 * Opens the store page for this app's package name; if no activity handles the view intent,
	 * nothing happens.
	 */
	private void openPlayStore() {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException anfe) {
		}
	}
}
