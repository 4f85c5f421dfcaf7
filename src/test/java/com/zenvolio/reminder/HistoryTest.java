/*
 * Robolectric tests open History from the drawer of the main screen. setUp logs two drinks
 * yesterday and two today against a 2000 ml goal. Small helpers lay out a RecyclerView and read
 * text from one row, open a day's screen from its row, and confirm the latest alert. Most
 * assertions compare the lists on screen with the ReminderDatabase rows read back through
 * drinksOf, and the home screen totals with both. The main field is set by openHistory and is
 * needed later for the main screen's menu and labels.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.dialog.EditIntakeDialog;
import com.zenvolio.reminder.model.ScheduledDrink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.drink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History, with drinks logged on two days: the list of days, one day's drinks, and editing and
 * deleting drinks, days and the whole history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore();
    private final ReminderDatabase db = new ReminderDatabase(app);
    /**
     * today and yesterday are read at construction, so every drink in a test falls on the same two
     * dates.
     */
    private final Calendar today = Calendar.getInstance();
    private final Calendar yesterday = Calendar.getInstance();
    private MainActivity main;

    @Before
    public void setUp() {
        store.setTotalIntake(app, 2000);
        // Yesterday gets 500 + 2000 = 2500 ml, which is 125% of 2000. Today gets 250 + 300 = 550
        // ml, shown as 27%.
        yesterday.add(Calendar.DATE, -1);
        drink(yesterday, Beverage.TYPE_WATER_BOTTLE, 500, 8, 0, 2000);
        drink(yesterday, Beverage.TYPE_COFFEE, 2000, 12, 30, 2000);
        drink(today, Beverage.TYPE_WATER_GLASS, 250, 9, 15, 2000);
        drink(today, Beverage.TYPE_WATER_LARGE_GLASS, 300, 14, 5, 2000);
    }

    private List<ScheduledDrink> drinksOf(Calendar day) {
        // Calendar.MONTH is zero-based and is passed to getHistory unchanged.
        return db.getHistory(day.get(Calendar.DATE), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
    }

    /** The main screen from the launcher, then History from the drawer. */
    private RecyclerView openHistory() {
        main = openMain();
        return fromDrawer(main, R.id.history).getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // View holders exist only after a measure and layout pass, so each lookup lays the list
        // out at 1080 × 1920 first. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the day at that row of the history list and opens its screen. */
    private HistoryDailyActivity openDay(RecyclerView days, int position) {
        row(days, position).performClick();
        return follow(HistoryDailyActivity.class);
    }

    private static RecyclerView drinkList(HistoryDailyActivity activity) {
        return activity.findViewById(R.id.rvDailyIntake);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String date(Calendar day) {
        // A US-locale "MMM d, yyyy" date, matching the title of the day's screen.
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void historyShowsOneRowPerDayNewestFirstInTheChosenDateFormatAndUnit() {
        store.setDateFormat(app, "yyyy-MM-dd");
        store.setGlassCapacityUnit(app, "oz");
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DATE, -7);
        // A third day, a week back: 1000 ml against its own 2500 ml target, which is 40%.
        drink(lastWeek, Beverage.TYPE_WATER_JUG, 1000, 10, 0, 2500);
        RecyclerView days = openHistory();
        assertEquals(3, days.getAdapter().getItemCount());
        // Each day's total against that day's target.
        Calendar[] dates = {today, yesterday, lastWeek};
        // Totals shown in ounces at 29.5735 ml each: 550 ml = 18.6, 2500 ml = 84.5 and 1000 ml =
        // 33.8.
        String[] amounts = {"18.6 oz", "84.5 oz", "33.8 oz"};
        String[] percents = {"27%", "125%", "40%"};
        for (int i = 0; i < 3; i++) {
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dates[i].getTime()), text(row(days, i), R.id.txtDate));
            assertEquals(amounts[i], text(row(days, i), R.id.txtIntakeMl));
            assertEquals(percents[i], text(row(days, i), R.id.txtPercentage));
        }
    }

    @Test
    public void aDayShowsItsDrinksNewestFirst() {
        HistoryDailyActivity day = openDay(openHistory(), 0);
        assertEquals(date(today), day.getSupportActionBar().getTitle().toString());
        RecyclerView drinks = drinkList(day);
        assertEquals(2, drinks.getAdapter().getItemCount());
        View first = row(drinks, 0);
        // The 14:05 drink of 300 ml comes before the 09:15 one.
        assertEquals("300 ml", text(first, R.id.txtMl));
        assertEquals("02:05 PM", text(first, R.id.txtTime));
        // A large-glass drink draws the large-glass history image.
        assertEquals(R.drawable.history_glass_large,
                shadowOf(((ImageView) first.findViewById(R.id.imgIntake)).getDrawable()).getCreatedFromResId());
        View second = row(drinks, 1);
        assertEquals("250 ml", text(second, R.id.txtMl));
        assertEquals("09:15 AM", text(second, R.id.txtTime));
    }

    /** A rotation rebuilds a day's screen with its one list, not a second over it. */
    @Test
    public void aRecreatedDayShowsItsListOnce() {
        row(openHistory(), 0).performClick();
        // The controller returned here, unlike a plain activity, is what allows recreate to be
        // called.
        ActivityController<HistoryDailyActivity> day = followControlled(HistoryDailyActivity.class);
        day.recreate();
        // After recreation the frame holds exactly one child view.
        assertEquals(1, ((ViewGroup) day.get().findViewById(R.id.frameLayout)).getChildCount());
    }

    @Test
    public void anEditedDrinkIsSavedToItsOwnRow() {
        RecyclerView days = openHistory();
        HistoryDailyActivity day = openDay(days, 0);
        RecyclerView drinks = drinkList(day);
        // The id of the top drink is kept so the edit can be checked to update this row rather
        // than add a new one.
        int id = drinksOf(today).get(0).getId();

        row(drinks, 0).findViewById(R.id.btnEdit).performClick();
        idle();
        // The edit dialog is a fragment found under the tag "Edit"; idle above lets the
        // transaction commit.
        EditIntakeDialog edit = (EditIntakeDialog) day.getSupportFragmentManager().findFragmentByTag("Edit");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        EditText amount = dialog.findViewById(R.id.edtAmount);
        TextView time = dialog.findViewById(R.id.txtTime);
        assertEquals("300", amount.getText().toString());
        assertEquals("02:05 PM", time.getText().toString());

        amount.setText("350");
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("03:30 PM", time.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ScheduledDrink edited = drinksOf(today).get(0);
        // The edit must keep the id and change only the amount and time.
        assertEquals(id, edited.getId());
        assertEquals(350, edited.getBeverage().getIntake(), 0.001);
        assertEquals(15, edited.getHour());
        assertEquals(30, edited.getMinute());
        // The other drink of today keeps its 250 ml.
        assertEquals(250, drinksOf(today).get(1).getBeverage().getIntake(), 0.001);
        assertEquals("350 ml", text(row(drinks, 0), R.id.txtMl));
        assertEquals("03:30 PM", text(row(drinks, 0), R.id.txtTime));
        // The day's total in the history list and on the home screen.
        assertEquals("600 ml", text(row(days, 0), R.id.txtIntakeMl));
        assertTrue(((TextView) main.findViewById(R.id.txtDrunkValue)).getText().toString().contains("600"));
    }

    @Test
    public void aDeletedDrinkIsTheOnlyRowGone() {
        RecyclerView days = openHistory();
        HistoryDailyActivity day = openDay(days, 0);
        RecyclerView drinks = drinkList(day);
        // Deletes the top drink of today, the 300 ml one.
        row(drinks, 0).findViewById(R.id.btnDelete).performClick();
        confirm();

        List<ScheduledDrink> left = drinksOf(today);
        assertEquals(1, left.size());
        assertEquals(250, left.get(0).getBeverage().getIntake(), 0.001);
        // Yesterday's two drinks are untouched.
        assertEquals(2, drinksOf(yesterday).size());
        assertEquals(1, drinks.getAdapter().getItemCount());
        assertEquals("250 ml", text(row(days, 0), R.id.txtIntakeMl));
    }

    @Test
    public void deletingADayAndClearingTheHistoryEmptyTheLists() {
        RecyclerView days = openHistory();
        // Row 1 is yesterday, since today sorts first.
        HistoryDailyActivity day = openDay(days, 1);
        // The day screen's delete removes only that day's drinks and leaves its screen open,
        // showing the no-data text.
        shadowOf(day).clickMenuItem(R.id.action_delete);
        confirm();
        assertTrue(drinksOf(yesterday).isEmpty());
        assertEquals(2, drinksOf(today).size());
        assertEquals(View.VISIBLE, day.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(1, days.getAdapter().getItemCount());

        // The main screen's delete clears every day. The history list is then hidden, the
        // no-record text is shown and today's total drops to 0.
        shadowOf(main).clickMenuItem(R.id.action_delete);
        confirm();
        assertTrue(drinksOf(today).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoRecord).getVisibility());
        assertEquals(View.GONE, days.getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.txtDrunkValue)).getText().toString().startsWith("0"));
    }

    @Test
    public void failuresShowTheUnexpectedErrorMessage() {
        HistoryDailyActivity day = openDay(openHistory(), 0);
        RecyclerView drinks = drinkList(day);
        // The drinks are gone from the database while the screen still shows them.
        db.clearHistory();
        String error = app.getString(R.string.unexpected_error);

        row(drinks, 0).findViewById(R.id.btnDelete).performClick();
        confirm();
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // The toast is reset so the second check proves the failed edit produced its own toast.
        ShadowToast.reset();
        row(drinks, 0).findViewById(R.id.btnEdit).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((EditIntakeDialog) day.getSupportFragmentManager()
                .findFragmentByTag("Edit")).getDialog();
        ((EditText) dialog.findViewById(R.id.edtAmount)).setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
