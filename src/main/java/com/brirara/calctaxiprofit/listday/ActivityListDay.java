/*
 * Shows every stored record as a list row with its date and rounded net profit, rebuilt from the
 * database on each onResume so that returning from another screen shows current data. Tapping a
 * row opens ActivityEdit with that record's id. The delete-all button asks for confirmation,
 * empties the table and restarts MainActivity, and another button opens ActivityAddIncome.
 */
package com.brirara.calctaxiprofit.listday;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brirara.calctaxiprofit.MainActivity;
import com.brirara.calctaxiprofit.R;
import com.brirara.calctaxiprofit.addincome.ActivityAddIncome;
import com.brirara.calctaxiprofit.database.DBHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityListDay extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_day);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ListView listView = findViewById(R.id.listViewDay);
        // A new adapter is built on every resume, so the list is refilled from scratch instead of
        // appended to.
        AdapterListDay adapterListDay = new AdapterListDay(getApplicationContext(),R.layout.list_day_row);
        listView.setAdapter(adapterListDay); // подключение к ListView адаптера

        DBHelper dbHelper = new DBHelper(this); // подключение к базе данных
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // чтение всей базы данных
        Cursor cursor = database.rawQuery("select * from "+DBHelper.TABLE_NAME,null);

        String date;
        String netprofit;
        String _id;
        // Walking from the last row back to the first adds rows in reverse of query order; if the
        // query returns rows in insertion order, the newest appears on top.
        if(cursor.moveToLast()) // вернет false, если записей нет
        {
            do {
                // Column 1 holds seconds and is turned into milliseconds for the formatter.
                date = getDate(cursor.getLong(1)*1000,"dd MMMM yyyy");
                DecimalFormat df = new DecimalFormat("0");
                // Column 12 is net profit, and the "0" pattern rounds it to a whole number: 3300.6
                // shows as 3301.
                netprofit = df.format(cursor.getDouble(12));
                // The _id is kept as text and parsed back to a long in the click handler below.
                _id = cursor.getString(0);
                DataProviderListDay dataProviderListDay =
                        new DataProviderListDay(date,netprofit,_id);
                adapterListDay.add(dataProviderListDay);

            } while (cursor.moveToPrevious()); // условие выхода из цикла
        }
        // обработчик нажатия на элемент списка - переход в ActivityEdit с передачей id
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = view.findViewById(R.id.textViewId);
                // The record id is taken from the text of the row's textViewId view and sent as
                // the "id" extra that ActivityEdit reads with getLongExtra.
                long idElements = Long.parseLong(textView.getText().toString());
                Intent intent = new Intent(getApplicationContext(),
                        ActivityEdit.class);

                intent.putExtra("id",idElements);

                startActivity(intent);
            }
        });


        // The values have already been copied into the adapter, so the cursor and the database can
        // close before the user scrolls.
        cursor.close();
        dbHelper.close();

    }

    // формат даты
    private static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in the fixed "dd MMMM yyyy" format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Runs only after the confirmation in deleteAll; it empties the table and then restarts
     * MainActivity on a cleared task.
     */
    private void deleteAllEntries()
    {
        DBHelper dbHelper = new DBHelper(this); // подключение к базе данных
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // чтение всей базы данных
        Cursor cursor = database.rawQuery("select * from "+DBHelper.TABLE_NAME,null);
        // DELETE FROM removes all rows but keeps the table; SQLite does not reset the
        // AUTOINCREMENT counter, so new ids continue from the old ones.
        dbHelper.deleteAll(database);
        cursor.close();
        dbHelper.close();
        Toast toast = Toast.makeText(getApplicationContext(),
                R.string.toast_delete_all, Toast.LENGTH_SHORT);
        toast.show();

        Intent intent3 = new Intent(this,MainActivity.class);
        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent3,3);
        setResult(RESULT_OK,null);
        finish();
    }

    /**
     * Rows are counted first, so an empty table gets a toast instead of a confirmation dialog.
     */
    public void deleteAll(View view)
    {
        DBHelper dbHelper = new DBHelper(this); // подключение к базе данных
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // чтение всей базы данных
        Cursor cursor = database.rawQuery("select * from "+DBHelper.TABLE_NAME,null);

        // проверка, есть ли в базе записи
        if(cursor.getCount()!=0) // если в базе есть записи
        {
            DialogInterface.OnClickListener dialogClickListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    //Yes button clicked
                                    deleteAllEntries();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.delete_all_notes))
                    .setPositiveButton(getResources().getString(R.string.delete_answer_yes),
                            dialogClickListener)
                    .setNegativeButton(getResources().getString(R.string.delete_answer_no),
                            dialogClickListener).show();
            // show does not wait for the answer, so this helper closes at once; deleteAllEntries
            // opens its own helper when Yes is pressed.
            cursor.close();
            dbHelper.close();
        }
        else // в базе нет записей
        {
            cursor.close();
            dbHelper.close();
            Toast noEntriesToast = Toast.makeText(getApplicationContext(),
                    R.string.toast_nothing_to_delete, Toast.LENGTH_SHORT);
            noEntriesToast.show();
        }

    }

    public void addFromEdit(View view)
    {
        // Opens ActivityAddIncome on top of the list; onResume reloads the list when this screen
        // comes back.
        Intent intent = new Intent(this,ActivityAddIncome.class);
        startActivity(intent);
    }

}
