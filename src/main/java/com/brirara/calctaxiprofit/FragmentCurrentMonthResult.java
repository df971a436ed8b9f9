/*
 * Builds a summary of the current calendar month's taxi figures from the profit table: net profit,
 * profit per km and per work-time unit, income plus tips, work time, mileage, three expense sums
 * and profit as a percent of income. onCreateView inflates the layout and runs one aggregate query
 * per column, each filtered to rows whose dateinseconds falls in the current local year and month.
 * It writes formatted text into the views and then calls animatedPieBar. That method queries again
 * and draws profit and the three expenses as a pie. Both methods branch on whether the month has
 * any rows, and fall back to placeholder values when it has none.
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
import java.util.Locale;

public class FragmentCurrentMonthResult extends Fragment {

    /**
     * Assigned in onCreateView before animatedPieBar is called, which reads it to apply the config
     * and start drawing.
     */
    private AnimatedPieView animatedPieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework; the container only
        // supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_current_month_result, container, false);
        animatedPieView = view.findViewById(R.id.animatedPieView);

        TextView textViewNetProfitPieView = view.findViewById(R.id.textViewNetProfitPie);
        TextView textViewProfitPerKm = view.findViewById(R.id.textViewProfitPerKm);
        TextView textViewProfitPerHour = view.findViewById(R.id.textViewProfitPerHour);
        TextView textViewNetProfit = view.findViewById(R.id.textViewNetProfit);
        TextView textViewTotalIncome = view.findViewById(R.id.textViewTotalIncome);
        TextView textViewWorktime = view.findViewById(R.id.textViewWorktime);
        TextView textViewMileage = view.findViewById(R.id.textViewMileage);
        TextView textViewOtherExpenses = view.findViewById(R.id.textViewOtherExpenses);
        TextView textViewFuelExpenses = view.findViewById(R.id.textViewFuelExpenses);
        TextView textViewCommissionExpenses = view.findViewById(R.id.textViewCommissionExpenses);
        TextView textViewPercentOfTotalIncome = view.findViewById(R.id.textViewPercentOfTotalIncome);

        // A helper and database opened for this call only; every cursor below is closed before the
        // helper is closed.
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // All records of the current month; used only to check whether there are any
        Cursor cursorCountRows = db.rawQuery("select * from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        // Each filter turns dateinseconds from Unix seconds into local time and compares its year
        // and month with now's, so a row is counted by the local calendar month it falls in. An
        // aggregate without GROUP BY returns exactly one row even when no rows match, with sum()
        // giving NULL, which is why the row-count query decides the branch rather than these
        // cursors.
        Cursor cursorProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorTips = db.rawQuery("select sum(tips) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorIncome = db.rawQuery("select sum(income) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorMileage = db.rawQuery("select sum(mileage) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorWorktime = db.rawQuery("select sum(worktime) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorOtherExpenses = db.rawQuery("select sum(otherexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorFuelExpenses = db.rawQuery("select sum(fuelexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorCommissionExpenses = db.rawQuery("select sum(commissionexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        // Any matching row selects the data branch; moveToFirst puts each single-row aggregate
        // cursor on its only row before column 0 is read.
        if (cursorCountRows.getCount() != 0) {
            cursorProfit.moveToFirst();
            cursorTips.moveToFirst();
            cursorIncome.moveToFirst();
            cursorMileage.moveToFirst();
            cursorWorktime.moveToFirst();
            cursorOtherExpenses.moveToFirst();
            cursorFuelExpenses.moveToFirst();
            cursorCommissionExpenses.moveToFirst();

            // Starts from the default locale's symbols but forces '.' as the decimal separator, so
            // pattern "0.00" always ends in a dot and two digits, e.g. 1234.5 becomes "1234.50".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
            symbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("0.00", symbols);

            SpannableString formatNetProfit = new SpannableString(decimalFormat.format(cursorProfit.getDouble(0)));
            // The span covers the last three characters, the separator and two decimals, and
            // shrinks them to half size; this relies on the fixed two-decimal pattern above.
            formatNetProfit.setSpan(new RelativeSizeSpan(0.5f), formatNetProfit.length() - 3, formatNetProfit.length(), 0);
            textViewNetProfitPieView.setText(formatNetProfit);

            // Avoid formatting an infinite value when no mileage or work time was entered
            int mileage = cursorMileage.getInt(0);
            // Profit is divided by summed mileage, e.g. 1500.0 over 300 gives "5.00"; a zero
            // mileage shows "0.00".
            SpannableString formatPerKm = new SpannableString(decimalFormat.format(mileage != 0 ? cursorProfit.getDouble(0) / mileage : 0.0));
            formatPerKm.setSpan(new RelativeSizeSpan(0.6f), formatPerKm.length() - 3, formatPerKm.length(), 0);
            textViewProfitPerKm.setText(formatPerKm);

            // Same rule for work time, e.g. 1500.0 over 10 gives "150.00", and zero work time
            // gives "0.00".
            int worktime = cursorWorktime.getInt(0);
            SpannableString formatPerHour = new SpannableString(decimalFormat.format(worktime != 0 ? cursorProfit.getDouble(0) / worktime : 0.0));
            formatPerHour.setSpan(new RelativeSizeSpan(0.6f), formatPerHour.length() - 3, formatPerHour.length(), 0);
            textViewProfitPerHour.setText(formatPerHour);

            // Same net profit as the pie centre text, but the decimals are shrunk to 0.6 instead
            // of 0.5.
            SpannableString formatProfit = new SpannableString(decimalFormat.format(cursorProfit.getDouble(0)));
            formatProfit.setSpan(new RelativeSizeSpan(0.6f), formatProfit.length() - 3, formatProfit.length(), 0);
            textViewNetProfit.setText(formatProfit);

            // Total income counts tips on top of income, e.g. 2000.0 plus 150.0 shows "2150.00".
            SpannableString formatTotalIncome = new SpannableString(decimalFormat.format(cursorIncome.getDouble(0) + cursorTips.getDouble(0)));
            formatTotalIncome.setSpan(new RelativeSizeSpan(0.6f), formatTotalIncome.length() - 3, formatTotalIncome.length(), 0);
            textViewTotalIncome.setText(formatTotalIncome);

            // Work time and mileage are shown as whole numbers without a decimal span.
            textViewWorktime.setText(Integer.toString(cursorWorktime.getInt(0)));
            textViewMileage.setText(Integer.toString(cursorMileage.getInt(0)));

            SpannableString formatViewOtherExpenses = new SpannableString(decimalFormat.format(cursorOtherExpenses.getDouble(0)));
            formatViewOtherExpenses.setSpan(new RelativeSizeSpan(0.6f), formatViewOtherExpenses.length() - 3, formatViewOtherExpenses.length(), 0);
            textViewOtherExpenses.setText(formatViewOtherExpenses);

            SpannableString formatViewFuelExpenses = new SpannableString(decimalFormat.format(cursorFuelExpenses.getDouble(0)));
            formatViewFuelExpenses.setSpan(new RelativeSizeSpan(0.6f), formatViewFuelExpenses.length() - 3, formatViewFuelExpenses.length(), 0);
            textViewFuelExpenses.setText(formatViewFuelExpenses);

            SpannableString formatViewCommissionExpenses = new SpannableString(decimalFormat.format(cursorCommissionExpenses.getDouble(0)));
            formatViewCommissionExpenses.setSpan(new RelativeSizeSpan(0.6f), formatViewCommissionExpenses.length() - 3, formatViewCommissionExpenses.length(), 0);
            textViewCommissionExpenses.setText(formatViewCommissionExpenses);

            // Net profit as a share of income plus tips, rounded to the nearest whole percent,
            // e.g. 1500 / 2150 * 100 = 69.77 gives 70; Math.round returns a long, hence the cast.
            int percent = (int) Math.round(cursorProfit.getDouble(0) / (cursorIncome.getDouble(0) + cursorTips.getDouble(0)) * 100);
            // Yields text such as "70 %"; the span covers the last two characters, the space and
            // the sign.
            SpannableString formatPercentOfTotalIncome = new SpannableString(String.format("%s", percent) + " %");
            formatPercentOfTotalIncome.setSpan(new RelativeSizeSpan(0.6f), formatPercentOfTotalIncome.length() - 2, formatPercentOfTotalIncome.length(), 0);
            textViewPercentOfTotalIncome.setText(formatPercentOfTotalIncome);

        } else {
            // The no-data branch applies the same span ranges as the data branch, so each resource
            // string must be at least three characters long, or two for the percent one, or
            // setSpan throws.
            SpannableString formatNetProfit = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatNetProfit.setSpan(new RelativeSizeSpan(0.5f), formatNetProfit.length() - 3, formatNetProfit.length(), 0);
            textViewNetProfitPieView.setText(formatNetProfit);

            SpannableString formatPerKm = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatPerKm.setSpan(new RelativeSizeSpan(0.6f), formatPerKm.length() - 3, formatPerKm.length(), 0);
            textViewProfitPerKm.setText(formatPerKm);

            SpannableString formatPerHour = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatPerHour.setSpan(new RelativeSizeSpan(0.6f), formatPerHour.length() - 3, formatPerHour.length(), 0);
            textViewProfitPerHour.setText(formatPerHour);

            SpannableString formatProfit = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatProfit.setSpan(new RelativeSizeSpan(0.6f), formatProfit.length() - 3, formatProfit.length(), 0);
            textViewNetProfit.setText(formatProfit);

            SpannableString formatTotalIncome = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatTotalIncome.setSpan(new RelativeSizeSpan(0.6f), formatTotalIncome.length() - 3, formatTotalIncome.length(), 0);
            textViewTotalIncome.setText(formatTotalIncome);

            // Work time and mileage use a separate resource with no span, matching the
            // whole-number display of the data branch.
            textViewWorktime.setText(getResources().getString(R.string.textview_0));
            textViewMileage.setText(getResources().getString(R.string.textview_0));

            SpannableString formatViewOtherExpenses = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatViewOtherExpenses.setSpan(new RelativeSizeSpan(0.6f), formatViewOtherExpenses.length() - 3, formatViewOtherExpenses.length(), 0);
            textViewOtherExpenses.setText(formatViewOtherExpenses);

            SpannableString formatViewFuelExpenses = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatViewFuelExpenses.setSpan(new RelativeSizeSpan(0.6f), formatViewFuelExpenses.length() - 3, formatViewFuelExpenses.length(), 0);
            textViewFuelExpenses.setText(formatViewFuelExpenses);

            SpannableString formatViewCommissionExpenses = new SpannableString(getResources().getString(R.string.textview_0_00));
            formatViewCommissionExpenses.setSpan(new RelativeSizeSpan(0.6f), formatViewCommissionExpenses.length() - 3, formatViewCommissionExpenses.length(), 0);
            textViewCommissionExpenses.setText(formatViewCommissionExpenses);

            // The span covers only the last two characters, matching the percent text built in the
            // data branch.
            SpannableString formatPercentOfTotalIncome = new SpannableString(getResources().getString(R.string.textview_0_percent));
            formatPercentOfTotalIncome.setSpan(new RelativeSizeSpan(0.6f), formatPercentOfTotalIncome.length() - 2, formatPercentOfTotalIncome.length(), 0);
            textViewPercentOfTotalIncome.setText(formatPercentOfTotalIncome);
        }
        // Both branches end here, so every cursor is closed on either path before the helper that
        // owns the database is closed.
        cursorCountRows.close();
        cursorProfit.close();
        cursorTips.close();
        cursorIncome.close();
        cursorMileage.close();
        cursorWorktime.close();
        cursorOtherExpenses.close();
        cursorFuelExpenses.close();
        cursorCommissionExpenses.close();
        dbHelper.close();

        // Runs after this method's database work is closed; animatedPieBar opens its own helper
        // and repeats the month filter.
        animatedPieBar();

        return view;
    }

    /**
     * Fills the pie with four slices, in this order: net profit, other, fuel and commission
     * expenses. Each slice has its own colour resource. The sums come from fresh queries using the
     * same month filter as onCreateView. The chart is then started.
     */
    private void animatedPieBar() {
        final AnimatedPieViewConfig config = new AnimatedPieViewConfig();

        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursorCountRows = db.rawQuery("select * from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorOtherExpenses = db.rawQuery("select sum(otherexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorFuelExpenses = db.rawQuery("select sum(fuelexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        Cursor cursorCommissionExpenses = db.rawQuery("select sum(commissionexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = strftime('%Y', 'now', 'localtime')"
                + " and strftime('%m', dateinseconds, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')", null);

        // Same branch rule as onCreateView: any row in the current month means the summed values
        // are drawn.
        if (cursorCountRows.getCount() != 0) {
            cursorProfit.moveToFirst();
            cursorOtherExpenses.moveToFirst();
            cursorFuelExpenses.moveToFirst();
            cursorCommissionExpenses.moveToFirst();

            double profit = cursorProfit.getDouble(0);
            double otherExpenses = cursorOtherExpenses.getDouble(0);
            double fuelExpenses = cursorFuelExpenses.getDouble(0);
            double commissionExpenses = cursorCommissionExpenses.getDouble(0);

            // Slices start at 90 degrees with a 1-degree gap between them. Touch and animation are
            // off, so the chart is static. Each slice's size follows its value against the
            // four-value total: profit 1500 with expenses 100, 400 and 150 gives profit about 70
            // percent of the circle.
            config.startAngle(90)
                    .addData(new SimplePieInfo(profit, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                    .addData(new SimplePieInfo(otherExpenses, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(fuelExpenses, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(commissionExpenses, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1)
                    .textSize(20)
                    .canTouch(false)
                    .animatePie(false);

            animatedPieView.applyConfig(config);
        } else {
            // With no rows this month, four equal 25.0 values draw even quarters in the same
            // colours, so the chart still shows its legend colours.
            config.startAngle(90)
                    .addData(new SimplePieInfo(25.0, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                    .addData(new SimplePieInfo(25.0, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(25.0, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(25.0, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1)
                    .textSize(20)
                    .canTouch(false)
                    .animatePie(false);

            animatedPieView.applyConfig(config);
        }
        // Cursors and helper are closed before start, since the config already holds plain double
        // values and no longer needs the database.
        cursorCountRows.close();
        cursorProfit.close();
        cursorOtherExpenses.close();
        cursorFuelExpenses.close();
        cursorCommissionExpenses.close();
        dbHelper.close();
        // Drawing begins only after applyConfig has run in one of the branches above.
        animatedPieView.start();
    }
}
