/*
 * Checks the month and year list screens, the summary screen each row opens, the hint dialog
 * behind each figure, and the popup menu shared by the main, month and year screens. The @Before
 * method seeds four days over two years. list() reaches a list screen through the main screen's
 * menu, tap() starts a row's screen, and openMonth and openYear build the summary screen from that
 * started intent. Figures are compared as shown text, so rounding and formatting are checked along
 * with the sums.
 */
package com.brirara.calctaxiprofit;

import static com.brirara.calctaxiprofit.TestDays.click;
import static com.brirara.calctaxiprofit.TestDays.addSample;
import static com.brirara.calctaxiprofit.TestDays.day;
import static com.brirara.calctaxiprofit.TestDays.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brirara.calctaxiprofit.listday.ActivityListDay;
import com.brirara.calctaxiprofit.selectmonth.ActivitySelectMonthList;
import com.brirara.calctaxiprofit.selectmonth.ActivitySelectedMonth;
import com.brirara.calctaxiprofit.selectyear.ActivitySelectYearList;
import com.brirara.calctaxiprofit.selectyear.ActivitySelectedYear;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Month and year lists and summaries, their hints and the popup menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthYearTest {

    // Each figure (its value view, whose parent has the viewHint* onClick) and the hint it opens.
    private static final int[][] HINTS = {
            {R.id.textViewProfitPerKm, R.string.hint_net_profit_per_km},
            {R.id.textViewProfitPerHour, R.string.hint_net_profit_per_hour},
            {R.id.textViewNetProfit, R.string.hint_net_profit},
            {R.id.textViewTotalIncome, R.string.hint_total_income},
            {R.id.textViewWorktime, R.string.hint_worktime},
            {R.id.textViewMileage, R.string.hint_mileage},
            {R.id.textViewOtherExpenses, R.string.hint_other_expenses},
            {R.id.textViewFuelExpenses, R.string.hint_fuel_expenses},
            {R.id.textViewCommissionExpenses, R.string.hint_commission_expenses}};

    /**
     * March 2024: the sample day (net 3100) and a day of net 399.60; May 2024 and March 2025 hold
     * one sample day each.
     */
    @Before
    public void addDays() {
        addSample(day(2024, 3, 15));
        // Fuel of 10 per 100 km over 100 km at 50 costs 500, and commission of 10 % of 1000 is
        // 100, so the net is 1000 - 0.4 - 500 - 100.
        TestDays.add(day(2024, 3, 16), 1000, 0, 100, 5, 0.4, 10, 50, 10);
        addSample(day(2024, 5, 15));
        addSample(day(2025, 3, 15));
    }

    @Test
    public void monthListShowsMonthsWithDaysAndOpensOne() {
        ListView listView = list(ActivitySelectMonthList.class, R.id.selectMonth, R.id.listViewMonth);
        // Months run oldest first; the first sums 3100 + 399.60 = 3499.60, which the list rounds
        // to 3500.
        String[][] rows = {{"March", "2024", "3500"}, {"May", "2024", "3100"}, {"March", "2025", "3100"}};
        assertEquals(rows.length, listView.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            assertEquals(rows[i][0], text(row, R.id.textViewMonth));
            assertEquals(rows[i][1], text(row, R.id.textViewYear));
            assertEquals(rows[i][2], text(row, R.id.textViewMonthNetProfit));
        }
        // Position 2 is the last month row; its intent carries month and year as strings, with the
        // month zero-padded to two digits.
        Intent intent = tap(listView, 2);
        assertEquals(ActivitySelectedMonth.class.getName(), intent.getComponent().getClassName());
        assertEquals("03", intent.getStringExtra("month"));
        assertEquals("2025", intent.getStringExtra("year"));
    }

    @Test
    public void monthScreenSumsThatMonthOnly() {
        Activity month = openMonth();
        assertEquals("March 2024", text(month.getWindow().getDecorView(), R.id.textViewDate));
        // The screen sums both days of the month: other 200 + 0.4, fuel 1000 + 500, commission
        // 1000 + 100. 3499.60 / 350 km = 9.9989 shows as 10.00, and 3499.60 / 15 hours = 233.31.
        // 3499.60 / 6300 income = 55.5 % shows as 56 %, so the percent is rounded.
        assertFigures(month, "3499.60", "6300.00", "15", "350", "200.40", "1500.00", "1100.00",
                "10.00", "233.31", "56 %");
    }

    @Test
    public void yearListShowsYearsWithDaysAndOpensOne() {
        ListView listView = list(ActivitySelectYearList.class, R.id.selectYear, R.id.listViewYear);
        // The first year holds two months, 3499.60 + 3100 = 6599.60, which the list rounds to
        // 6600.
        String[][] rows = {{"2024", "6600"}, {"2025", "3100"}};
        assertEquals(rows.length, listView.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            assertEquals(rows[i][0], text(row, R.id.textViewYear));
            assertEquals(rows[i][1], text(row, R.id.textViewYearNetProfit));
        }
        // Position 1 is the later year; only the year extra is passed.
        Intent intent = tap(listView, 1);
        assertEquals(ActivitySelectedYear.class.getName(), intent.getComponent().getClassName());
        assertEquals("2025", intent.getStringExtra("year"));
    }

    @Test
    public void yearScreenSumsThatYearOnly() {
        Activity year = openYear();
        assertEquals("2024", text(year.getWindow().getDecorView(), R.id.textViewYear));
        // The year sums to 600 km, 25 hours and 11600 income, giving 6599.60 / 600 = 11.00,
        // 6599.60 / 25 = 263.98 and 57 %. It counts both of its months but not the other year.
        assertFigures(year, "6599.60", "11600.00", "25", "600", "400.40", "2500.00", "2100.00",
                "11.00", "263.98", "57 %");
    }

    @Test
    public void monthAndYearWithoutMileageOrWorktimeShowZeroRates() {
        // This day has no mileage or worktime, so add() computes its per-day rates as Infinity;
        // both screens must still show 0.00 rates and a 100 % share.
        TestDays.add(day(2023, 7, 1), 1000, 0, 0, 0, 0, 0, 0, 0);
        // Both screens are built straight from hand-made intents carrying the same string extras
        // the lists send, and this day's year keeps it out of the other tests' sums.
        Activity month = Robolectric.buildActivity(ActivitySelectedMonth.class, new Intent()
                .putExtra("month", "07").putExtra("year", "2023")).setup().get();
        Activity year = Robolectric.buildActivity(ActivitySelectedYear.class, new Intent()
                .putExtra("year", "2023")).setup().get();
        assertFigures(month, "1000.00", "1000.00", "0", "0", "0.00", "0.00", "0.00", "0.00", "0.00", "100 %");
        assertFigures(year, "1000.00", "1000.00", "0", "0", "0.00", "0.00", "0.00", "0.00", "0.00", "100 %");
    }

    @Test
    public void eachFigureOpensItsHint() {
        for (Activity screen : new Activity[]{openMonth(), openYear()}) {
            for (int[] hint : HINTS) {
                ((View) screen.findViewById(hint[0]).getParent()).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                // The hint text is expected as the first child of the dialog's content frame.
                ViewGroup content = dialog.findViewById(android.R.id.content);
                assertEquals(screen.getString(hint[1]), ((TextView) content.getChildAt(0)).getText().toString());
                dialog.dismiss();
            }
        }
    }

    @Test
    public void menuOfEachScreenOpensTheOtherScreens() {
        int[] items = {R.id.home, R.id.editIncome, R.id.selectMonth, R.id.selectYear};
        Class<?>[] targets = {MainActivity.class, ActivityListDay.class,
                ActivitySelectMonthList.class, ActivitySelectYearList.class};
        int[] titles = {R.string.menu_home, R.string.menu_edit_income, R.string.menu_select_month,
                R.string.menu_select_year};
        // Every screen is expected to offer the same four items, each leading to the same target.
        for (Activity screen : new Activity[]{TestDays.startMain(), openMonth(), openYear()}) {
            for (int i = 0; i < items.length; i++) {
                Intent intent = menuItem(screen, items[i], titles[i]);
                // The screen's class name is the failure message, so a failure names the screen
                // whose menu broke.
                assertEquals(screen.getLocalClassName(), targets[i].getName(),
                        intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void shareAppSendsPlainTextWithStoreLink() {
        for (Activity screen : new Activity[]{TestDays.startMain(), openMonth(), openYear()}) {
            // The share item must send ACTION_SEND with plain text: the shareApp_text string, a
            // space, then the app's store page address.
            Intent intent = menuItem(screen, R.id.shareApp, R.string.menu_share_app);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("text/plain", intent.getType());
            assertEquals(screen.getString(R.string.shareApp_text)
                            + " https://play.google.com/store/apps/details?id=com.brirara.calctaxiprofit",
                    intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /** Taps the screen's menu button, checks the item and its title, picks it: the started intent. */
    private static Intent menuItem(Activity screen, int item, int title) {
        click(screen, R.string.button_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = popup.getMenu().findItem(item);
        assertNotNull(menuItem);
        assertEquals(screen.getString(title), menuItem.getTitle().toString());
        // performIdentifierAction returns whether the item was found and invoked, so a false here
        // means the pick did nothing.
        assertTrue(popup.getMenu().performIdentifierAction(item, 0));
        // The picked item must have started an activity; getNextStartedActivity also consumes that
        // intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Main screen, menu item, list screen: its list view. */
    private static ListView list(Class<? extends Activity> listClass, int item, int listId) {
        MainActivity main = TestDays.startMain();
        main.findViewById(R.id.buttonMenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The chosen menu item must lead to the expected list class before that screen is built.
        assertEquals(listClass.getName(), intent.getComponent().getClassName());
        Activity listScreen = Robolectric.buildActivity(listClass, intent).setup().get();
        // Idling lets loading posted during setup fill the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return listScreen.findViewById(listId);
    }

    /** Taps a list row; returns the intent it started. */
    private static Intent tap(ListView listView, int position) {
        // populateItems creates the row views, which performItemClick needs in order to find the
        // row.
        shadowOf(listView).populateItems();
        shadowOf(listView).performItemClick(position);
        // The list view's context is its activity, so the started intent is read from that
        // activity's shadow.
        return shadowOf((Activity) listView.getContext()).getNextStartedActivity();
    }

    /** March 2024, opened from the month list. */
    private static Activity openMonth() {
        // Row 0 is the oldest month, the one holding the sample day and the 399.60 day.
        Intent intent = tap(list(ActivitySelectMonthList.class, R.id.selectMonth, R.id.listViewMonth), 0);
        return Robolectric.buildActivity(ActivitySelectedMonth.class, intent).setup().get();
    }

    /** 2024, opened from the year list. */
    private static Activity openYear() {
        // Row 0 is the earlier year, holding both of its seeded months.
        Intent intent = tap(list(ActivitySelectYearList.class, R.id.selectYear, R.id.listViewYear), 0);
        return Robolectric.buildActivity(ActivitySelectedYear.class, intent).setup().get();
    }

    private static void assertFigures(Activity screen, String netProfit, String totalIncome,
                                      String worktime, String mileage, String other, String fuel,
                                      String commission, String perKm, String perHour, String percent) {
        View root = screen.getWindow().getDecorView();
        // Net profit appears twice, in the pie label and in the figure list, and both must match.
        assertEquals(netProfit, text(root, R.id.textViewNetProfitPie));
        assertEquals(netProfit, text(root, R.id.textViewNetProfit));
        assertEquals(totalIncome, text(root, R.id.textViewTotalIncome));
        assertEquals(worktime, text(root, R.id.textViewWorktime));
        assertEquals(mileage, text(root, R.id.textViewMileage));
        assertEquals(other, text(root, R.id.textViewOtherExpenses));
        assertEquals(fuel, text(root, R.id.textViewFuelExpenses));
        assertEquals(commission, text(root, R.id.textViewCommissionExpenses));
        assertEquals(perKm, text(root, R.id.textViewProfitPerKm));
        assertEquals(perHour, text(root, R.id.textViewProfitPerHour));
        assertEquals(percent, text(root, R.id.textViewPercentOfTotalIncome));
    }
}
