/*
 * Builds the month picker list. Each time the screen resumes it checks every month from January
 * 2020 through December 2050, in date order, against the profit table. Each month with at least
 * one record gets a row showing its rounded net-profit sum. Tapping a row opens
 * ActivitySelectedMonth with that row's two-digit month and four-digit year as the "month" and
 * "year" extras.
 */
package com.brirara.calctaxiprofit.selectmonth;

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

public class ActivitySelectMonthList extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_month_list);
    }

    /**
     * The list is rebuilt here rather than in onCreate, so a fresh adapter with current sums
     * replaces the old one whenever the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final ListView listView = findViewById(R.id.listViewMonth);
        final AdapterSelectMonthList adapterSelectMonthList = new AdapterSelectMonthList(getApplicationContext(), R.layout.list_month_row);
        listView.setAdapter(adapterSelectMonthList);

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        for (int y = 2020; y < 2051; y++) {
            String year = String.valueOf(y);
            for (int i = 1; i < 13; i++) {
                // Zero-padding matches the two-digit output of strftime('%m'), so 3 becomes "03".
                // The same string later keys the month name in the adapter and the switch in
                // ActivitySelectedMonth.
                String month = new DecimalFormat("00").format(i);
                String netProfit;
                Cursor checkMonth = db.rawQuery("select * from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = '" + month +"' and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = '" + year +"'",null);
                // Months with no records are skipped, so they get no row instead of a zero sum.
                if (checkMonth.getCount() != 0) {
                    Cursor monthProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = '" + month +"' and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = '" + year +"'",null);
                    monthProfit.moveToFirst();
                    // Pattern "0" drops the fraction using DecimalFormat's half-even rounding, so
                    // a sum of 1234.56 shows as "1235".
                    netProfit = new DecimalFormat("0").format(monthProfit.getDouble(0));
                    DataProviderSelectMonthList dataProviderSelectMonthList = new DataProviderSelectMonthList(month, year, netProfit);
                    adapterSelectMonthList.add(dataProviderSelectMonthList);
                    monthProfit.close();
                }
                checkMonth.close();
            }
        }
        dbHelper.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataProviderSelectMonthList data = (DataProviderSelectMonthList) adapterSelectMonthList.getItem(position);
                String month = data.getMonth();
                String year = data.getYear();
                Intent intent = new Intent(getApplicationContext(), ActivitySelectedMonth.class);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                startActivity(intent);
            }
        });

    }

}
