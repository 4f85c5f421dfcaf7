/*
 * Builds and shows a tap-target prompt on a given view, with text, background and focal shape
 * supplied by subclass hooks. show collects the hooks into a MaterialTapTargetPrompt builder and
 * registers a state listener. When the prompt reaches the dismissed or finished state, the
 * activity reference is dropped and the optional DismissListener is told. An instance serves for
 * one showing, since the activity is gone after dismissal.
 */
package com.zenvolio.reminder.d.showcase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

public abstract class ShowcaseBase {
    protected Activity activity;
    private View view;
    private DismissListener dismissListener;

    ShowcaseBase(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    private void releaseActivity() {
        // Dropping the reference keeps this object from holding the activity after the prompt
        // closes.
        activity = null;
    }

    public void show() {
        PromptOptions<MaterialTapTargetPrompt.Builder> builder = new MaterialTapTargetPrompt.Builder(activity);
        builder.setTarget(view);
        // Empty or null text is skipped rather than set; each getter is called twice, so it should
        // return the same value both times.
        if (!TextUtils.isEmpty(getPrimaryText())) {
            builder.setPrimaryText(getPrimaryText());
        }
        if (!TextUtils.isEmpty(getSecondaryText())) {
            builder.setSecondaryText(getSecondaryText());
        }
        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                onTargetDismissed(state);
            }
        });
        builder.setPromptBackground(createShape());
        builder.setPromptFocal(createFocal());
        builder.show();
    }

    private void onTargetDismissed(int state) {
        // Only these prompt states close the showcase.
        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
            // Any other state keeps the activity and does not notify the listener.
            releaseActivity();
            // The listener is optional; it must be set before the prompt closes to be notified.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    protected abstract String getPrimaryText();

    protected abstract PromptBackground createShape();

    protected abstract PromptFocal createFocal();

    protected abstract String getSecondaryText();
}
