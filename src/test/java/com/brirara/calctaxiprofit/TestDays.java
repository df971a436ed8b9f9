/*
 * Builds test data and shared UI lookups for the tests. add() derives fuel cost, commission cost,
 * net profit and the per-hour and per-km rates from the raw inputs. It then inserts one row
 * straight into the profit table through a fresh DBHelper, storing the date from day() in seconds.
 * startMain() and page() bring the main screen up and idle the main looper so its page fragments
 * exist. click() and text() find views by label or by id.
 */
package com.brirara.calctaxiprofit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirara.calctaxiprofit.database.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Test data and small lookups shared by the tests: working days go straight into the profit
 * table, with the derived columns computed as the app's save does.
 */
final class TestDays {

    private TestDays() {
    }

    /** A day at noon, local time; month is 1-based. */
    static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so equal arguments give equal millis and stored
        // dates can be compared exactly.
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth, 12, 0);
        return calendar;
    }

    /** Adds one working day and returns its _id. */
    static long add(Calendar date, double income, double tips, int mileage, int worktime,
                    double otherExpenses, double fuelConsumption, double fuelPrice, double commission) {
        // Fuel consumption is per 100 km; for the sample, 8 × 250 km × 50 / 100 = 1000.
        double fuelExpenses = fuelConsumption * mileage * fuelPrice / 100;
        // Commission is a percent of income; for the sample, 20 × 5000 / 100 = 1000.
        double commissionExpenses = commission * income / 100;
        double netProfit = income + tips - otherExpenses - fuelExpenses - commissionExpenses;
        ContentValues values = new ContentValues();
        // Dates are stored as whole seconds, not milliseconds.
        values.put(DBHelper.KEY_DATE, date.getTimeInMillis() / 1000);
        values.put(DBHelper.KEY_INCOME, income);
        values.put(DBHelper.KEY_TIPS, tips);
        values.put(DBHelper.KEY_MILEAGE, mileage);
        values.put(DBHelper.KEY_WORKTIME, worktime);
        values.put(DBHelper.KEY_OTHEREXPENSES, otherExpenses);
        values.put(DBHelper.KEY_FUELCONSUMPTION, fuelConsumption);
        values.put(DBHelper.KEY_FUELPRICE, fuelPrice);
        values.put(DBHelper.KEY_COMMISSION, commission);
        values.put(DBHelper.KEY_FUELEXPENSES, fuelExpenses);
        values.put(DBHelper.KEY_COMMISSIONEXPENSES, commissionExpenses);
        values.put(DBHelper.KEY_NETPROFIT, netProfit);
        // netProfit is a double, so zero worktime or mileage gives Infinity here instead of an
        // exception.
        values.put(DBHelper.KEY_PROFIRPERHOUR, netProfit / worktime);
        values.put(DBHelper.KEY_PROFITPERKM, netProfit / mileage);
        // Each call opens the database with a fresh helper on the test application and closes it
        // after the insert; insert returns -1 if the row is rejected.
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        long id = dbHelper.getWritableDatabase().insert(DBHelper.TABLE_NAME, null, values);
        dbHelper.close();
        return id;
    }

    /** The sample day of the jobs: net profit 3100, 310 per hour, 12.40 per km. */
    static long addSample(Calendar date) {
        return add(date, 5000, 300, 250, 10, 200, 8, 50, 20);
    }

    static MainActivity startMain() {
        // setup() runs create, start and resume; idling the main looper then lets the pager add
        // its fragments.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Swipes the main screen to a page and returns that page's view. */
    static View page(MainActivity activity, int position) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // Passing false skips the scroll animation; idling then creates the page's fragment.
        viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are found by the tag FragmentPagerAdapter gives its fragments: the prefix, the
            // pager id and the position.
            if (("android:switcher:" + R.id.viewPager + ":" + position).equals(fragment.getTag())) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Clicks the button whose label is the given string. */
    static void click(Activity activity, int label) {
        String text = activity.getString(label);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case, so only
        // Buttons whose text equals it exactly are taken.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
                view.performClick();
                // Idle so what the click posted, such as dialogs or activity starts, has happened
                // before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
