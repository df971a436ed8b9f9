/*
 * Shows the single most profitable record from the profit table. onCreateView inflates the layout,
 * queries the row whose netprofit equals the table maximum, and writes its figures into text views
 * with the fractional part drawn smaller. animatedPieBar then runs the same query again through
 * its own DBHelper and builds a four-slice pie from net profit and three expense columns. When the
 * table has no rows, both paths fall back instead: the text views get zero texts from resources
 * and the pie gets four even slices. Each method opens and closes its own database helper.
 */
package com.brirara.calctaxiprofit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brirara.calctaxiprofit.database.DBHelper;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FragmentBestResult extends Fragment {

    /**
     * Assigned in onCreateView before animatedPieBar runs, which configures and starts it.
     */
    private AnimatedPieView animatedPieView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        View fragmentbestresult = inflater.inflate(R.layout.fragment_best_result, container, false);
        animatedPieView = fragmentbestresult.findViewById(R.id.animatedPieView);

        TextView textviewDate = fragmentbestresult.findViewById(R.id.textViewDate);
        TextView textviewNetProfitPie = fragmentbestresult.findViewById(R.id.textViewNetProfitPie);
        TextView textViewProfitPerKm = fragmentbestresult.findViewById(R.id.textViewProfitPerKm);
        TextView textViewProfitPerHour = fragmentbestresult.findViewById(R.id.textViewProfitPerHour);
        TextView textViewNetProfit = fragmentbestresult.findViewById(R.id.textViewNetProfit);
        TextView textViewTotalIncome = fragmentbestresult.findViewById(R.id.textViewTotalIncome);
        TextView textViewWorktime = fragmentbestresult.findViewById(R.id.textViewWorktime);
        TextView textViewMileage = fragmentbestresult.findViewById(R.id.textViewMileage);
        TextView textViewOtherExpenses = fragmentbestresult.findViewById(R.id.textViewOtherExpenses);
        TextView textViewFuelExpenses = fragmentbestresult.findViewById(R.id.textViewFuelExpenses);
        TextView textViewCommissionExpenses = fragmentbestresult.findViewById(R.id.textViewCommissionExpenses);
        TextView textViewPercentOfTotalIncome = fragmentbestresult.findViewById(R.id.textViewPercentOfTotalIncome);

        // A fresh helper for this method alone, closed after the cursor near the end of
        // onCreateView.
        DBHelper dbHelper = new DBHelper(getActivity());
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        // On an empty table max() yields NULL and netprofit = NULL matches no row, so the count
        // check sends control to the zero branch. If several rows tie for the maximum, all are
        // returned and only the first one read is shown, with no ORDER BY fixing which.
        String query = "select * from profit where netprofit = (select max(netprofit) from profit)";
        Cursor cursor = db.rawQuery(query, null);

        if(cursor.getCount() != 0){
            cursor.moveToFirst();

            // Column 1 is read as seconds and multiplied by 1000 to give the milliseconds getDate
            // works with, so 86400 becomes 86400000.
            textviewDate.setText(getDate(cursor.getLong(1) * 1000, "dd MMMM yyyy"));

            // The separator is forced to '.' and the pattern always gives two decimals without
            // grouping, so the last three characters are the separator and two digits; 1234.5
            // formats to 1234.50.
            final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
            symbols.setDecimalSeparator('.');
            final DecimalFormat myFormatter = new DecimalFormat("0.00", symbols);

            SpannableString spannableString = new SpannableString(myFormatter.format(cursor.getDouble(12)));
            // Shrinks the last three characters to half size, so in 1234.50 only .50 is drawn
            // smaller; the amounts in the detail list use 0.6 instead.
            spannableString.setSpan(new RelativeSizeSpan(0.5F), spannableString.length() - 3, spannableString.length(), 0);
            textviewNetProfitPie.setText(spannableString);

            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(14)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewProfitPerKm.setText(spannableString);

            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(13)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewProfitPerHour.setText(spannableString);

            // Column 12 is shown twice: in the pie centre with half-size decimals and here in the
            // detail list at 0.6.
            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(12)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewNetProfit.setText(spannableString);

            // Total income is the sum of columns 2 and 3, so 1500.00 plus 500.00 shows as 2000.00.
            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(2) + cursor.getDouble(3)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewTotalIncome.setText(spannableString);

            // Work time and mileage are read as whole numbers and shown without decimals or a
            // span.
            textViewWorktime.setText(Integer.toString(cursor.getInt(5)));
            textViewMileage.setText(Integer.toString(cursor.getInt(4)));

            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(7)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewOtherExpenses.setText(spannableString);

            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(10)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewFuelExpenses.setText(spannableString);

            spannableString = new SpannableString(myFormatter.format(cursor.getDouble(11)));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewCommissionExpenses.setText(spannableString);

            // Net profit as a rounded share of total income: 600 / 2000 = 0.3, times 100 gives 30,
            // shown as 30 %. When both are 0 the quotient is NaN, which Math.round turns into 0.
            int percent = (int) Math.round(100 * (cursor.getDouble(12) / (cursor.getDouble(2) + cursor.getDouble(3))));
            spannableString = new SpannableString(String.format("%s", percent) + " %");
            // The last two characters are the space and the percent sign, so only the " %" part is
            // shrunk.
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 2, spannableString.length(), 0);
            textViewPercentOfTotalIncome.setText(spannableString);

        }else{
            // With no rows every field gets resource text instead, and the same trailing-character
            // spans are applied so the empty state is styled like real values.
            textviewDate.setText("");

            SpannableString spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.5F), spannableString.length() - 3, spannableString.length(), 0);
            textviewNetProfitPie.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewProfitPerKm.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewProfitPerHour.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewNetProfit.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewTotalIncome.setText(spannableString);

            textViewWorktime.setText(getResources().getString(R.string.textview_0));
            textViewMileage.setText(getResources().getString(R.string.textview_0));

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewOtherExpenses.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewFuelExpenses.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 3, spannableString.length(), 0);
            textViewCommissionExpenses.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_percent));
            spannableString.setSpan(new RelativeSizeSpan(0.6F), spannableString.length() - 2, spannableString.length(), 0);
            textViewPercentOfTotalIncome.setText(spannableString);
        }

        // The cursor is closed before its helper. animatedPieBar then opens a separate helper and
        // repeats the query, so the pie is built from the same best row as the text.
        cursor.close();
        dbHelper.close();

        // Must come after animatedPieView is assigned above, because this method configures and
        // starts that view.
        animatedPieBar();

        return fragmentbestresult;
    }

    /**
     * Builds the pie from the best row's net profit (column 12), other expenses (7), fuel (10) and
     * commission (11). The pie starts at 90 degrees with 1-degree gaps between slices, text size
     * 20, touch turned off and no animation.
     */
    private void animatedPieBar() {
        final AnimatedPieViewConfig config = new AnimatedPieViewConfig();

        DBHelper dbHelper = new DBHelper(getActivity());
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        String query = "select * from profit where netprofit = (select max(netprofit) from profit)";
        Cursor cursor = db.rawQuery(query, null);

        if(cursor.getCount() != 0) {
            cursor.moveToFirst();

            double profit = cursor.getDouble(12);
            double otherExpenses = cursor.getDouble(7);
            double benzineExpenses = cursor.getDouble(10);
            double commissionExpenses = cursor.getDouble(11);

            config.startAngle(90)
                    .addData(new SimplePieInfo(profit, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                    .addData(new SimplePieInfo(otherExpenses, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(benzineExpenses, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(commissionExpenses, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1)
                    .textSize(20)
                    .canTouch(false)
                    .animatePie(false);

            animatedPieView.applyConfig(config);

        }else{
            // With no data, four equal values of 25 give quarter slices in the same four colours,
            // so each category still appears.
            config.startAngle(90)
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1)
                    .textSize(20)
                    .canTouch(false)
                    .animatePie(false);

            animatedPieView.applyConfig(config);
        }

        cursor.close();
        dbHelper.close();

        // Runs after applyConfig in either branch, so the view draws whichever config was just
        // applied.
        animatedPieView.start();
    }

    /**
     * Turns epoch milliseconds into the day, full month name and year, using the device's default
     * locale for the month name and Calendar's default time zone.
     */
    private static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in "dd MMMM yyyy" format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


}
