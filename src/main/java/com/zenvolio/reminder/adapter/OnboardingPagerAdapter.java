package com.zenvolio.reminder.adapter;

import android.support.v4.app.l;
import android.support.v4.app.p;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.fragment.OnboardingFragment;

/**
 * Two onboarding pages. The count returned by a() must match the cases below.
 */
public class OnboardingPagerAdapter extends p {

    public OnboardingPagerAdapter(l fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.g_2 c(int position) {
        switch (position) {
            case 0:
                return OnboardingFragment.newInstance(R.drawable.onboarding_image1, R.string.title1, R.string.text1);
            case 1:
                return OnboardingFragment.newInstance(R.drawable.onboarding_image2, R.string.title2, R.string.text2);
        }
        // Positions outside 0 and 1 return null.
        return null;
    }

    @Override
    public CharSequence a(int position) {
        // Every page has an empty title.
        return "";
    }

    @Override
    public int a() {
        return 2;
    }
}
