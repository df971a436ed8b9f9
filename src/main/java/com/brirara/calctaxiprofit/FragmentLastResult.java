/*
 * Shows one saved shift's figures from the profit table. onCreateView inflates the layout, opens
 * the database, reads the next-to-last row and writes each figure into its own TextView. It then
 * calls animatedPieBar, which queries the same table again and splits that row's net profit and
 * three expense figures into a pie chart. With fewer than two rows, both methods fall back to zero
 * strings and four equal slices. The pie view field is the only state the two methods share, and
 * it must be assigned before animatedPieBar runs.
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

public class FragmentLastResult extends Fragment {

    /**
     * Found in onCreateView before animatedPieBar is called, because animatedPieBar applies its
     * config and starts it through this field.
     */
    private AnimatedPieView animatedPieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_result, container, false);

        animatedPieView = view.findViewById(R.id.animatedPieView);

        TextView tvDate = view.findViewById(R.id.textViewDate);
        TextView tvNetProfitPie = view.findViewById(R.id.textViewNetProfitPie);
        TextView tvProfitPerKm = view.findViewById(R.id.textViewProfitPerKm);
        TextView tvProfitPerHour = view.findViewById(R.id.textViewProfitPerHour);
        TextView tvNetProfit = view.findViewById(R.id.textViewNetProfit);
        TextView tvTotalIncome = view.findViewById(R.id.textViewTotalIncome);
        TextView tvWorktime = view.findViewById(R.id.textViewWorktime);
        TextView tvMileage = view.findViewById(R.id.textViewMileage);
        TextView tvOtherExpenses = view.findViewById(R.id.textViewOtherExpenses);
        TextView tvFuelExpenses = view.findViewById(R.id.textViewFuelExpenses);
        TextView tvCommissionExpenses = view.findViewById(R.id.textViewCommissionExpenses);
        TextView tvPercentOfTotalIncome = view.findViewById(R.id.textViewPercentOfTotalIncome);

        // A new helper is created for this view, and both the cursor and the helper are closed at
        // the end of the method, so nothing stays open once the view is built.
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursorProfitTable = db.rawQuery("select * from profit", null);

        // More than one row is required because the cursor moves to the last row and then one step
        // back, landing on the next-to-last row. With a single row or an empty table, the else
        // branch shows zeros instead.
        if (cursorProfitTable.getCount() > 1) {
            cursorProfitTable.moveToLast();
            cursorProfitTable.moveToPrevious();

            // Column 1 holds seconds, which are scaled by 1000 into the milliseconds getDate
            // expects.
            tvDate.setText(getDate(cursorProfitTable.getLong(1) * 1000, "dd MMMM yyyy"));

            // The separator is forced to a dot so every formatted amount ends in a dot and two
            // digits, which the length - 3 spans below rely on. For example, 1234.5 becomes
            // 1234.50, and the span covers .50 whatever the device locale.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
            symbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("0.00", symbols);

            // Column 12 is shown both in the pie centre and as net profit further down. The pie
            // copy shrinks its decimals to half size and the others to 0.6.
            SpannableString spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(12)));
            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), 0);
            tvNetProfitPie.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(14)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvProfitPerKm.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(13)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvProfitPerHour.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(12)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvNetProfit.setText(spannableString);

            // Total income is the sum of columns 2 and 3, for example 450.00 + 50.00 = 500.00.
            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(2) + cursorProfitTable.getDouble(3)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvTotalIncome.setText(spannableString);

            // Columns 5 and 4 are read as integers, so any fractional part is dropped before
            // display.
            tvWorktime.setText(Integer.toString(cursorProfitTable.getInt(5)));
            tvMileage.setText(Integer.toString(cursorProfitTable.getInt(4)));

            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(7)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvOtherExpenses.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(10)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvFuelExpenses.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorProfitTable.getDouble(11)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvCommissionExpenses.setText(spannableString);

            // The share is column 12 over the total income of columns 2 and 3, scaled to a whole
            // percent. For example, 300 / (450 + 50) = 0.6, which rounds to 60 and shows as 60 %,
            // with the trailing space and sign shrunk by the span over the last two characters.
            spannableString = new SpannableString(String.format("%s", (int) Math.round((cursorProfitTable.getDouble(12) / (cursorProfitTable.getDouble(2) + cursorProfitTable.getDouble(3))) * 100)) + " %");
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 2, spannableString.length(), 0);
            tvPercentOfTotalIncome.setText(spannableString);

        } else {
            // The fallback strings come from resources, but the spans still assume the last three
            // characters (two for the percent string) are the decimal or percent suffix. Those
            // resource values must therefore be at least that long.
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), 0);
            tvNetProfitPie.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvProfitPerKm.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvProfitPerHour.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvNetProfit.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvTotalIncome.setText(spannableString);

            tvWorktime.setText(getResources().getString(R.string.textview_0));
            tvMileage.setText(getResources().getString(R.string.textview_0));

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvOtherExpenses.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvFuelExpenses.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvCommissionExpenses.setText(spannableString);

            spannableString = new SpannableString(getResources().getString(R.string.textview_0_percent));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 2, spannableString.length(), 0);
            tvPercentOfTotalIncome.setText(spannableString);
        }

        // Closing here releases the first connection before animatedPieBar opens its own.
        cursorProfitTable.close();
        dbHelper.close();

        // Runs after the TextViews are filled and the pie view field is set.
        animatedPieBar();

        return view;
    }

    /**
     * Builds a fresh chart config, opens its own helper and cursor on the profit table, and picks
     * the same next-to-last row as onCreateView so the slices match the figures shown. Slices go
     * in the order net profit, other, fuel and commission expenses, each tied to a colour
     * resource.
     */
    private void animatedPieBar() {
        AnimatedPieViewConfig piePointsBar = new AnimatedPieViewConfig();

        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursorProfitTable = db.rawQuery("select * from profit", null);

        if (cursorProfitTable.getCount() > 1) {
            cursorProfitTable.moveToLast();
            cursorProfitTable.moveToPrevious();

            double dNetProfit = cursorProfitTable.getDouble(12);
            double dOtherExpenses = cursorProfitTable.getDouble(7);
            double dFuelExpenses = cursorProfitTable.getDouble(10);
            double dCommissionExpenses = cursorProfitTable.getDouble(11);

            // Slices start at 90 degrees with a one-degree gap between neighbours, and touch and
            // animation are turned off in the config.
            piePointsBar
                    .startAngle(90)
                    .addData(new SimplePieInfo(dNetProfit, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                    .addData(new SimplePieInfo(dOtherExpenses, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(dFuelExpenses, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(dCommissionExpenses, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1)
                    .textSize(20.0f)
                    .canTouch(false)
                    .animatePie(false);

            animatedPieView.applyConfig(piePointsBar);

        } else {
            // Four equal values of 25 draw four quarter slices, so the chart keeps all four
            // colours when there is no row to show.
            piePointsBar
                    .startAngle(90)
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(25, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1)
                    .textSize(20.0f)
                    .canTouch(false)
                    .animatePie(false);

            animatedPieView.applyConfig(piePointsBar);
        }

        cursorProfitTable.close();
        dbHelper.close();

        // Reached after a config has been applied in either branch, so the chart is drawn from
        // whichever one was set.
        animatedPieView.start();
    }

    /**
     * Places the epoch milliseconds in a calendar in the default time zone and formats them as
     * day, full month name and year in the default locale.
     */
    private static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
