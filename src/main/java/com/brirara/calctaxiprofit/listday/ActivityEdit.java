/*
 * Edits or deletes one stored day record, chosen by the row id passed in the launching Intent.
 * onCreate loads that row into the date label and eight input fields. save validates the fields,
 * recomputes fuel and commission costs, net profit and profit per worktime and per km, and updates
 * the same row; delete removes the row after a confirmation. Both save and a confirmed delete
 * restart MainActivity on a cleared task. The shared calendarFromDB holds the day being edited: it
 * is set from the row, changed by the date picker, and written back in seconds.
 */
package com.brirara.calctaxiprofit.listday;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brirara.calctaxiprofit.MainActivity;
import com.brirara.calctaxiprofit.R;
import com.brirara.calctaxiprofit.addincome.DialogAddCommission;
import com.brirara.calctaxiprofit.addincome.DialogAddFuelConsumption;
import com.brirara.calctaxiprofit.addincome.DialogAddFuelPrice;
import com.brirara.calctaxiprofit.addincome.DialogAddIncome;
import com.brirara.calctaxiprofit.addincome.DialogAddMileage;
import com.brirara.calctaxiprofit.addincome.DialogAddOtherExpenses;
import com.brirara.calctaxiprofit.addincome.DialogAddTips;
import com.brirara.calctaxiprofit.addincome.DialogAddWorktime;
import com.brirara.calctaxiprofit.database.DBHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityEdit extends AppCompatActivity {

    /**
     * Starts as the current moment and is overwritten with the stored date in onCreate. The date
     * picker replaces its year, month and day, and save converts it back to seconds.
     */
    Calendar calendarFromDB = Calendar.getInstance();
    private TextView textViewCalendar;
    private EditText editTextEditIncome;
    private ImageView imageViewAddIncome;
    private EditText editTextEditTips;
    private ImageView imageViewAddTips;
    private EditText editTextEditMileage;
    private ImageView imageViewAddMileage;
    private EditText editTextEditWorktime;
    private ImageView imageViewAddWorktime;
    private EditText editTextEditOtherExpenses;
    private ImageView imageViewAddOtherExpenses;
    private EditText editTextEditFuelConsumption;
    private ImageView imageViewAddFuelConsumption;
    private EditText editTextEditFuelPrice;
    private ImageView imageViewAddFuelPrice;
    private EditText editTextEditCommission;
    private ImageView imageViewAddCommission;

    /**
     * Created in onCreate and closed both in save and in onDestroy; delete goes through
     * DBHelper.delete, which opens a writable connection on this same helper.
     */
    private DBHelper dbHelper;
    /**
     * Row id of the record on screen, taken from the "id" extra; it selects the row in onCreate
     * and limits the update in save and the delete.
     */
    private long id;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflates activity_edit, which every findViewById below depends on.
        setContentView(R.layout.activity_edit);

        textViewCalendar = findViewById(R.id.textViewCalendar);
        editTextEditIncome = findViewById(R.id.editTextEditIncome);
        imageViewAddIncome = findViewById(R.id.imageViewAddIncome);
        editTextEditTips = findViewById(R.id.editTextEditTips);
        imageViewAddTips = findViewById(R.id.imageViewAddTips);
        editTextEditMileage = findViewById(R.id.editTextEditMileage);
        imageViewAddMileage = findViewById(R.id.imageViewAddMileage);
        editTextEditWorktime = findViewById(R.id.editTextEditWorktime);
        imageViewAddWorktime = findViewById(R.id.imageViewAddWorktime);
        editTextEditOtherExpenses = findViewById(R.id.editTextEditOtherExpenses);
        imageViewAddOtherExpenses = findViewById(R.id.imageViewAddOtherExpenses);
        editTextEditFuelConsumption = findViewById(R.id.editTextEditFuelConsumption);
        imageViewAddFuelConsumption = findViewById(R.id.imageViewAddFuelConsumption);
        editTextEditFuelPrice = findViewById(R.id.editTextEditFuelPrice);
        imageViewAddFuelPrice = findViewById(R.id.imageViewAddFuelPrice);
        editTextEditCommission = findViewById(R.id.editTextEditCommission);
        imageViewAddCommission = findViewById(R.id.imageViewAddCommission);

        // все ImageView будут полупрозрачными без надписи если в EditText пустота
        // и наоборот - если EditText не пустое, то прозрачность убирается
        imageViewAddIncome.setImageAlpha(70);
        // добавление слушателя к полю с доходом
        editTextEditIncome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed, so a field holding only spaces counts as empty and keeps the
                // icon at 70 out of 255. The watchers are attached before the fields are filled
                // further down, so loading the stored values already brightens each icon to 230.
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddIncome.setImageAlpha(230);
                }
                else
                {
                    imageViewAddIncome.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The remaining seven fields repeat the income pattern with their own icons, so a change
        // to the 70 and 230 levels must be made in all eight watchers.
        imageViewAddTips.setImageAlpha(70);
        // добавление слушателя к полю с чаевыми
        editTextEditTips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddTips.setImageAlpha(230);
                }
                else
                {
                    imageViewAddTips.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddMileage.setImageAlpha(70);
        // добавление слушателя к полю с пробегом
        editTextEditMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddMileage.setImageAlpha(230);
                }
                else
                {
                    imageViewAddMileage.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddWorktime.setImageAlpha(70);
        // добавление слушателя к полю с отработанным временем
        editTextEditWorktime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddWorktime.setImageAlpha(230);
                }
                else
                {
                    imageViewAddWorktime.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddOtherExpenses.setImageAlpha(70);
        // добавление слушателя к полю с прочими расходами
        editTextEditOtherExpenses.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddOtherExpenses.setImageAlpha(230);
                }
                else
                {
                    imageViewAddOtherExpenses.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddFuelConsumption.setImageAlpha(70);
        // добавление слушателя к полю с расходом топлива
        editTextEditFuelConsumption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddFuelConsumption.setImageAlpha(230);
                }
                else
                {
                    imageViewAddFuelConsumption.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddFuelPrice.setImageAlpha(70);
        // добавление слушателя к полю с ценой топлива
        editTextEditFuelPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddFuelPrice.setImageAlpha(230);
                }
                else
                {
                    imageViewAddFuelPrice.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddCommission.setImageAlpha(70);
        // добавление слушателя к полю с комиссией диспетчера
        editTextEditCommission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0)
                {
                    imageViewAddCommission.setImageAlpha(230);
                }
                else
                {
                    imageViewAddCommission.setImageAlpha(70);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // подключаемся к базе данных и читаем ее
        dbHelper = new DBHelper(this);
        // This connection serves only the read below; the helper keeps it open until save or
        // onDestroy closes the helper.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // получение полученного id из предыдущей activity и поиск поиск соответствий в базе
        Intent intent = getIntent();
        // ActivityListDay puts the tapped row's id under "id"; -1 is what comes back when the
        // extra is absent.
        id = intent.getLongExtra("id",-1);
        // Selects the whole row, so the positional getters below follow the column order of
        // DBHelper.onCreate.
        Cursor cursor = db.rawQuery("select * from "+ DBHelper.TABLE_NAME +" where "+
                DBHelper.KEY_ID+"=?", new String[]{String.valueOf(id)});
        // Since _id is the primary key, at most one row matches, and the reads below take that
        // row.
        cursor.moveToFirst();

        // установка даты найденной записи
        textViewCalendar.setText(getDate(cursor.getLong(1)*1000,"dd MMMM yyyy"));

        // установка данных для передачи в календарь
        // The date is stored in seconds, so it is multiplied by 1000 for milliseconds: 86400
        // becomes 86,400,000.
        calendarFromDB.setTimeInMillis(cursor.getLong(1)*1000);

        // создание десятичного формата для записей в Edittext
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        // Forcing '.' keeps the filled-in text parseable by Double.parseDouble in save, even under
        // locales whose decimal separator is a comma.
        symbols.setDecimalSeparator('.');
        // '#.##' drops trailing zeros and keeps at most two decimals: 1500.0 shows as 1500, 3.456
        // as 3.46 and 0 as 0. No grouping separators are added.
        DecimalFormat df = new DecimalFormat("#.##", symbols);

        // заполнение полей данными из базы
        editTextEditIncome.setText(df.format(cursor.getDouble(2))); // доход за день
        editTextEditTips.setText(df.format(cursor.getDouble(3))); // сумма чаевых за день
        // Mileage and worktime are integer columns, so they print without a fractional part, which
        // Integer.parseInt in save then accepts.
        editTextEditMileage.setText(df.format(cursor.getDouble(4))); // пробег кма день
        editTextEditWorktime.setText(df.format(cursor.getDouble(5))); // время работы
        editTextEditOtherExpenses.setText(df.format(cursor.getDouble(7))); // прочие расходы за день
        // Consumption comes from column 9 and price from column 8 because the schema lists fuel
        // price before fuel consumption.
        editTextEditFuelConsumption.setText(df.format(cursor.getDouble(9))); // расход топлива л/100 км
        editTextEditFuelPrice.setText(df.format(cursor.getDouble(8))); // цена топлива
        // Column 6 holds the commission percentage as entered, not the computed amount kept in
        // column 11.
        editTextEditCommission.setText(df.format(cursor.getDouble(6))); // комиссия диспетчерской
        cursor.close();
    }

    // создание формата для вывода даты в нужном формате на экран телефона
    private static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in the fixed "dd MMMM yyyy" format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Both the Calendar and the formatter use the default time zone, so the shown day is the
        // local day of the stored instant.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    // изменение даты в соответствии с выбором пользователя в диалоговом окне выбора даты
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are replaced, so the time of day loaded from the record
            // survives into the saved seconds. monthOfYear is zero-based, like Calendar.MONTH.
            calendarFromDB.set(Calendar.YEAR, year);
            calendarFromDB.set(Calendar.MONTH, monthOfYear);
            calendarFromDB.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Only the label changes here; the new date reaches the database when save runs.
            setInitialDate();
        }

    };

    // задание начальной даты
    private void setInitialDate() {
        // After a pick, the label uses the system date style with the year, which can look
        // different from the "dd MMMM yyyy" text set in onCreate.
        textViewCalendar
                .setText(DateUtils.formatDateTime(this,
                        calendarFromDB.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR));
    }

    public void changeDate(View view)
    {
        // Opens the picker on the day currently held in calendarFromDB; the chosen day arrives in
        // the date listener above.
        new DatePickerDialog(this, date, calendarFromDB
                .get(Calendar.YEAR), calendarFromDB.get(Calendar.MONTH),
                calendarFromDB.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void questionAddIncome(View view)
    {
        // Shows a DialogAddIncome fragment under its tag; the seven handlers below do the same for
        // their own dialog classes.
        DialogAddIncome dialogAddIncome = new DialogAddIncome();
        dialogAddIncome.show(getSupportFragmentManager(),"DialogAddIncome");
    }

    public void questionAddTips(View view)
    {
        DialogAddTips dialogAddTips = new DialogAddTips();
        dialogAddTips.show(getSupportFragmentManager(),"DialogAddTips");
    }

    public void questionAddMileage(View view)
    {
        DialogAddMileage dialogAddMileage = new DialogAddMileage();
        dialogAddMileage.show(getSupportFragmentManager(),"DialogAddMileage");
    }

    public void questionAddWorktime(View view)
    {
        DialogAddWorktime dialogAddWorktime = new DialogAddWorktime();
        dialogAddWorktime.show(getSupportFragmentManager(),"DialogAddWorktime");
    }

    public void questionAddOtherExpenses(View view)
    {
        DialogAddOtherExpenses dialogAddOtherExpenses = new DialogAddOtherExpenses();
        dialogAddOtherExpenses.show(getSupportFragmentManager(),"DialogAddOtherExpenses");
    }

    public void questionAddFuelConsumption(View view)
    {
        DialogAddFuelConsumption dialogAddFuelConsumption = new DialogAddFuelConsumption();
        dialogAddFuelConsumption.show(getSupportFragmentManager(),"DialogAddFuelConsumption");
    }

    public void questionAddFuelPrice(View view)
    {
        DialogAddFuelPrice dialogAddFuelPrice = new DialogAddFuelPrice();
        dialogAddFuelPrice.show(getSupportFragmentManager(),"DialogAddFuelPrice");
    }

    public void questionAddCommission(View view)
    {
        DialogAddCommission dialogAddCommission = new DialogAddCommission();
        dialogAddCommission.show(getSupportFragmentManager(),"DialogAddCommission");
    }

    // функция, срабатакривающая при нажатии кнопки "save" на экране
    public void save(View view) {
        // если хоть одно поле заполнено неправильно, то выбрасываем Toast с предупреждением
        // о заполнении всех полей, с которыми не согласен
        // пользователь будет постоянно видеть это окно пока не заполнит все поля правильно
        if(TextUtils.isEmpty(editTextEditIncome.getText().toString().trim()) ||
                "0".equals(editTextEditIncome.getText().toString().trim())||
                TextUtils.isEmpty(editTextEditTips.getText().toString().trim())||
                TextUtils.isEmpty(editTextEditMileage.getText().toString().trim())||
                editTextEditMileage.getText().toString().trim().matches("0+")||
                TextUtils.isEmpty(editTextEditWorktime.getText().toString().trim())||
                editTextEditWorktime.getText().toString().trim().matches("0+")||
                TextUtils.isEmpty(editTextEditOtherExpenses.getText().toString().trim())||
                TextUtils.isEmpty(editTextEditFuelConsumption.getText().toString().trim())||
                TextUtils.isEmpty(editTextEditFuelPrice.getText().toString().trim())||
                TextUtils.isEmpty(editTextEditCommission.getText().toString().trim())||
                !(Double.parseDouble(editTextEditCommission.getText().toString().trim()) <= 70))
        {
            // Reached when income is empty or exactly "0", when mileage or worktime is empty or
            // zero, when any other field is empty, or when commission exceeds 70. The || chain
            // stops at the first failing test, so commission is parsed only after it is known to
            // be non-empty.
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.toast_check_correctness, Toast.LENGTH_SHORT);
            // The form stays open with its contents, so the user can correct the fields and press
            // save again.
            toast.show();
        }
        else
        {
            // объявляем переменные типа long, int и double и записываем данные из полей ввода
            long dateInSeconds = calendarFromDB.getTimeInMillis()/1000;
            // Income, tips, expenses, consumption, price and commission may hold decimals. Mileage
            // and worktime are read with Integer.parseInt and so must be whole numbers such as
            // 200.
            double income = Double.parseDouble(editTextEditIncome.getText().toString().trim());
            double tips = Double.parseDouble(editTextEditTips.getText().toString().trim());
            int mileage = Integer.parseInt(editTextEditMileage.getText().toString().trim());
            int worktime = Integer.parseInt(editTextEditWorktime.getText().toString().trim());
            double otherExpenses = Double.parseDouble(editTextEditOtherExpenses.getText().toString().trim());
            double fuelConsumption = Double.parseDouble(editTextEditFuelConsumption.getText().toString().trim());
            double fuelPrice = Double.parseDouble(editTextEditFuelPrice.getText().toString().trim());
            double commission = Double.parseDouble(editTextEditCommission.getText().toString().trim());
            // Consumption is per 100 km, hence the division by 100: 8 litres per 100 km over 200
            // km at 50 per litre gives 8*200*50/100 = 800.
            double fuelExpenses = fuelConsumption*mileage*fuelPrice/100; // подсчет расходов на топливо
            // Commission is a percentage of income only, not of tips: 20 on an income of 5000
            // gives 1000.
            double commissionExpenses = (commission*income)/100; // подсчет расходов на комиссию диспетчерской
            // итоговая прибыль
            // равняется сумма дохода + чаевые - затраты на топливо - комиссия диспетчерской - прочие расходы
            double netProfit = income + tips - otherExpenses - fuelExpenses - commissionExpenses;
            // With income 5000, tips 300, other expenses 200 and the two costs above, net profit
            // is 3300; a worktime of 10 then gives 330, and 200 km gives 16.5. Validation rules
            // out an empty or zero worktime or mileage, so neither division is by zero.
            double profitPerHour = netProfit/worktime; // прибыль в час
            double profitPerKm = netProfit/mileage; // прибыль на 1 км

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            // заполнение базы данными: дата, доход, чаевые, пробег,
            // время работы, прочие расходы, расходы на топливо,
            // расходы на комиссию, комиссия диспетчера, итоговая прибыль
            contentValues.put(DBHelper.KEY_DATE, dateInSeconds);
            // Every column except _id is rewritten, including the derived costs and profits, so
            // the stored results match the edited inputs.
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

            // Only the row whose _id equals the id read in onCreate is changed; no new row is
            // inserted.
            db.update(DBHelper.TABLE_NAME, contentValues, DBHelper.KEY_ID + " = " +
                    String.valueOf(id), null);

            // The helper is closed before leaving; onDestroy calls close on it again once finish
            // destroys this screen.
            dbHelper.close(); // закрываем сеанс работы с базой данных
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.toast_income_saved, Toast.LENGTH_SHORT);
            toast.show();

            // CLEAR_TASK with NEW_TASK removes every activity of the task, this screen and the
            // list included, so Back cannot return to the old list.
            Intent intent1 = new Intent(this,MainActivity.class);
            // закрываем все активити и открываем главное с очисткой
            // видимых Activity
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent1,2);
            setResult(RESULT_OK,null);
            finish();
        }
    }

    /**
     * Nothing is removed until the positive button is pressed; the same listener serves both
     * buttons.
     */
    public void delete(View view)
    {
        DialogInterface.OnClickListener dialogClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the button constant; the negative case only lets the dialog
                        // close.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked

                                dbHelper.delete(id); // удаляем строку с соответствующим id

                                // Restarts MainActivity on a cleared task the same way save does,
                                // so neither the edit screen nor the list showing the deleted
                                // record remains.
                                Intent intent2 = new Intent(ActivityEdit.this,MainActivity.class);
                                // закрываем все активити и открываем главное с очисткой
                                // видимых Activity
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(intent2,2);
                                setResult(RESULT_OK,null);
                                finish();
                                // The toast is built from the application context, so it still
                                // appears after finish has been called.
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        R.string.toast_income_deleted, Toast.LENGTH_SHORT);
                                toast.show();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_note))
                .setPositiveButton(getResources().getString(R.string.delete_answer_yes),
                        dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.delete_answer_no),
                        dialogClickListener).show();

    }

    public void cancel(View view)
    {
        // Leaves without writing; edits in the fields and any picked date are discarded, and
        // onDestroy closes the helper.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the database opened in onCreate when the screen is left without save.
        dbHelper.close();
        super.onDestroy();
    }

}
