/*
 * Lists each year from 2020 through 2050 that has at least one row in the profit table, each with
 * that year's summed net profit rounded to a whole number. The list is rebuilt in onResume, so
 * returning to this screen picks up newly saved records. Tapping a row opens ActivitySelectedYear
 * with the year string in the "year" extra.
 */
package com.brirara.calctaxiprofit.selectyear;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirara.calctaxiprofit.R;
import com.brirara.calctaxiprofit.database.DBHelper;

import java.text.DecimalFormat;

public class ActivitySelectYearList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_year_list);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final ListView listViewYear = findViewById(R.id.listViewYear);
        // A fresh adapter is built on every resume, so rows from an earlier visit are never shown
        // twice.
        final AdapterSelectYearList adapterSelectYearList = new AdapterSelectYearList(getApplicationContext(), R.layout.list_year_row);
        listViewYear.setAdapter(adapterSelectYearList);

        Cursor cursor;
        Cursor yearCursor;
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //year
        for (int i = 2020; i < 2051; i++) {
            // The loop runs from 2020 to 2050 inclusive, so records dated outside that range never
            // get a row.
            String year = String.valueOf(i);

            //check for available rows
            yearCursor = db.rawQuery("select * from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = '" + year + "'", null);
            // Years with no records are skipped rather than shown with a zero total.
            if (yearCursor.getCount() != 0) {

                String yearNetProfit;
                cursor = db.rawQuery("select sum(netprofit) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = '" + year + "'", null);
                cursor.moveToFirst();

                //remove fractional part
                DecimalFormat decimalFormat = new DecimalFormat("0");
                // The pattern "0" keeps no decimals and rounds, so a sum of 1234.56 is shown as
                // "1235".
                yearNetProfit = decimalFormat.format(cursor.getDouble(0));

                //set data to ListView
                DataProviderSelectYearList dataProviderSelectYearList = new DataProviderSelectYearList(year, yearNetProfit);
                adapterSelectYearList.add(dataProviderSelectYearList);
                // This cursor is only opened for years that have rows, so it is closed inside the
                // branch; yearCursor is closed for every year below.
                cursor.close();
            }
            yearCursor.close();
        }
        dbHelper.close();

        listViewYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //record selected year
                String selectedYearClick = ((DataProviderSelectYearList) adapterSelectYearList.getItem(position)).getYear();

                //go to ActivitySelectedYear with record for selected year
                Intent intent = new Intent(getApplicationContext(), ActivitySelectedYear.class);
                // The key "year" must match the one ActivitySelectedYear passes to getStringExtra.
                intent.putExtra("year", selectedYearClick);
                startActivity(intent);
            }
        });
    }
}
