package com.zenvolio.reminder;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.dialog.EditIntakeDialog;
import com.zenvolio.reminder.model.ScheduledDrink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History, with drinks logged on two days: the list of days, one day's drinks, and editing and
 * deleting drinks, days and the whole history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Application app;
    private final PreferenceStore store = new PreferenceStore();
    private ReminderDatabase db;
    private final Calendar today = Calendar.getInstance();
    private final Calendar yesterday = Calendar.getInstance();
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store.setAppState(app, 3);
        store.setTotalIntake(app, 2000);
        db = new ReminderDatabase(app);
        yesterday.add(Calendar.DATE, -1);
        drink(yesterday, Beverage.TYPE_WATER_BOTTLE, 500, 8, 0, 2000);
        drink(yesterday, Beverage.TYPE_COFFEE, 2000, 12, 30, 2000);
        drink(today, Beverage.TYPE_WATER_GLASS, 250, 9, 15, 2000);
        drink(today, Beverage.TYPE_WATER_LARGE_GLASS, 300, 14, 5, 2000);
    }

    private void drink(Calendar day, int type, double ml, int hour, int minute, double target) {
        ScheduledDrink drink = new ScheduledDrink();
        drink.setBeverage(BeverageFactory.createBeverage(type, ml));
        drink.setHour(hour);
        drink.setMinute(minute);
        drink.setDate(day.get(Calendar.DATE));
        drink.setMonth(day.get(Calendar.MONTH));
        drink.setYear(day.get(Calendar.YEAR));
        db.insertHistory(drink, target);
    }

    private List<ScheduledDrink> drinksOf(Calendar day) {
        return db.getHistory(day.get(Calendar.DATE), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The main screen from the launcher, then History from the drawer. */
    private RecyclerView openHistory() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.history, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        return main.getFragmentManager().findFragmentByTag("History").getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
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
        Intent intent = shadowOf(main).getNextStartedActivity();
        HistoryDailyActivity activity = Robolectric.buildActivity(HistoryDailyActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView drinkList(HistoryDailyActivity activity) {
        return activity.findViewById(R.id.rvDailyIntake);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String date(Calendar day) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void historyShowsOneRowPerDayNewestFirst() {
        RecyclerView days = openHistory();
        assertEquals(2, days.getAdapter().getItemCount());
        View first = row(days, 0);
        assertEquals(date(today), text(first, R.id.txtDate));
        assertEquals("550 ml", text(first, R.id.txtIntakeMl));
        assertEquals("27%", text(first, R.id.txtPercentage));
        View second = row(days, 1);
        assertEquals(date(yesterday), text(second, R.id.txtDate));
        assertEquals("2500 ml", text(second, R.id.txtIntakeMl));
        assertEquals("125%", text(second, R.id.txtPercentage));
    }

    @Test
    public void daySummariesFollowTheChosenDateFormatAndUnit() {
        store.setDateFormat(app, "yyyy-MM-dd");
        store.setGlassCapacityUnit(app, "oz");
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DATE, -7);
        drink(lastWeek, Beverage.TYPE_WATER_JUG, 1000, 10, 0, 2500);
        RecyclerView days = openHistory();
        assertEquals(3, days.getAdapter().getItemCount());
        View last = row(days, 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(lastWeek.getTime()), text(last, R.id.txtDate));
        // 1000 ml of a 2500 ml target that day; the amount in ounces.
        assertEquals("40%", text(last, R.id.txtPercentage));
        assertEquals("33.8 oz", text(last, R.id.txtIntakeMl));
        assertEquals("84.5 oz", text(row(days, 1), R.id.txtIntakeMl));
    }

    @Test
    public void aDayShowsItsDrinksNewestFirst() {
        HistoryDailyActivity day = openDay(openHistory(), 0);
        assertEquals(date(today), day.getSupportActionBar().getTitle().toString());
        RecyclerView drinks = drinkList(day);
        assertEquals(2, drinks.getAdapter().getItemCount());
        View first = row(drinks, 0);
        assertEquals("300 ml", text(first, R.id.txtMl));
        assertEquals("02:05 PM", text(first, R.id.txtTime));
        assertEquals(R.drawable.history_glass_large,
                shadowOf(((ImageView) first.findViewById(R.id.imgIntake)).getDrawable()).getCreatedFromResId());
        View second = row(drinks, 1);
        assertEquals("250 ml", text(second, R.id.txtMl));
        assertEquals("09:15 AM", text(second, R.id.txtTime));
    }

    @Test
    public void anEditedDrinkIsSavedToItsOwnRow() {
        RecyclerView days = openHistory();
        HistoryDailyActivity day = openDay(days, 0);
        RecyclerView drinks = drinkList(day);
        int id = drinksOf(today).get(0).getId();

        row(drinks, 0).findViewById(R.id.btnEdit).performClick();
        idle();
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
        assertEquals(id, edited.getId());
        assertEquals(350, edited.getBeverage().getIntake(), 0.001);
        assertEquals(15, edited.getHour());
        assertEquals(30, edited.getMinute());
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
        row(drinks, 0).findViewById(R.id.btnDelete).performClick();
        confirm();

        List<ScheduledDrink> left = drinksOf(today);
        assertEquals(1, left.size());
        assertEquals(250, left.get(0).getBeverage().getIntake(), 0.001);
        assertEquals(2, drinksOf(yesterday).size());
        assertEquals(1, drinks.getAdapter().getItemCount());
        assertEquals("250 ml", text(row(days, 0), R.id.txtIntakeMl));
    }

    @Test
    public void deletingADayAndClearingTheHistoryEmptyTheLists() {
        RecyclerView days = openHistory();
        HistoryDailyActivity day = openDay(days, 1);
        shadowOf(day).clickMenuItem(R.id.action_delete);
        confirm();
        assertTrue(drinksOf(yesterday).isEmpty());
        assertEquals(2, drinksOf(today).size());
        assertEquals(View.VISIBLE, day.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(1, days.getAdapter().getItemCount());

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
