/*
 * Robolectric tests drive the add-income and edit screens through their views, then check the
 * toasts, the stored rows and the next started activity. fill types one value into each FIELDS id
 * in order, SAMPLE is one valid day, and save taps the view labelled button_save through
 * TestDays.click. The assertions of exactly one row assume the table is empty when each test
 * starts.
 */
package com.brirara.calctaxiprofit;

import static com.brirara.calctaxiprofit.TestDays.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brirara.calctaxiprofit.addincome.ActivityAddIncome;
import com.brirara.calctaxiprofit.database.DBHelper;
import com.brirara.calctaxiprofit.listday.ActivityEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddIncomeTest {

    /**
     * The order matters: SAMPLE and the indexes in the bad-input table are positions in this
     * array.
     */
    private static final int[] FIELDS = {R.id.editTextAddIncome, R.id.editTextAddTips,
            R.id.editTextAddMileage, R.id.editTextAddWorktime, R.id.editTextAddOtherExpenses,
            R.id.editTextAddFuelConsumption, R.id.editTextAddFuelPrice, R.id.editTextAddCommission};
    /**
     * These give fuel cost 1000, commission cost 1000, net profit 3100, per hour 310 and per km
     * 12.4.
     */
    private static final String[] SAMPLE = {"5000", "300", "250", "10", "200", "8", "50", "20"};

    @Test
    public void addIncomeFromMainScreenSavesDayAndShowsIt() {
        MainActivity main = TestDays.startMain();
        // Finds the button by its label, and the resulting intent is then used to build the form.
        click(main, R.string.button_add_income);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAddIncome.class.getName(), next.getComponent().getClassName());
        ActivityAddIncome add = Robolectric.buildActivity(ActivityAddIncome.class, next).setup().get();

        fill(add, SAMPLE);
        // Tapping the date label opens the picker, which becomes the latest dialog.
        add.findViewById(R.id.textViewCalendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2023, Calendar.MARCH, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work so the date has been applied before save reads the
        // calendar.
        shadowOf(Looper.getMainLooper()).idle();
        save(add);

        assertEquals(add.getString(R.string.toast_income_saved), ShadowToast.getTextOfLatestToast());
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select " + DBHelper.KEY_DATE + ", " + DBHelper.KEY_FUELEXPENSES + ", "
                + DBHelper.KEY_COMMISSIONEXPENSES + ", " + DBHelper.KEY_NETPROFIT + ", "
                + DBHelper.KEY_PROFIRPERHOUR + ", " + DBHelper.KEY_PROFITPERKM + " from "
                + DBHelper.TABLE_NAME, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        Calendar saved = Calendar.getInstance();
        // The column holds seconds, so it is multiplied back to milliseconds before the date
        // fields are compared.
        saved.setTimeInMillis(cursor.getLong(0) * 1000);
        assertEquals(2023, saved.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, saved.get(Calendar.MONTH));
        assertEquals(15, saved.get(Calendar.DAY_OF_MONTH));
        assertEquals(1000, cursor.getDouble(1), 1e-9);
        assertEquals(1000, cursor.getDouble(2), 1e-9);
        assertEquals(3100, cursor.getDouble(3), 1e-9);
        assertEquals(310, cursor.getDouble(4), 1e-9);
        assertEquals(12.4, cursor.getDouble(5), 1e-9);
        cursor.close();
        dbHelper.close();

        // A successful save starts MainActivity and finishes the form.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(add.isFinishing());

        // A freshly started main screen must show the new day on its first page, with the profit
        // to two decimals.
        View page = TestDays.page(TestDays.startMain(), 0);
        assertEquals("3100.00", TestDays.text(page, R.id.textViewNetProfit));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                .format(TestDays.day(2023, 3, 15).getTime()), TestDays.text(page, R.id.textViewDate));
    }

    @Test
    public void saveRefusesWrongFieldsAndAcceptsCommission70() {
        ActivityAddIncome add = Robolectric.buildActivity(ActivityAddIncome.class).setup().get();
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        String check = add.getString(R.string.toast_check_correctness);
        // field index, bad value: empty income, income "0", empty tips, zero mileage and worktime,
        // commission above 70
        Object[][] bad = {{0, ""}, {0, "0"}, {1, ""}, {2, "00"}, {3, "00"}, {7, "75"}};
        for (Object[] c : bad) {
            // Each case starts from a fresh copy of SAMPLE, so exactly one field is wrong at a
            // time.
            String[] values = SAMPLE.clone();
            values[(Integer) c[0]] = (String) c[1];
            fill(add, values);
            // Counting toasts before the save proves that each refused save shows exactly one new
            // toast.
            int toasts = ShadowToast.shownToastCount();
            save(add);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(check, ShadowToast.getTextOfLatestToast());
            assertEquals(0, DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), DBHelper.TABLE_NAME));
            assertFalse(add.isFinishing());
        }

        String[] values = SAMPLE.clone();
        // 70 is the inclusive upper limit. It is accepted, and its cost is 70*5000/100 = 3500.
        values[7] = "70";
        fill(add, values);
        save(add);
        assertEquals(add.getString(R.string.toast_income_saved), ShadowToast.getTextOfLatestToast());
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select " + DBHelper.KEY_COMMISSIONEXPENSES + " from "
                + DBHelper.TABLE_NAME, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3500, cursor.getDouble(0), 1e-9);
        cursor.close();
        dbHelper.close();
    }

    @Test
    public void eachQuestionIconOnEditScreenShowsItsHint() {
        // Stores one sample day and opens the edit screen for its id.
        long id = TestDays.addSample(TestDays.day(2023, 3, 15));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class).putExtra("id", id);
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        // Each entry holds the icon id, the tag its dialog fragment is expected under, and the
        // message it must show.
        Object[][] hints = {
                {R.id.imageViewAddIncome, "DialogAddIncome", R.string.hint_add_income},
                {R.id.imageViewAddTips, "DialogAddTips", R.string.hint_add_tips},
                {R.id.imageViewAddMileage, "DialogAddMileage", R.string.hint_add_mileage},
                {R.id.imageViewAddWorktime, "DialogAddWorktime", R.string.hint_add_worktime},
                {R.id.imageViewAddOtherExpenses, "DialogAddOtherExpenses", R.string.hint_add_other_expenses},
                {R.id.imageViewAddFuelConsumption, "DialogAddFuelConsumption", R.string.hint_add_fuel_consumption},
                {R.id.imageViewAddFuelPrice, "DialogAddFuelPrice", R.string.hint_add_fuel_price},
                {R.id.imageViewAddCommission, "DialogAddCommission", R.string.hint_add_commission}};
        for (Object[] hint : hints) {
            edit.findViewById((Integer) hint[0]).performClick();
            // Lets the fragment transaction run so the dialog exists and shows.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment fragment = (DialogFragment) edit.getSupportFragmentManager()
                    .findFragmentByTag((String) hint[1]);
            Dialog dialog = fragment.getDialog();
            assertTrue((String) hint[1], dialog.isShowing());
            TextView message = dialog.findViewById(android.R.id.message);
            assertEquals(edit.getString((Integer) hint[2]), message.getText().toString());
            // Each hint is closed before the next icon is tapped.
            fragment.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void fill(Activity activity, String[] values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private static void save(Activity activity) {
        click(activity, R.string.button_save);
    }
}
