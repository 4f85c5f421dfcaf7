/*
 * Feeds two OnboardingFragment pages to a pager, each built from an image, a title and a text
 * resource.
 */
package com.zenvolio.reminder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.fragment.OnboardingFragment;

/**
 * Two onboarding pages. The count returned by getCount() must match the cases below.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager from asking for them.
        switch (position) {
            case 0:
                return OnboardingFragment.newInstance(R.drawable.onboarding_image1, R.string.title1, R.string.text1);
            case 1:
                return OnboardingFragment.newInstance(R.drawable.onboarding_image2, R.string.title2, R.string.text2);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

    @Override
    public int getCount() {
        // Raising this without adding a case makes getItem return null for the new page.
        return 2;
    }
}
