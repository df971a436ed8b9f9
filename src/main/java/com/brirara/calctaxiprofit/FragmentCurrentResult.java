/*
 * Shows the newest row of the profit table as a dashboard: a pie chart of net profit against three
 * kinds of expense, plus a set of figures that fade in one after another. onCreateView inflates
 * the layout and reads the last row through DBHelper. It formats money to two decimals with the
 * fraction drawn smaller, or shows placeholder strings when the table is empty. It then attaches
 * staggered alpha animations and calls animatedPieBar, which queries the same table again to build
 * the chart. Columns are read by position from "select *", so every index used here depends on the
 * column order of the profit table.
 */
package com.brirara.calctaxiprofit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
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

public class FragmentCurrentResult extends Fragment {

    /**
     * Set once when the fragment object is built, not when its view is built, so the date shown
     * for an empty table is the moment of construction.
     */
    private Calendar calendar = Calendar.getInstance();

    private TextView textViewDate;
    /**
     * Kept as a field, unlike the other views, because animatedPieBar configures and starts the
     * chart outside onCreateView.
     */
    private AnimatedPieView animatedPieView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_current_result, container, false);

        animatedPieView = v.findViewById(R.id.animatedPieView);
        textViewDate = v.findViewById(R.id.textViewDate);
        // Declared final so the anonymous animation listeners below can capture them and reveal
        // them when their fade ends.
        final TextView textViewNetProfitPie = v.findViewById(R.id.textViewNetProfitPie);
        final ImageView imageViewProfitPerKm = v.findViewById(R.id.imageViewProfitPerKm);
        final TextView textViewProfitPerKm = v.findViewById(R.id.textViewProfitPerKm);
        final ImageView imageViewProfitPerHour = v.findViewById(R.id.imageViewProfitPerHour);
        final TextView textViewProfitPerHour = v.findViewById(R.id.textViewProfitPerHour);
        final ImageView imageViewNetProfit = v.findViewById(R.id.imageViewNetProfit);
        final TextView textViewNetProfit = v.findViewById(R.id.textViewNetProfit);
        final ImageView imageViewTotalIncome = v.findViewById(R.id.imageViewTotalIncome);
        final TextView textViewTotalIncome = v.findViewById(R.id.textViewTotalIncome);
        final ImageView imageViewWorktime = v.findViewById(R.id.imageViewWorktime);
        final TextView textViewWorktime = v.findViewById(R.id.textViewWorktime);
        final ImageView imageViewMileage = v.findViewById(R.id.imageViewMileage);
        final TextView textViewMileage = v.findViewById(R.id.textViewMileage);
        final ImageView imageViewOtherExpenses = v.findViewById(R.id.imageViewOtherExpenses);
        final TextView textViewOtherExpenses = v.findViewById(R.id.textViewOtherExpenses);
        final ImageView imageViewFuelExpenses = v.findViewById(R.id.imageViewFuelExpenses);
        final TextView textViewFuelExpenses = v.findViewById(R.id.textViewFuelExpenses);
        final ImageView imageViewCommissionExpenses = v.findViewById(R.id.imageViewCommissionExpenses);
        final TextView textViewCommissionExpenses = v.findViewById(R.id.textViewCommissionExpenses);
        final TextView textViewPercentOfTotalIncome = v.findViewById(R.id.textViewPercentOfTotalIncome);
        final TextView textViewPercentOfTotalIncomeTitle = v.findViewById(R.id.textViewPercentOfTotalIncomeTitle);

        // A new helper is opened here and closed at the end of the data block, after the cursor,
        // so no database handle outlives this method.
        DBHelper dbHelper = new DBHelper(getActivity());

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // Every row is fetched but only the last one in the returned order is displayed; the count
        // decides between real values and placeholders.
        Cursor cursor = database.rawQuery("select * from profit", null);

        int totalSize = cursor.getCount();

        // A table with no rows takes the else branch, which fills every field with resource
        // strings instead of reading the cursor.
        if(totalSize != 0) {
            cursor.moveToLast();

            // Column 1 holds seconds and is scaled to milliseconds for getDate; for example
            // 1,700,000,000 becomes 1,700,000,000,000.
            textViewDate.setText(getDate(cursor.getLong(1) * 1000, "dd MMMM yyyy"));

            // The separator is forced to '.', so every formatted amount ends in a point and two
            // digits whatever the device locale.
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
            otherSymbols.setDecimalSeparator('.');

            // The pattern "0.00" has no grouping and always gives two decimals with at least one
            // integer digit, e.g. 1234.5 becomes "1234.50" and -3.5 becomes "-3.50".
            DecimalFormat df = new DecimalFormat("0.00", otherSymbols);

            // Column 12 is shown twice: here in the pie centre with the fraction at half size, and
            // again below in its own row at 0.6.
            SpannableString spanString = new SpannableString(df.format(cursor.getDouble(12)));
            // The span covers the last three characters, the point and both decimals, so in
            // "1234.50" only ".50" is drawn smaller; the format guarantees at least four
            // characters, so the start index is never negative.
            spanString.setSpan (new RelativeSizeSpan(0.5f), spanString.length() - 3, spanString.length(), 0);
            textViewNetProfitPie.setText(spanString);

            spanString = new SpannableString(df.format(cursor.getDouble(14)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewProfitPerKm.setText(spanString);

            spanString = new SpannableString(df.format(cursor.getDouble(13)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewProfitPerHour.setText(spanString);

            spanString = new SpannableString(df.format(cursor.getDouble(12)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewNetProfit.setText(spanString);

            // Total income is the sum of columns 2 and 3; for example 1500 plus 500 is shown as
            // "2000.00".
            spanString = new SpannableString(df.format(cursor.getDouble(2) + cursor.getDouble(3)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewTotalIncome.setText(spanString);

            // Work time (column 5) and mileage (column 4) are read as whole numbers and shown
            // without a shrunk fraction.
            textViewWorktime.setText(Integer.toString(cursor.getInt(5)));
            textViewMileage.setText(Integer.toString(cursor.getInt(4)));

            spanString = new SpannableString(df.format(cursor.getDouble(7)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewOtherExpenses.setText(spanString);

            spanString = new SpannableString(df.format(cursor.getDouble(10)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewFuelExpenses.setText(spanString);

            spanString = new SpannableString(df.format(cursor.getDouble(11)));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewCommissionExpenses.setText(spanString);

            // Net profit as a rounded share of total income: 600 out of 2000 gives 0.3, then 30.0,
            // which rounds to 30.
            long percent = Math.round(cursor.getDouble(12) / (cursor.getDouble(2) + cursor.getDouble(3)) * 100);

            // Builds text such as "30 %"; the span over the last two characters shrinks only the
            // space and the percent sign, leaving the number full size.
            spanString = new SpannableString(String.format("%s", (int) percent) + " " + '%');
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 2, spanString.length(), 0);
            textViewPercentOfTotalIncome.setText(spanString);
        } else {
            // Without a row there is no stored time, so the date comes from the calendar field
            // instead of column 1.
            setInitialDate();
            // The same last-three-character span is applied to the resource text, so that string
            // must be at least three characters long or setSpan throws.
            SpannableString  spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.5f), spanString.length() - 3, spanString.length(), 0);
            textViewNetProfitPie.setText(spanString);

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewProfitPerKm.setText(spanString);

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewProfitPerHour.setText(spanString);

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewNetProfit.setText(spanString);

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewTotalIncome.setText(spanString);

            textViewWorktime.setText(getResources().getString(R.string.textview_0));
            textViewMileage.setText(getResources().getString(R.string.textview_0));

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewOtherExpenses.setText(spanString);

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewFuelExpenses.setText(spanString);

            spanString = new SpannableString(getResources().getString(R.string.textview_0_00));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 3, spanString.length(), 0);
            textViewCommissionExpenses.setText(spanString);

            // Only two characters are shrunk here, matching the percent layout used in the data
            // branch.
            spanString = new SpannableString(getResources().getString(R.string.textview_0_percent));
            spanString.setSpan (new RelativeSizeSpan(0.6f), spanString.length() - 2, spanString.length(), 0);
            textViewPercentOfTotalIncome.setText(spanString);
        }

        // All values have already been copied into the views, so the cursor and helper can close
        // before any animation runs.
        cursor.close();
        dbHelper.close();

        // Each block creates a fade from transparent to opaque that waits startOffset milliseconds
        // and then runs for the duration; the listener sets the view VISIBLE when the fade ends,
        // so it stays shown after the animation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textViewNetProfitPie.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The pie centre text is the first to appear: it starts at 500 ms and is fully shown at
        // 800 ms.
        textViewNetProfitPie.setAnimation(alphaAnimation);

        // A fresh AlphaAnimation is made for each group because each one needs its own offset and
        // listener; reusing the previous object would change the earlier group's timing too.
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1100);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewProfitPerKm.setVisibility(View.VISIBLE);
                textViewProfitPerKm.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Icon and text share one animation instance, so both fade together and both are made
        // visible by the same listener.
        imageViewProfitPerKm.setAnimation(alphaAnimation);
        textViewProfitPerKm.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1300);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewProfitPerHour.setVisibility(View.VISIBLE);
                textViewProfitPerHour.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewProfitPerHour.setAnimation(alphaAnimation);
        textViewProfitPerHour.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1500);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewNetProfit.setVisibility(View.VISIBLE);
                textViewNetProfit.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewNetProfit.setAnimation(alphaAnimation);
        textViewNetProfit.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1700);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewTotalIncome.setVisibility(View.VISIBLE);
                textViewTotalIncome.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewTotalIncome.setAnimation(alphaAnimation);
        textViewTotalIncome.setAnimation(alphaAnimation);

        // The row offsets step by 100 ms in the order work time 1000, profit per km 1100, mileage
        // 1200, profit per hour 1300, other expenses 1400, net profit 1500, fuel 1600, total
        // income 1700 and commission 1800, each fading for 600 ms.
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1000);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewWorktime.setVisibility(View.VISIBLE);
                textViewWorktime.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewWorktime.setAnimation(alphaAnimation);
        textViewWorktime.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1200);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewMileage.setVisibility(View.VISIBLE);
                textViewMileage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewMileage.setAnimation(alphaAnimation);
        textViewMileage.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1400);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewOtherExpenses.setVisibility(View.VISIBLE);
                textViewOtherExpenses.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewOtherExpenses.setAnimation(alphaAnimation);
        textViewOtherExpenses.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1600);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewFuelExpenses.setVisibility(View.VISIBLE);
                textViewFuelExpenses.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewFuelExpenses.setAnimation(alphaAnimation);
        textViewFuelExpenses.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(1800);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewCommissionExpenses.setVisibility(View.VISIBLE);
                textViewCommissionExpenses.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewCommissionExpenses.setAnimation(alphaAnimation);
        textViewCommissionExpenses.setAnimation(alphaAnimation);

        // The percentage starts at 800 ms, when the pie centre text finishes, and its title
        // follows at 900 ms.
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(800);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textViewPercentOfTotalIncome.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textViewPercentOfTotalIncome.setAnimation(alphaAnimation);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(900);
        alphaAnimation.setDuration(400);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textViewPercentOfTotalIncomeTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textViewPercentOfTotalIncomeTitle.setAnimation(alphaAnimation);

        // Builds and starts the chart only after all fades are attached; it opens its own database
        // connection rather than reusing the one closed above.
        animatedPieBar();
        return v;
    }

    /**
     * Only the superclass runs here, so rows added while this view exists appear only after the
     * view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the chart from the last profit row with four slices in a fixed order: net profit,
     * other expenses, fuel and commission. Their colours come from resources in the same order.
     * With an empty table it draws four equal slices instead, so the chart still animates evenly.
     */
    private void animatedPieBar() {

        AnimatedPieViewConfig config = new AnimatedPieViewConfig();

        DBHelper dbHelper = new DBHelper(getActivity());

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("select * from profit", null);

        int totalSize = cursor.getCount();

        if(totalSize != 0) {

            // The same last row chosen in onCreateView, so the chart and the figures describe the
            // same record as long as the table does not change in between.
            cursor.moveToLast();

            // These column positions must match the ones read in onCreateView, or the slices will
            // disagree with the figures shown beside them.
            double netProfit = cursor.getDouble(12);
            double otherExpenses = cursor.getDouble(7);
            double fuelExpenses = cursor.getDouble(10);
            double commissionExpenses = cursor.getDouble(11);

        config.startAngle(90)// Starting angle offset
                .addData(new SimplePieInfo(netProfit,                //Pie Value(data)
                        getResources().getColor(R.color.colorAnimatedPieBarProfit)))//Pie Color
                .addData(new SimplePieInfo(otherExpenses,
                        getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                .addData(new SimplePieInfo(fuelExpenses,
                        getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                .addData(new SimplePieInfo(commissionExpenses,
                        getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                .splitAngle(1) // Pie separation Angle
                .textSize(20) // The size of the transverse screen percentage
                .canTouch(false) // Touch disabled
                .duration(1000);// Draw time

        animatedPieView.applyConfig(config);
        } else {
            // Four values of 25 each give a quarter circle per slice, since every slice gets its
            // share of the total.
            config.startAngle(90)// Starting angle offset
                    .addData(new SimplePieInfo(25,                //Pie Value(data)
                            getResources().getColor(R.color.colorAnimatedPieBarProfit)))//Pie Color
                    .addData(new SimplePieInfo(25,
                            getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                    .addData(new SimplePieInfo(25,
                            getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                    .addData(new SimplePieInfo(25,
                            getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                    .splitAngle(1) // Pie separation Angle
                    .textSize(20) // The size of the transverse screen percentage
                    .canTouch(false) // Touch disabled
                    .duration(1000);// Draw time

            // Each branch applies its own config; the start call below runs in both cases.
            animatedPieView.applyConfig(config);
        }

        cursor.close();
        dbHelper.close();

        // Called after the cursor and helper are closed, because the slice values were already
        // copied into the config.
        animatedPieView.start();
    }

    /**
     * Turns epoch milliseconds into text through a Calendar, using the fixed pattern "dd MMMM
     * yyyy" in the default locale, so the month is written out as a word in the device language.
     */
    private static String getDate(long timeInMillis, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return formatter.format(calendar.getTime());
    }

    /**
     * Formats the calendar time with the system's locale date style, showing the date and the
     * year, so its layout may differ from the fixed pattern used by getDate.
     */
    private void setInitialDate() {
        textViewDate.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }
}
