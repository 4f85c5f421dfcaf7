/*
 * Shows a help page whose text is a device guide, picked by DeviceGuideFactory from the build
 * brand and model and rendered from HTML. The page offers two actions. The contact button opens a
 * three-choice dialog: two choices start an email through AppUtils.sendEmail with different
 * subjects, and the third opens a second dialog with the steps text. The other link starts
 * SettingsActivity and passes on the theme value received in the arguments. The host activity is
 * held from attach to detach, and the view references from onViewCreated to onDestroyView.
 */
package com.zenvolio.reminder.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvolio.reminder.MainActivity;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.guide.DeviceGuide;
import com.zenvolio.reminder.guide.DeviceGuideFactory;

public class ReminderNotWorkingFragment extends Fragment implements View.OnClickListener {

  /**
   * Kept as a field so its listener can be removed in onDestroyView; the link text view is needed
   * only inside onViewCreated.
   */
  private Button btnContactUs;
  private TextView txtNotWorkingDetails;
  /**
   * Read from the "themeInt" argument, or left at 0 when there are no arguments, and forwarded
   * unchanged as "proThemeInt".
   */
  private int themeInt;
  private MainActivity activity;

  @Override public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onViewCreated, so txtNotWorkingDetails has already been found here.
    DeviceGuide guide = DeviceGuideFactory.forDevice(Build.BRAND, Build.MODEL);
    txtNotWorkingDetails.setText(Html.fromHtml(guide.toHtml()));
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host is not a MainActivity. Both onAttach
    // overloads set the field the same way, so it is filled whichever one the platform calls.
    activity = (MainActivity) context;
  }

  @Override public void onClick(View view) {
    // The button and the link share this listener, so the clicked view's id decides the action.
    switch (view.getId()) {
      case R.id.btnContactUs:
        showContactUsDialog();
        break;
      case R.id.txtVisitFAQ:
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("caller", 4);
        intent.putExtra("proThemeInt", themeInt);
        activity.startActivity(intent);
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Works together with onCreateOptionsMenu, which clears the menu it receives, so items already
    // added to the menu are removed while this page is shown.
    setHasOptionsMenu(true);
    Bundle bundle = getArguments();
    if (bundle != null) {
      themeInt = bundle.getInt("themeInt");
    }
  }

  @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    menu.clear();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_reminder_not_working, container, false);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The null check lets this run safely even when onViewCreated never assigned the button.
    if (btnContactUs != null) {
      btnContactUs.setOnClickListener(null);
      btnContactUs = null;
    }
    txtNotWorkingDetails = null;
  }

  @Override public void onDetach() {
    super.onDetach();
    activity = null;
  }

  @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    btnContactUs = view.findViewById(R.id.btnContactUs);
    txtNotWorkingDetails = view.findViewById(R.id.txtNotWorkingDetails);
    TextView txtVisitFAQ = view.findViewById(R.id.txtVisitFAQ);
    btnContactUs.setOnClickListener(this);
    txtVisitFAQ.setOnClickListener(this);
  }

  public static ReminderNotWorkingFragment newInstance(final int themeInt) {
    final Bundle args = new Bundle();
    args.putInt("themeInt", themeInt);
    final ReminderNotWorkingFragment fragment = new ReminderNotWorkingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void showTryStepsDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(R.string.try_steps);
    // OK only closes the dialog, which an AlertDialog button does by default.
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(final DialogInterface dialog, final int which) {

      }
    });
    final AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (MainActivity) activity;
  }

  private void showContactUsDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(R.string.have_you_tried_steps);
    builder.setPositiveButton(R.string.yes_it_didnt_work, new DialogInterface.OnClickListener() {
      @Override public void onClick(final DialogInterface dialog, final int which) {
        AppUtils.sendEmail(activity, getString(R.string.subject_steps_didnt_work));
      }
    });
    builder.setNeutralButton(R.string.no_such_steps, new DialogInterface.OnClickListener() {
      @Override public void onClick(final DialogInterface dialog, final int which) {
        AppUtils.sendEmail(activity, getString(R.string.subject_no_such_steps));
      }
    });
    builder.setNegativeButton(R.string.didnt_try_steps, new DialogInterface.OnClickListener() {
      @Override public void onClick(final DialogInterface dialog, final int which) {
        showTryStepsDialog();
      }
    });
    final AlertDialog dialog = builder.create();
    dialog.show();
  }
}
