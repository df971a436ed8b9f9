/*
 * Collects one working day from eight text fields and a date, checks them, computes fuel cost,
 * commission cost, net profit, and profit per hour and per kilometre, then inserts one row through
 * DBHelper. The calendar field is shared state. onDateSet writes the picked year, month and day
 * into it, setInitialDate redraws the label from it, and save reads it for the stored date. After
 * a successful insert the task is cleared and MainActivity is started fresh, so the form cannot be
 * reached with Back.
 */
package com.brirara.calctaxiprofit.addincome;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brirara.calctaxiprofit.MainActivity;
import com.brirara.calctaxiprofit.R;
import com.brirara.calctaxiprofit.database.DBHelper;

import java.util.Calendar;

/**
 * Adds one working day as a new row; the derived columns are computed as ActivityEdit.save does.
 */
public class ActivityAddIncome extends AppCompatActivity {

    /**
     * Starts as now; the date picker changes only year, month and day.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Bound once in onCreate. save reads all eight input fields on every tap.
     */
    private TextView textViewCalendar;
    private EditText editTextAddIncome;
    private EditText editTextAddTips;
    private EditText editTextAddMileage;
    private EditText editTextAddWorktime;
    private EditText editTextAddOtherExpenses;
    private EditText editTextAddFuelConsumption;
    private EditText editTextAddFuelPrice;
    private EditText editTextAddCommission;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_income);

        textViewCalendar = findViewById(R.id.textViewCalendar);
        editTextAddIncome = findViewById(R.id.editTextAddIncome);
        editTextAddTips = findViewById(R.id.editTextAddTips);
        editTextAddMileage = findViewById(R.id.editTextAddMileage);
        editTextAddWorktime = findViewById(R.id.editTextAddWorktime);
        editTextAddOtherExpenses = findViewById(R.id.editTextAddOtherExpenses);
        editTextAddFuelConsumption = findViewById(R.id.editTextAddFuelConsumption);
        editTextAddFuelPrice = findViewById(R.id.editTextAddFuelPrice);
        editTextAddCommission = findViewById(R.id.editTextAddCommission);

        // Must come after textViewCalendar is found, because it writes into that view. The label
        // first shows today.
        setInitialDate();
    }

    /**
     * Passed to the DatePickerDialog in changeDate. Hour and minutes stay as they were when the
     * calendar was created.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Redraws the label so it shows the newly picked date.
            setInitialDate();
        }

    };

    /**
     * Shows date and year only, formatted for the device locale, from the same calendar that save
     * stores.
     */
    private void setInitialDate() {
        textViewCalendar
                .setText(DateUtils.formatDateTime(this,
                        calendar.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR));
    }

    /**
     * The dialog opens on the calendar's current date, so a second pick starts from the first.
     */
    public void changeDate(View view)
    {
        new DatePickerDialog(this, date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The order of the checks matters. Commission is parsed only after its emptiness check has
     * passed. Income is rejected only when it is exactly "0", while mileage and worktime use the
     * "0+" pattern, so "00" is refused there but accepted for income.
     */
    public void save(View view) {
        // The same checks as ActivityEdit.save: income, mileage or worktime empty or "0", any
        // other field empty, or commission above 70.
        if(TextUtils.isEmpty(editTextAddIncome.getText().toString().trim()) ||
                "0".equals(editTextAddIncome.getText().toString().trim())||
                TextUtils.isEmpty(editTextAddTips.getText().toString().trim())||
                TextUtils.isEmpty(editTextAddMileage.getText().toString().trim())||
                editTextAddMileage.getText().toString().trim().matches("0+")||
                TextUtils.isEmpty(editTextAddWorktime.getText().toString().trim())||
                editTextAddWorktime.getText().toString().trim().matches("0+")||
                TextUtils.isEmpty(editTextAddOtherExpenses.getText().toString().trim())||
                TextUtils.isEmpty(editTextAddFuelConsumption.getText().toString().trim())||
                TextUtils.isEmpty(editTextAddFuelPrice.getText().toString().trim())||
                TextUtils.isEmpty(editTextAddCommission.getText().toString().trim())||
                !(Double.parseDouble(editTextAddCommission.getText().toString().trim()) <= 70))
        {
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.toast_check_correctness, Toast.LENGTH_SHORT);
            toast.show();
        }
        else
        {
            // Stored as whole seconds since the epoch; the milliseconds are dropped by integer
            // division.
            long dateInSeconds = calendar.getTimeInMillis()/1000;
            double income = Double.parseDouble(editTextAddIncome.getText().toString().trim());
            double tips = Double.parseDouble(editTextAddTips.getText().toString().trim());
            // Mileage and worktime are read as integers. Both are divisors below, and the "0+"
            // checks keep them from being zero.
            int mileage = Integer.parseInt(editTextAddMileage.getText().toString().trim());
            int worktime = Integer.parseInt(editTextAddWorktime.getText().toString().trim());
            double otherExpenses = Double.parseDouble(editTextAddOtherExpenses.getText().toString().trim());
            double fuelConsumption = Double.parseDouble(editTextAddFuelConsumption.getText().toString().trim());
            double fuelPrice = Double.parseDouble(editTextAddFuelPrice.getText().toString().trim());
            double commission = Double.parseDouble(editTextAddCommission.getText().toString().trim());
            // Fuel consumption is per 100 km. With consumption 8, mileage 250 and price 50:
            // 8*250*50/100 = 1000.
            double fuelExpenses = fuelConsumption*mileage*fuelPrice/100;
            // Commission is a percentage of income only, not of tips. For example, 20% of 5000
            // gives 1000.
            double commissionExpenses = (commission*income)/100;
            // Tips add to profit, and all three expenses subtract. For example,
            // 5000+300-200-1000-1000 = 3100.
            double netProfit = income + tips - otherExpenses - fuelExpenses - commissionExpenses;
            // 3100 over 10 hours gives 310, and 3100 over 250 km gives 12.4. Both ratios are
            // stored rather than recomputed on read.
            double profitPerHour = netProfit/worktime;
            double profitPerKm = netProfit/mileage;

            // A helper is opened for this one save and closed right after the insert.
            DBHelper dbHelper = new DBHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            // Every computed value is written along with the raw inputs, so readers of the table
            // get the derived columns directly.
            contentValues.put(DBHelper.KEY_DATE, dateInSeconds);
            contentValues.put(DBHelper.KEY_INCOME, income);
            contentValues.put(DBHelper.KEY_TIPS, tips);
            contentValues.put(DBHelper.KEY_MILEAGE, mileage);
            contentValues.put(DBHelper.KEY_WORKTIME,worktime);
            contentValues.put(DBHelper.KEY_OTHEREXPENSES,otherExpenses);
            contentValues.put(DBHelper.KEY_FUELCONSUMPTION,fuelConsumption);
            contentValues.put(DBHelper.KEY_FUELPRICE,fuelPrice);
            contentValues.put(DBHelper.KEY_COMMISSION,commission);
            contentValues.put(DBHelper.KEY_FUELEXPENSES,fuelExpenses);
            contentValues.put(DBHelper.KEY_COMMISSIONEXPENSES,commissionExpenses);
            contentValues.put(DBHelper.KEY_NETPROFIT,netProfit);
            contentValues.put(DBHelper.KEY_PROFIRPERHOUR,profitPerHour);
            contentValues.put(DBHelper.KEY_PROFITPERKM,profitPerKm);

            db.insert(DBHelper.TABLE_NAME, null, contentValues);

            dbHelper.close();
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.toast_income_saved, Toast.LENGTH_SHORT);
            toast.show();

            // MainActivity becomes the only activity in the task.
            Intent intent = new Intent(this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

}
