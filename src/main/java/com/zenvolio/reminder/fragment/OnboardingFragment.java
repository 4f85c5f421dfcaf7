/*
 * Shows one onboarding page made of an image, a title and a body text, each given as a resource
 * id. newInstance stores the ids in the arguments, and onCreate copies them into fields.
 * onViewCreated then finds the three views, and onActivityCreated binds each id to its view, so
 * these lifecycle steps must run in that order. onDestroyView drops the view references again.
 */
package com.zenvolio.reminder.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.R;

public class OnboardingFragment extends Fragment {

  /**
   * Bundle keys shared by newInstance and onCreate; a key read under a different name than it was
   * written falls back to -1.
   */
  private static String ARG_TITLE = "title";
  private static String ARG_TEXT = "text";
  private static String ARG_IMAGE = "image";
  /**
   * The ids stay 0 when the fragment has no arguments, because onCreate assigns them only from a
   * non-null Bundle.
   */
  private int imageRes;
  private int titleRes;
  private int textRes;
  private ImageView imageView;
  private TextView titleView;
  private TextView textView;

  /**
   * The three resource ids are stored in a Bundle and read back in onCreate.
   */
  public static OnboardingFragment newInstance(final int image, final int title, final int text) {
    final Bundle bundle = new Bundle();
    bundle.putInt(ARG_IMAGE, image);
    bundle.putInt(ARG_TITLE, title);
    bundle.putInt(ARG_TEXT, text);
    final OnboardingFragment fragment = new OnboardingFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The fragment can outlive its view, so the references are cleared here and found again by
    // onViewCreated when a new view is made.
    imageView = null;
    textView = null;
    titleView = null;
  }

  /**
   * Uses both the ids read in onCreate and the views found in onViewCreated. Both must have run first,
   * or the views are null.
   */
  @Override public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    imageView.setImageResource(imageRes);
    titleView.setText(getString(titleRes));
    textView.setText(getString(textRes));
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // The -1 default is used only when a key is absent, which a fragment built by newInstance
      // never is.
      imageRes = bundle.getInt(ARG_IMAGE, -1);
      titleRes = bundle.getInt(ARG_TITLE, -1);
      textRes = bundle.getInt(ARG_TEXT, -1);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_onboarding, container, false);
  }

  @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    imageView = view.findViewById(R.id.imgOnboarding);
    titleView = view.findViewById(R.id.txtTitle);
    textView = view.findViewById(R.id.txtText);
  }
}
