/*
 * Shows a paged introduction with dot indicators and a single button. Each page change rewrites
 * the button label, and click reads that label to decide whether to move to the next page or
 * finish. Finishing stores app state 2, opens PersonalizeActivity and closes this screen. onCreate
 * also stores the default notification sound and the device's 24-hour setting as preferences.
 */
package com.zenvolio.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zenvolio.reminder.adapter.OnboardingPagerAdapter;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;

/**
 * Onboarding screen with a paged introduction that leads to {@link PersonalizeActivity}.
 */
public class OnboardingActivity extends BaseAdActivity implements ViewPager.OnPageChangeListener {
	
	private ViewPager viewPager;
	private Button nextButton;
	private PreferenceStore reminderPreferences;
	
	public void click(View v) {
		if(v.getId() == R.id.btnNext) {
			// The label, not the page index, decides the action. The text is trimmed and compared
			// with the done string, which onPageSelected sets.
			boolean done = nextButton.getText().toString().trim()
					.equals(getResources().getString(R.string.done));
			if(done) {
				reminderPreferences.setAppState(this, 2);
				startActivity(new Intent(this, PersonalizeActivity.class));
				finish();
			}else {
				int index = viewPager.getCurrentItem();
				// Moving to the next page triggers onPageSelected, which updates the label for the
				// new page.
				viewPager.setCurrentItem(index + 1);
			}
		}	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
       //Do nothing
	}

	@Override
	public void onPageSelected(int position) {
       // Only position 1 shows done. Every other position, including any page after it, shows
       // next, so position 1 acts as the last page.
       if(position == 1) {
    	   nextButton.setText(getResources().getString(R.string.done));
       }else {
    	   nextButton.setText(getResources().getString(R.string.next));
       }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//Do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(this);
		OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		TabLayout dots = (TabLayout) findViewById(R.id.tabDots);
		dots.setupWithViewPager(viewPager);
		nextButton = (Button)findViewById(R.id.btnNext);
		reminderPreferences = new PreferenceStore();
		// These run on each creation, so the ringtone and 24-hour preferences are overwritten
		// every time onboarding opens.
		reminderPreferences.setRingtone(this, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
		reminderPreferences.setHour24(this, AppUtils.is24HourFormat(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		nextButton = null;
		viewPager = null;
		reminderPreferences = null;
	}
}
