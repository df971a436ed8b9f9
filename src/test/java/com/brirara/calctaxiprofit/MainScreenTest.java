/*
 * Checks the five pages of the main screen's pager against days seeded with TestDays: newest day,
 * this month, previous day, best day and total. Each test seeds rows, starts the main activity and
 * reads one page through TestDays.page. It then compares that page's figures, in FIGURES order,
 * with expected strings derived from the seeded values.
 */
package com.brirara.calctaxiprofit;

import static com.brirara.calctaxiprofit.TestDays.add;
import static com.brirara.calctaxiprofit.TestDays.addSample;
import static com.brirara.calctaxiprofit.TestDays.day;
import static com.brirara.calctaxiprofit.TestDays.page;
import static com.brirara.calctaxiprofit.TestDays.startMain;
import static com.brirara.calctaxiprofit.TestDays.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The figures every result page shows, in the order of the expected values below. */
    private static final int[] FIGURES = {R.id.textViewNetProfitPie, R.id.textViewPercentOfTotalIncome,
            R.id.textViewProfitPerKm, R.id.textViewProfitPerHour, R.id.textViewNetProfit,
            R.id.textViewTotalIncome, R.id.textViewWorktime, R.id.textViewMileage,
            R.id.textViewOtherExpenses, R.id.textViewFuelExpenses, R.id.textViewCommissionExpenses};

    /**
     * These are the figures of the sample day alone. Income 5000 plus tips 300 gives a total of
     * 5300, and net 3100 is 58.5 % of it, shown as 58 %. 3100 over 10 hours is 310.00, and over
     * 250 km is 12.40.
     */
    private static final String[] SAMPLE = {"3100.00", "58 %", "12.40", "310.00", "3100.00", "5300.00", "10",
            "250", "200.00", "1000.00", "1000.00"};

    /**
     * An empty table must give zeros, with the rates and percent shown as 0 rather than computed.
     */
    private static final String[] ZEROS = {"0.00", "0 %", "0.00", "0.00", "0.00", "0.00", "0", "0", "0.00",
            "0.00", "0.00"};

    private static void assertFigures(String[] expected, View page) {
        for (int i = 0; i < FIGURES.length; i++) {
            assertEquals(expected[i], text(page, FIGURES[i]));
        }
    }

    @Test
    public void startShowsFiveTitledPagesAddButtonAndMenu() {
        MainActivity activity = startMain();
        PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        String[] titles = {"Last day", "This month", "Previous day", "Best day", "Total"};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], adapter.getPageTitle(i).toString());
        }
        assertTrue(page(activity, 0).isShown());
        assertTrue(activity.findViewById(R.id.buttonAddIncome).isShown());
        assertTrue(activity.findViewById(R.id.buttonMenu).isShown());
    }

    @Test
    public void firstPageShowsTheNewestDay() {
        // The newer day is added first, so the first page must pick its day by date, not by
        // insertion order.
        add(day(2025, 3, 20), 1000, 0, 100, 5, 0, 0, 0, 0);
        addSample(day(2025, 3, 15));
        View page = page(startMain(), 0);
        assertEquals("15 March 2025", text(page, R.id.textViewDate));
        assertFigures(SAMPLE, page);
    }

    @Test
    public void monthPageSumsThisMonthOnly() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        addSample(today);
        add(today, 1000, 0, 100, 5, 0, 0, 0, 0);
        // Calendar.MONTH is 0-based and day() wants 1-based, hence the +1; the day is then moved
        // two months back so it falls outside this month.
        Calendar otherMonth = day(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 15);
        otherMonth.add(Calendar.MONTH, -2);
        addSample(otherMonth);
        // The same date a year earlier shares the month number and must still be left out.
        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        addSample(lastYear);
        // The sample plus the 1000-income day gives net 4100 over 6300 income, which is 65 %. The
        // rates are 4100 / 350 km = 11.71 and 4100 / 15 hours = 273.33, so they come from the
        // summed figures.
        assertFigures(new String[]{"4100.00", "65 %", "11.71", "273.33", "4100.00", "6300.00", "15", "350",
                "200.00", "1000.00", "1000.00"}, page(startMain(), 1));
    }

    @Test
    public void secondPageShowsTheDayBeforeTheNewest() {
        addSample(day(2025, 3, 15));
        add(day(2025, 3, 16), 1000, 0, 100, 5, 0, 0, 0, 0);
        View page = page(startMain(), 2);
        assertEquals("15 March 2025", text(page, R.id.textViewDate));
        assertFigures(SAMPLE, page);
    }

    @Test
    public void bestPageShowsTheHighestNetProfit() {
        // The nets are 1000, 3100 and 2000, so the best page shows the middle day rather than the
        // newest.
        add(day(2025, 3, 14), 1000, 0, 100, 5, 0, 0, 0, 0);
        addSample(day(2025, 3, 15));
        add(day(2025, 3, 16), 2000, 0, 100, 5, 0, 0, 0, 0);
        View page = page(startMain(), 3);
        assertEquals("15 March 2025", text(page, R.id.textViewDate));
        assertFigures(SAMPLE, page);
    }

    @Test
    public void totalPageSumsAllDays() {
        addSample(day(2024, 6, 15));
        // The two days lie in different years, and the total must still add both: 3100 + 1000 net,
        // 250 + 100 km.
        add(day(2025, 3, 16), 1000, 0, 100, 5, 0, 0, 0, 0);
        assertFigures(new String[]{"4100.00", "65 %", "11.71", "273.33", "4100.00", "6300.00", "15", "350",
                "200.00", "1000.00", "1000.00"}, page(startMain(), 4));
    }

    @Test
    public void emptyTableShowsZerosOnEveryPageAndTodayOnTheFirst() {
        MainActivity activity = startMain();
        for (int position = 0; position < 5; position++) {
            assertFigures(ZEROS, page(activity, position));
        }
        // With no days, the first page shows today's date in the DateUtils date-and-year format.
        assertEquals(DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
                text(page(activity, 0), R.id.textViewDate));
    }

    @Test
    public void pagesOfOneDayLeaveOutOtherMonthsAndNeedTwoDaysForThePrevious() {
        // With one day in a past month, the month page ignores it and the previous-day page lacks
        // a second day, so both stay zero.
        addSample(day(2024, 6, 15));
        MainActivity activity = startMain();
        assertFigures(ZEROS, page(activity, 1));
        assertFigures(ZEROS, page(activity, 2));
    }
}
