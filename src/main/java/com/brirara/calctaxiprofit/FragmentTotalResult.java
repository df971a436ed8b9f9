/*
 * Shows totals across every row of the profit table. onCreateView runs one select-all query to
 * test for data and one sum query per column, then fills each TextView from those sums.
 * animatedPieBar repeats the net profit and three expense sums to size a pie chart. When the table
 * is empty, zero strings and four equal slices are shown instead, and profit per kilometre, profit
 * per hour and the income share are derived from the sums rather than read from a stored column.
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

public class FragmentTotalResult extends Fragment {

    /**
     * Found in onCreateView before animatedPieBar runs, because animatedPieBar applies its config
     * and starts it through this field.
     */
    private AnimatedPieView animatedPieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total_result, container, false);

        animatedPieView = view.findViewById(R.id.animatedPieView);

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

        // One helper serves all nine queries below, and every cursor plus the helper is closed
        // before animatedPieBar opens its own connection.
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only the row count of this cursor is used, to choose between real sums and the zero
        // fallback.
        Cursor cursorProfitTableAll = db.rawQuery("select * from profit", null);

        // Each aggregate returns a single row with one column. On an empty table that value is
        // NULL, which is why the count check gates reading them.
        Cursor cursorProfitSum = db.rawQuery("select sum(netprofit) from profit", null);
        Cursor cursorTipsSum = db.rawQuery("select sum(tips) from profit", null);
        Cursor cursorIncomeSum = db.rawQuery("select sum(income) from profit", null);
        Cursor cursorMileageSum = db.rawQuery("select sum(mileage) from profit", null);
        Cursor cursorWorktimeSum = db.rawQuery("select sum(worktime) from profit", null);
        Cursor cursorOtherExpensesSum = db.rawQuery("select sum(otherexpenses) from profit", null);
        Cursor cursorFuelExpensesSum = db.rawQuery("select sum(fuelexpenses) from profit", null);
        Cursor cursorCommissionExpensesSum = db.rawQuery("select sum(commissionexpenses) from profit", null);

        if (cursorProfitTableAll.getCount() != 0) {
            // Each sum cursor starts before its only row and must be moved onto it before
            // getDouble or getInt can read column 0.
            cursorProfitSum.moveToFirst();
            cursorTipsSum.moveToFirst();
            cursorIncomeSum.moveToFirst();
            cursorMileageSum.moveToFirst();
            cursorWorktimeSum.moveToFirst();
            cursorOtherExpensesSum.moveToFirst();
            cursorFuelExpensesSum.moveToFirst();
            cursorCommissionExpensesSum.moveToFirst();

            // The dot separator keeps every amount ending in a dot and two digits, which the
            // length - 3 spans depend on regardless of locale.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
            symbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("0.00", symbols);

            SpannableString spannableString = new SpannableString(decimalFormat.format(cursorProfitSum.getDouble(0)));
            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), 0);
            tvNetProfitPie.setText(spannableString);

            // Profit per km is total net profit over total mileage read as an integer, e.g. 500.00
            // / 200 = 2.50; 0.00 when no mileage was entered.
            spannableString = new SpannableString(decimalFormat.format(cursorMileageSum.getInt(0) != 0 ? cursorProfitSum.getDouble(0) / cursorMileageSum.getInt(0) : 0.0));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvProfitPerKm.setText(spannableString);

            // Profit per hour is total net profit over total worktime read as an integer, e.g.
            // 500.00 / 40 = 12.50; 0.00 when no worktime was entered.
            spannableString = new SpannableString(decimalFormat.format(cursorWorktimeSum.getInt(0) != 0 ? cursorProfitSum.getDouble(0) / cursorWorktimeSum.getInt(0) : 0.0));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvProfitPerHour.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorProfitSum.getDouble(0)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvNetProfit.setText(spannableString);

            // Total income adds summed income and summed tips, for example 900.00 + 100.00 =
            // 1000.00.
            spannableString = new SpannableString(decimalFormat.format(cursorIncomeSum.getDouble(0) + cursorTipsSum.getDouble(0)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvTotalIncome.setText(spannableString);

            // getInt drops any fraction of the summed worktime and mileage, which matches the
            // integer divisors used for the per-hour and per-km figures.
            tvWorktime.setText(Integer.toString(cursorWorktimeSum.getInt(0)));
            tvMileage.setText(Integer.toString(cursorMileageSum.getInt(0)));

            spannableString = new SpannableString(decimalFormat.format(cursorOtherExpensesSum.getDouble(0)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvOtherExpenses.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorFuelExpensesSum.getDouble(0)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvFuelExpenses.setText(spannableString);

            spannableString = new SpannableString(decimalFormat.format(cursorCommissionExpensesSum.getDouble(0)));
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), 0);
            tvCommissionExpenses.setText(spannableString);

            // Net profit over total income as a rounded whole percent. For example, 500 / 1000 =
            // 0.5, which becomes 50 and shows as 50 %, with the trailing space and sign shrunk by
            // the span over the last two characters.
            spannableString = new SpannableString(String.format("%s", (int) Math.round((cursorProfitSum.getDouble(0) / (cursorIncomeSum.getDouble(0) + cursorTipsSum.getDouble(0))) * 100)) + " %");
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 2, spannableString.length(), 0);
            tvPercentOfTotalIncome.setText(spannableString);
        } else {
            // The fallback resource strings must be at least three characters long (two for the
            // percent one), because the spans are placed relative to their end.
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

        // Every cursor opened above is closed before the helper, including the one used only for
        // its count.
        cursorProfitTableAll.close();

        cursorProfitSum.close();
        cursorTipsSum.close();
        cursorIncomeSum.close();
        cursorMileageSum.close();
        cursorWorktimeSum.close();
        cursorOtherExpensesSum.close();
        cursorFuelExpensesSum.close();
        cursorCommissionExpensesSum.close();

        dbHelper.close();

        // Called last so the pie field is already set; it queries the database again on its own
        // connection.
        animatedPieBar();

        return view;
    }

    /**
     * Sizes the pie from four table-wide sums in the order net profit, other, fuel and commission
     * expenses, each bound to its colour resource. For example, sums of 500, 100, 300 and 100 give
     * half the circle to net profit.
     */
    private void animatedPieBar() {
        AnimatedPieViewConfig piePointsBar = new AnimatedPieViewConfig();

        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursorProfitTableAll = db.rawQuery("select * from profit", null);

        Cursor cursorProfitSum = db.rawQuery("select sum(netprofit) from profit", null);
        Cursor cursorOtherExpensesSum = db.rawQuery("select sum(otherexpenses) from profit", null);
        Cursor cursorFuelExpensesSum = db.rawQuery("select sum(fuelexpenses) from profit", null);
        Cursor cursorCommissionExpensesSum = db.rawQuery("select sum(commissionexpenses) from profit", null);

        // The select-all cursor again only decides whether any rows exist before the sums are
        // read.
        if (cursorProfitTableAll.getCount() != 0) {
            cursorProfitSum.moveToFirst();
            cursorOtherExpensesSum.moveToFirst();
            cursorFuelExpensesSum.moveToFirst();
            cursorCommissionExpensesSum.moveToFirst();

            double dNetProfit = cursorProfitSum.getDouble(0);
            double dOtherExpenses = cursorOtherExpensesSum.getDouble(0);
            double dFuelExpenses = cursorFuelExpensesSum.getDouble(0);
            double dCommissionExpenses = cursorCommissionExpensesSum.getDouble(0);

            // Slices start at 90 degrees with a one-degree gap, and touch and animation are turned
            // off.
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
            // With an empty table, four equal slices of 25 keep the chart visible in all four
            // colours.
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

        cursorProfitTableAll.close();

        cursorProfitSum.close();
        cursorOtherExpensesSum.close();
        cursorFuelExpensesSum.close();
        cursorCommissionExpensesSum.close();

        dbHelper.close();

        // Reached after a config has been applied in either branch, so the chart draws whichever
        // was set.
        animatedPieView.start();
    }
}
