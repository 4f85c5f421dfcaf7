/*
 * Acts as the view side of GoalPresenter for the personalization form. Clicks, weight-unit changes
 * and the keyboard Done action are forwarded to the presenter. The presenter calls back through
 * GoalView methods to open time pickers, show text and dialogs, read the form and save values into
 * PreferenceStore. Saving hides the toolbar and fab and reveals a loading view, and back is
 * refused while that view is visible. finishGoal moves on to MainActivity. The presenter is
 * created last in onCreate and cancelled first in onDestroy.
 */
package com.zenvolio.reminder;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.launcher.SyncTaskLauncher;
import com.zenvolio.reminder.presenter.GoalPresenter;

/**
 * Collects the user's wake-up time, sleep time, weight and glass capacity unit.
 */

public class PersonalizeActivity extends BaseAdActivity implements
View.OnClickListener, GoalPresenter.GoalView, RadioGroup.OnCheckedChangeListener {

	private TextView sleepTimeText, wakeupTimeText;
	private TextView loadingView;
	private Toolbar toolbar;
	private FloatingActionButton fab;
	private EditText weightInput;
	private CoordinatorLayout snackbarLayout;
	private TextView selectedWeightUnitText;
	private RadioGroup weightUnitGroup, glassUnitGroup;
	/**
	 * Set at the end of onCreate and set to null in onDestroy.
	 */
	private GoalPresenter presenter;
	private PreferenceStore reminderPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalize);
		toolbar = (Toolbar) findViewById(R.id.mToolbar);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		sleepTimeText = (TextView) findViewById(R.id.txtSleepTime);
		wakeupTimeText = (TextView) findViewById(R.id.txtWakeupTime);
		loadingView = (TextView) findViewById(R.id.txtLoading);
		weightInput = (EditText) findViewById(R.id.edtTxtWeightInput);
		snackbarLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
		selectedWeightUnitText = (TextView) findViewById(R.id.txtSelectedWeightUnit);
		weightUnitGroup = (RadioGroup) findViewById(R.id.radioWeightUnit);
		glassUnitGroup = (RadioGroup) findViewById(R.id.radioGlassCapacityUnit);
		// Pressing Done on the keyboard in the weight field hides the keyboard.
		weightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					presenter.hideKeyboard();
					return true;
				}
				return false;
			}
		});
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if(ab != null) {
			ab.setTitle(R.string.personalize_activity_title);
			ab.setDisplayHomeAsUpEnabled(true);
		}
		fab.setOnClickListener(this);
		wakeupTimeText.setOnClickListener(this);
		sleepTimeText.setOnClickListener(this);
		weightUnitGroup.setOnCheckedChangeListener(this);
		glassUnitGroup.setOnCheckedChangeListener(this);
		reminderPreferences = new PreferenceStore();
		// The presenter is built after the listeners are attached. A callback that reaches
		// presenter before this line would find it null.
		presenter = new GoalPresenter(this, new SyncTaskLauncher(), reminderPreferences);
		// Called only after every view field is assigned and every listener attached, so the
		// presenter's callbacks find the views ready.
		presenter.loadSettings();
	}

	@Override
	public void onBackPressed() {
		// A visible loading view means a save is running, so back shows a please-wait toast
		// instead of leaving.
		if(loadingView.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}else {
			Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show(); 
		}
	}

	@Override
	protected void onDestroy() {
		// The presenter is cancelled and dropped before super.onDestroy and before any view field
		// is set to null.
		if(presenter != null) {
			presenter.cancelGoal();
			presenter = null;
		}
		super.onDestroy();
		if(sleepTimeText != null) {
			sleepTimeText.setOnClickListener(null);
			sleepTimeText = null;
		}
		if(wakeupTimeText != null) {
			wakeupTimeText.setOnClickListener(null);
			wakeupTimeText = null;
		}
		weightInput = null;
		selectedWeightUnitText = null;
		snackbarLayout = null;
		// Each checked-change listener is detached before its group reference is dropped.
		if(weightUnitGroup != null) {
			weightUnitGroup.setOnCheckedChangeListener(null);
			weightUnitGroup = null;
		}
		if(glassUnitGroup != null) {
			glassUnitGroup.setOnCheckedChangeListener(null);
			glassUnitGroup = null;
		}
		if(reminderPreferences != null) {
			reminderPreferences = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the weight group is handled here. The glass unit is read later through
		// isGlassUnitMl.
		if(group.getId() == R.id.radioWeightUnit) {
			// For example, checking rbKg passes kg true together with the current trimmed weight
			// text, so the presenter receives the number along with its new unit.
			boolean kg = checkedId == R.id.rbKg;
			String weight = weightInput.getText().toString().trim();
			presenter.setWeight(weight, kg);
		}
	}
	
	@Override
	public void hideKeyboard() {
        // The service lookup can return null, and hiding uses the weight field's window token.
        InputMethodManager imm = (InputMethodManager) weightInput.getContext()
        		.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
	}

	@Override
	public String getWeightText() {
		return weightInput.getText().toString().trim();
	}

	/**
	 * Left empty, so the loading view shown by showSaving stays visible until the activity
	 * finishes.
	 */
	@Override
	public void dismissProgress() {
		//Do nothing
	}

	@Override
	public void showWakeTimePicker(int hour, int minute, boolean is24Hour) {
		// This picker reports through setWakeTime and the one in showSleepTimePicker through
		// setSleepTime. This pairing must match the presenter's callbacks.
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				presenter.setWakeTime(hourOfDay, minute);				
			}
		}, hour, minute, is24Hour);
		dialog.show();
	}

	@Override
	public void showSleepTimeText(String sleepTime) {
      sleepTimeText.setText(sleepTime);		
	}

	@Override
	public void saveAppState(int appState) {
       reminderPreferences.setAppState(this, appState);
	}

	@Override
	public void saveGlassUnit(boolean isMl) {
		// The localized unit string itself is stored, not a flag.
		String glassUnit = isMl ? getString(R.string.ml) : getString(R.string.oz);
		reminderPreferences.setGlassCapacityUnit(this, glassUnit);
	}

	@Override
	public void showShortSleepWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.validate_wakeup_sleep_time_difference);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();		
	}

	@Override
	public AppCompatActivity getActivity() {
		return this;
	}

	@Override
	public void showFormattedWeight(String weight) {
		weightInput.setText(weight);
		// Moves the cursor to the end of the new text.
		weightInput.setSelection(weight.length());		
	}

	@Override
	public boolean isMetricUnit() {
		// If no button is checked, the id is -1 and this returns false, which is treated as
		// pounds. isGlassUnitMl treats the same case as ounces.
		return weightUnitGroup.getCheckedRadioButtonId() == R.id.rbKg;
	}

	@Override
	public void showWakeTimeText(String wakeTime) {
      wakeupTimeText.setText(wakeTime);
	}
	 
	@Override
	public boolean isGlassUnitMl() {
		return glassUnitGroup.getCheckedRadioButtonId() == R.id.rbMl;
	}

	@Override
	public void showInvalidSleepWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.validate_wakeup_sleep_time);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
	}

	@Override
	public void finishGoal() {
		// finish removes this screen, so back from MainActivity does not return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The sleep label opens the sleep time picker and the wakeup label the wakeup time picker,
		// matching the picker pairing above.
		if(id == R.id.fab) {
			presenter.saveGoal();
		}else if(id == R.id.txtSleepTime) {
			presenter.pickSleepTime();
		}else if(id == R.id.txtWakeupTime) {
			presenter.pickWakeTime();
		}		
	}

	@Override
	public void showSaving() {
		weightInput.clearFocus();
		toolbar.setVisibility(View.GONE);
		fab.setVisibility(View.GONE);
		// On API 21 and above, the loading view is revealed in a circle that grows from its
		// bottom-right corner. The final radius is the diagonal, e.g. a 300×400 view gives hypot
		// 500, enough to cover the whole view from a corner. Visibility is set before start so the
		// animation is drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int cx = loadingView.getRight();
			int cy = loadingView.getBottom();
			// get the final radius for the clipping circle
			int finalRadius = (int) Math.hypot(loadingView.getWidth(), loadingView.getHeight());
			Animator anim = ViewAnimationUtils.createCircularReveal(loadingView, cx, cy, 0, finalRadius);
			loadingView.setVisibility(View.VISIBLE);
			anim.start();
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	public void showMessage(int resId) {
		Snackbar snackbar = Snackbar
    			  .make(snackbarLayout, getString(resId), Snackbar.LENGTH_LONG);
    	  AppUtils.styleSnackbar(snackbar, this);
  		  snackbar.show();		
	}

	@Override
	public void setMetricUnit(boolean kg) {
		selectedWeightUnitText.setText(kg ? getString(R.string.kg) : getString(R.string.lb));		
	}

	@Override
	public void storeSleepTime(int hour, int minute) {
		reminderPreferences.setSleepHour(this, hour);
		reminderPreferences.setSleepMinute(this, minute);
	}

	@Override
	public void showSleepTimePicker(int hour, int minute, boolean is24Hour) {
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				presenter.setSleepTime(hourOfDay, minute);				
			}
		}, hour, minute, is24Hour);
		dialog.show();		
	}

	@Override
	public void storeWakeTime(int hour, int minute) {
		reminderPreferences.setWakeupHour(this, hour);
		reminderPreferences.setWakeupMinute(this, minute);
	}

	@Override
	public void saveWeight(String weight, boolean isKg) {
		// String.valueOf on a String returns the same text, or "null" if the weight is null.
		reminderPreferences.setUserWeight(this, String.valueOf(weight));
		reminderPreferences.setWeightUnit(this, isKg ? 
				getString(R.string.kg) : getString(R.string.lb));	
	}

	@Override
	public void saveTargetIntake(double totalIntake) {
        reminderPreferences.setTotalIntake(this, totalIntake);	
	}
}
