/*
 * Tests the "reminders not working" page opened from the drawer, and how a device guide is chosen.
 * The first test forces a Samsung brand, opens the page through AppDriver and answers the Contact
 * us question once per button. Two answers start a mailto SENDTO intent whose subject depends on
 * the answer, and the third shows a further dialog and starts nothing. The second test calls
 * DeviceGuideFactory.forDevice directly with mixed-case brands, models and nulls.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenvolio.reminder.fragment.ReminderNotWorkingFragment;
import com.zenvolio.reminder.guide.DeviceGuideFactory;
import com.zenvolio.reminder.guide.device.OppoGuide;
import com.zenvolio.reminder.guide.device.Rmx1805Guide;
import com.zenvolio.reminder.guide.device.SamsungGuide;
import com.zenvolio.reminder.guide.device.UnknownGuide;
import com.zenvolio.reminder.guide.device.VivoGuide;
import com.zenvolio.reminder.guide.device.VivoV9Guide;
import com.zenvolio.reminder.guide.device.XiaomiGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "reminders not working" page: the steps for the phone and Contact us.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotWorkingTest {

    /**
     * Robolectric's application, used here to resolve strings and to look at started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void remindersNotWorkingShowsThePhonesStepsAndContactUsAnswers() throws Exception {
        // ShadowBuild sets the brand the page reads, so it shows the Samsung steps checked below.
        ShadowBuild.setBrand("samsung");
        // Prepared before any mail answer, since mailSubject expects each of them to start a
        // mailto intent.
        SettingsTestSupport.acceptMail();

        Fragment page = AppDriver.fromDrawer(AppDriver.openMain(), R.id.reminder_not_working);
        assertTrue(page instanceof ReminderNotWorkingFragment);
        String steps = ((TextView) page.getView().findViewById(R.id.txtNotWorkingDetails)).getText().toString();
        // The text is passed as the assertion message, so a failure prints what the page actually
        // showed.
        assertTrue(steps, steps.startsWith("samsung phones require") && steps.contains("Unmonitored Apps"));

        assertEquals(app.getString(R.string.subject_steps_didnt_work), mailSubject(page, DialogInterface.BUTTON_POSITIVE));
        assertEquals(app.getString(R.string.subject_no_such_steps), mailSubject(page, DialogInterface.BUTTON_NEUTRAL));
        // The negative answer is handled apart from mailSubject because it is expected to open a
        // dialog instead of mail.
        contactUs(page, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog tryTheSteps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tryTheSteps.isShowing());
        assertEquals(app.getString(R.string.try_steps), ((TextView) tryTheSteps.findViewById(android.R.id.message)).getText().toString());
        // Nothing is waiting to be started after the negative answer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGuideFollowsTheBrandAndForSomeTheModel() {
        // Brand matching ignores case: "SAMSUNG", "oppo", "OPPO", "vivo" and "Vivo" all reach
        // their brand's guides.
        assertTrue(DeviceGuideFactory.forDevice("SAMSUNG", "SM-G960F") instanceof SamsungGuide);
        assertTrue(DeviceGuideFactory.forDevice("xiaomi", "Redmi") instanceof XiaomiGuide);
        // For OPPO the model can pick a narrower guide: "rmx1805" gets its own, while a null model
        // falls back to the brand guide on the next line.
        assertTrue(DeviceGuideFactory.forDevice("OPPO", "rmx1805") instanceof Rmx1805Guide);
        assertTrue(DeviceGuideFactory.forDevice("oppo", null) instanceof OppoGuide);
        // The same holds for vivo: "Vivo V9" gets the V9 guide and "Y91" the plain brand guide.
        assertTrue(DeviceGuideFactory.forDevice("vivo", "Vivo V9") instanceof VivoV9Guide);
        assertTrue(DeviceGuideFactory.forDevice("Vivo", "Y91") instanceof VivoGuide);
        // Any other phone, and a brand that only starts like a known one, gets the generic steps.
        assertTrue(DeviceGuideFactory.forDevice("Acme", "A1") instanceof UnknownGuide);
        // "samsung2" shows that the brand must match as a whole, not as a prefix.
        assertTrue(DeviceGuideFactory.forDevice("samsung2", "x") instanceof UnknownGuide);
        // A null brand and model are accepted and give the generic guide instead of throwing.
        assertTrue(DeviceGuideFactory.forDevice(null, null) instanceof UnknownGuide);
        // toHtml returns markup, and the generic text opens with the app name in bold.
        assertTrue(DeviceGuideFactory.forDevice("Acme", "A1").toHtml().startsWith("Please add <b>Water Call</b>"));
    }

    /**
     * Opens the Contact us question, presses the given button and runs pending work, so any
     * activity that button starts is recorded. The question is taken as the latest dialog shown,
     * so nothing else may open a dialog between the click and the lookup.
     */
    private static void contactUs(Fragment page, int answer) {
        page.getView().findViewById(R.id.btnContactUs).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(answer).performClick();
        AppDriver.idle();
    }

    /**
     * Presses a mail answer and returns the subject of the intent it starts, after checking it is
     * a SENDTO with a mailto URI.
     */
    private String mailSubject(Fragment page, int answer) {
        contactUs(page, answer);
        Intent intent = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        return intent.getStringExtra(Intent.EXTRA_SUBJECT);
    }
}
