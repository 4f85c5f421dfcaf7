/*
 * A fragment that only inflates its layout; it takes no arguments and keeps no state.
 */
package com.zenvolio.reminder.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.reminder.R;

/**
 * The Language page of the drawer. MainActivity shows its title.
 */
public class LanguageFragment extends Fragment {

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_language, container, false);
    }
}
