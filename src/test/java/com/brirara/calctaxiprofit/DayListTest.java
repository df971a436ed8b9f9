/*
 * Drives the day list, edit and delete screens under Robolectric, reaching them from the main
 * screen's menu as a user would. Days are seeded straight into the database through TestDays. Each
 * screen is built from the intent the previous screen started. Results are checked by reading the
 * profit table back with value() and rows(). The main looper is idled after clicks and dialog
 * answers so posted work and activity starts have run before any assertion.
 */
package com.brirara.calctaxiprofit;

import static com.brirara.calctaxiprofit.TestDays.click;
import static com.brirara.calctaxiprofit.TestDays.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.brirara.calctaxiprofit.database.DBHelper;
import com.brirara.calctaxiprofit.listday.ActivityEdit;
import com.brirara.calctaxiprofit.listday.ActivityListDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day list, edit screen and deleting, reached from the main screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DayListTest {

    @Test
    public void dayListShowsDaysNewestFirstAndOpensEdit() {
        Calendar first = day(2024, 3, 10);
        Calendar second = day(2024, 3, 14);
        Calendar third = day(2024, 4, 15);
        long firstId = TestDays.addSample(first);
        // Tips of 300.6 make this day's net 3100.6, which the list shows as 3101, so row profits
        // are rounded to whole numbers rather than cut.
        long secondId = TestDays.add(second, 5000, 300.6, 250, 10, 200, 8, 50, 20);
        long thirdId = TestDays.addSample(third);

        ActivityListDay list = openList();
        ListView listView = list.findViewById(R.id.listViewDay);
        assertEquals(3, listView.getChildCount());
        // Rows are expected newest first, so these arrays run from the last-added day back to the
        // first.
        Calendar[] dates = {third, second, first};
        String[] profits = {"3100", "3101", "3100"};
        long[] ids = {thirdId, secondId, firstId};
        for (int i = 0; i < 3; i++) {
            View row = listView.getChildAt(i);
            assertEquals(shown(dates[i]), TestDays.text(row, R.id.textViewDayDate));
            assertEquals(profits[i], TestDays.text(row, R.id.textViewDayNetProfit));
            // getNextStartedActivity consumes the intent, so each pass of the loop reads only the
            // start caused by its own tap.
            shadowOf(listView).performItemClick(i);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(ActivityEdit.class.getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getLongExtra("id", -1));
        }
    }

    @Test
    public void editSavesRecomputedDayAndNewDate() {
        long keptId = TestDays.addSample(day(2024, 3, 10));
        long editedId = TestDays.addSample(day(2024, 3, 14));

        // Position 0 is the newest day, so this opens editedId, not keptId.
        ActivityEdit edit = openEdit(0);
        View screen = edit.getWindow().getDecorView();
        // Stored whole values such as tips of 300 are expected back without decimals.
        String[] shownValues = {"5000", "300", "250", "10", "200", "8", "50", "20"};
        int[] fields = {R.id.editTextEditIncome, R.id.editTextEditTips, R.id.editTextEditMileage,
                R.id.editTextEditWorktime, R.id.editTextEditOtherExpenses,
                R.id.editTextEditFuelConsumption, R.id.editTextEditFuelPrice,
                R.id.editTextEditCommission};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shownValues[i], TestDays.text(screen, fields[i]));
        }
        assertEquals(shown(day(2024, 3, 14)), TestDays.text(screen, R.id.textViewCalendar));

        ((EditText) edit.findViewById(R.id.editTextEditIncome)).setText("6000");
        // Tapping the date text opens a DatePickerDialog; its months are 0-based, so updateDate's
        // 3 is the month that day() writes as 4 below.
        edit.findViewById(R.id.textViewCalendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 3, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so anything the picker's answer posted has run before saving.
        idle();
        click(edit, R.string.button_save);

        // income 6000: fuel 1000, commission 1200, net 6000 + 300 - 200 - 1000 - 1200 = 3900
        assertEquals(day(2024, 4, 20).getTimeInMillis() / 1000, value(editedId, DBHelper.KEY_DATE), 0);
        assertEquals(6000, value(editedId, DBHelper.KEY_INCOME), 1e-9);
        assertEquals(1000, value(editedId, DBHelper.KEY_FUELEXPENSES), 1e-9);
        assertEquals(1200, value(editedId, DBHelper.KEY_COMMISSIONEXPENSES), 1e-9);
        assertEquals(3900, value(editedId, DBHelper.KEY_NETPROFIT), 1e-9);
        // The rates follow the new net: 3900 / 10 hours = 390 and 3900 / 250 km = 15.6.
        assertEquals(390, value(editedId, DBHelper.KEY_PROFIRPERHOUR), 1e-9);
        assertEquals(15.6, value(editedId, DBHelper.KEY_PROFITPERKM), 1e-9);
        // The other day's row must keep its date and its net of 3100.
        assertEquals(day(2024, 3, 10).getTimeInMillis() / 1000, value(keptId, DBHelper.KEY_DATE), 0);
        assertEquals(3100, value(keptId, DBHelper.KEY_NETPROFIT), 1e-9);
        assertEquals(edit.getString(R.string.toast_income_saved), ShadowToast.getTextOfLatestToast());
        assertStartedMain(edit);
    }

    @Test
    public void emptyFieldAndCancelChangeNothing() {
        long id = TestDays.addSample(day(2024, 3, 10));

        // Income is changed to 7000 and the fuel price cleared; the refused save must write
        // neither.
        ActivityEdit edit = openEdit(0);
        ((EditText) edit.findViewById(R.id.editTextEditIncome)).setText("7000");
        ((EditText) edit.findViewById(R.id.editTextEditFuelPrice)).setText("");
        // An empty field makes save show the check-correctness toast, keep the screen open and
        // start nothing.
        click(edit, R.string.button_save);
        assertEquals(edit.getString(R.string.toast_check_correctness),
                ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The row still holds 5000 and 50, so no field of a refused save reaches the table.
        assertEquals(5000, value(id, DBHelper.KEY_INCOME), 1e-9);
        assertEquals(50, value(id, DBHelper.KEY_FUELPRICE), 1e-9);

        ((EditText) edit.findViewById(R.id.editTextEditFuelPrice)).setText("50");
        ((EditText) edit.findViewById(R.id.editTextEditMileage)).setText("00");
        // Mileage "00" is not empty but parses to zero, and this save is refused as well, leaving
        // 250 stored.
        click(edit, R.string.button_save);
        assertFalse(edit.isFinishing());
        assertEquals(250, value(id, DBHelper.KEY_MILEAGE), 1e-9);

        // Cancel finishes the screen without saving the 7000 still typed into income.
        click(edit, R.string.button_cancel);
        assertTrue(edit.isFinishing());
        assertEquals(5000, value(id, DBHelper.KEY_INCOME), 1e-9);
    }

    @Test
    public void deleteDayAfterYes() {
        long keptId = TestDays.addSample(day(2024, 3, 10));
        TestDays.addSample(day(2024, 3, 14));

        // Position 0 opens the newest day, the one that is not kept.
        ActivityEdit edit = openEdit(0);
        click(edit, R.string.button_delete);
        // Answering no closes the confirmation without deleting, finishing or starting anything.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());

        click(edit, R.string.button_delete);
        // Yes removes only the edited row; the older day keeps its values.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows());
        assertEquals(5000, value(keptId, DBHelper.KEY_INCOME), 1e-9);
        assertEquals(edit.getString(R.string.toast_income_deleted), ShadowToast.getTextOfLatestToast());
        assertStartedMain(edit);
    }

    @Test
    public void deleteAllAfterYesOrToastWhenEmpty() {
        // On an empty table, delete-all shows a toast and opens no confirmation dialog.
        ActivityListDay list = openList();
        click(list, R.string.button_delete_all);
        assertEquals(list.getString(R.string.toast_nothing_to_delete),
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        TestDays.addSample(day(2024, 3, 10));
        TestDays.addSample(day(2024, 3, 14));
        // A fresh list screen is opened after seeding, rather than reusing the one built on the
        // empty table.
        list = openList();
        click(list, R.string.button_delete_all);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows());
        assertEquals(list.getString(R.string.toast_delete_all), ShadowToast.getTextOfLatestToast());
        assertStartedMain(list);
    }

    /** Main screen, menu button, popup item editIncome. */
    private static ActivityListDay openList() {
        MainActivity main = TestDays.startMain();
        click(main, R.string.button_menu);
        // performIdentifierAction runs the item as if it were picked, and the menu handler starts
        // the list screen; that intent is then used to build the screen.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.editIncome, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start and resume; idling afterwards lets
        // posted loading finish.
        ActivityListDay list = Robolectric.buildActivity(ActivityListDay.class, intent).setup().get();
        idle();
        // populateItems creates the row views, so getChildCount, getChildAt and performItemClick
        // can see rows without a real layout pass.
        shadowOf((ListView) list.findViewById(R.id.listViewDay)).populateItems();
        return list;
    }

    /**
     * Opens the list, taps the row at position (0 being the newest day) and builds the edit screen
     * from the intent that tap started.
     */
    private static ActivityEdit openEdit(int position) {
        ActivityListDay list = openList();
        shadowOf((ListView) list.findViewById(R.id.listViewDay)).performItemClick(position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        idle();
        return edit;
    }

    /**
     * Clicks one button of the latest dialog, which must be an androidx AlertDialog, then idles so
     * the handler's work has run.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Reads and consumes the next started activity, which must exist and target MainActivity.
     */
    private static void assertStartedMain(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats a date the way the list and edit screens show it: default locale, full month name.
     */
    private static String shown(Calendar date) {
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date.getTime());
    }

    /**
     * Counts the rows of the profit table through a fresh helper that is closed after use.
     */
    private static long rows() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        long count = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), DBHelper.TABLE_NAME);
        dbHelper.close();
        return count;
    }

    /**
     * Reads one column of the row with the given _id as text and parses it as a double, so integer
     * and real columns compare alike; the id is a bound argument, while the column name is joined
     * into the SQL.
     */
    private static double value(long id, String column) {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        String value = DatabaseUtils.stringForQuery(dbHelper.getReadableDatabase(), "select "
                + column + " from " + DBHelper.TABLE_NAME + " where " + DBHelper.KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        dbHelper.close();
        return Double.parseDouble(value);
    }
}
