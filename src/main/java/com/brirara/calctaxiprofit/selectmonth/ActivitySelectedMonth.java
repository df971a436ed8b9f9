/*
 * Shows the totals of one month, chosen by the "month" and "year" string extras of the starting
 * intent. onCreate sums net profit, tips, income, mileage, worktime and three expense columns over
 * the records whose local-time date falls in that month, then writes them into text views. It then
 * calls animatedPieBar, which queries the profit and expense sums again on its own connection and
 * draws them as a pie. The hint methods pop small dialogs near the bottom of the screen, and menu
 * with onMenuItemClick offers navigation and sharing. Figures are read only in onCreate, so
 * returning to this screen does not reload them.
 */
package com.brirara.calctaxiprofit.selectmonth;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirara.calctaxiprofit.MainActivity;
import com.brirara.calctaxiprofit.R;
import com.brirara.calctaxiprofit.addincome.ActivityAddIncome;
import com.brirara.calctaxiprofit.database.DBHelper;
import com.brirara.calctaxiprofit.listday.ActivityListDay;
import com.brirara.calctaxiprofit.selectyear.ActivitySelectYearList;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ActivitySelectedMonth extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Kept as a field because onCreate looks it up and animatedPieBar later configures and starts
     * it.
     */
    private AnimatedPieView animatedPieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_month);

        animatedPieView = findViewById(R.id.animatedPieView);
        TextView textViewNetProfitPie = findViewById(R.id.textViewNetProfitPie);
        TextView textViewProfitPerKm = findViewById(R.id.textViewProfitPerKm);
        TextView textViewProfitPerHour = findViewById(R.id.textViewProfitPerHour);
        TextView textViewNetProfit = findViewById(R.id.textViewNetProfit);
        TextView textViewTotalIncome = findViewById(R.id.textViewTotalIncome);
        TextView textViewWorktime = findViewById(R.id.textViewWorktime);
        TextView textViewMileage = findViewById(R.id.textViewMileage);
        TextView textViewOtherExpenses = findViewById(R.id.textViewOtherExpenses);
        TextView textViewFuelExpenses = findViewById(R.id.textViewFuelExpenses);
        TextView textViewCommissionExpenses = findViewById(R.id.textViewCommissionExpenses);
        TextView textViewPercentOfTotalIncome = findViewById(R.id.textViewPercentOfTotalIncome);
        TextView textViewDate = findViewById(R.id.textViewDate);

        // A missing extra gives null. A null month skips the switch and leaves the name empty, and
        // a null year is printed as "null" by the concatenation below.
        Intent intent = getIntent();
        String month = intent.getStringExtra("month");
        String year = intent.getStringExtra("year");

        String monthReplace = "";
        if (month != null) {
            // Maps the zero-padded month string, such as "03", to its month-name resource. Any
            // other value leaves monthReplace empty, so the header shows a leading space and then
            // the year.
            switch (month) {
                case "01":
                    monthReplace = getResources().getString(R.string.month_jan);
                    break;
                case "02":
                    monthReplace = getResources().getString(R.string.month_feb);
                    break;
                case "03":
                    monthReplace = getResources().getString(R.string.month_mar);
                    break;
                case "04":
                    monthReplace = getResources().getString(R.string.month_apr);
                    break;
                case "05":
                    monthReplace = getResources().getString(R.string.month_may);
                    break;
                case "06":
                    monthReplace = getResources().getString(R.string.month_jun);
                    break;
                case "07":
                    monthReplace = getResources().getString(R.string.month_jul);
                    break;
                case "08":
                    monthReplace = getResources().getString(R.string.month_aug);
                    break;
                case "09":
                    monthReplace = getResources().getString(R.string.month_sep);
                    break;
                case "10":
                    monthReplace = getResources().getString(R.string.month_oct);
                    break;
                case "11":
                    monthReplace = getResources().getString(R.string.month_nov);
                    break;
                case "12":
                    monthReplace = getResources().getString(R.string.month_dec);
                    break;
            }
        }
        textViewDate.setText(monthReplace + " " + year);

        DBHelper dbHelper = new DBHelper(this);
        // Only queries run on this connection; nothing is written.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // month and year come from the intent, so they are bound as arguments
        String[] selectionArgs = {String.valueOf(month), String.valueOf(year)};
        // Each query is an aggregate without GROUP BY, so it returns exactly one row even when no
        // record matches. The 'localtime' modifier assigns records to months in the device's time
        // zone, the same way the list screen does.
        Cursor monthProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthTips = db.rawQuery("select sum(tips) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthIncome = db.rawQuery("select sum(income) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthMileage = db.rawQuery("select sum(mileage) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthWorktime = db.rawQuery("select sum(worktime) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthOtherExpenses = db.rawQuery("select sum(otherexpenses) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthFuelExpenses = db.rawQuery("select sum(fuelexpenses) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthCommissionExpenses = db.rawQuery("select sum(commissionexpenses) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);

        // Every cursor has to sit on its single row before getDouble or getInt is called below.
        monthProfit.moveToFirst();
        monthTips.moveToFirst();
        monthIncome.moveToFirst();
        monthMileage.moveToFirst();
        monthWorktime.moveToFirst();
        monthOtherExpenses.moveToFirst();
        monthFuelExpenses.moveToFirst();
        monthCommissionExpenses.moveToFirst();

        // The separator is forced to '.', so whatever the locale, pattern "0.00" gives text ending
        // in a dot and two digits; for example, 1234.5 becomes "1234.50". Every span below relies
        // on that fixed three-character tail.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat formatTwoDecimal = new DecimalFormat("0.00", decimalFormatSymbols);

        SpannableString netProfitPie = new SpannableString(formatTwoDecimal.format(monthProfit.getDouble(0)));
        // For "300.00" the length is 6, so the span covers indexes 3 to 6, the ".00". It is drawn
        // at half size here and at 0.6 in the other figures.
        netProfitPie.setSpan(new RelativeSizeSpan(0.5f), netProfitPie.length() - 3, netProfitPie.length(), 0);
        textViewNetProfitPie.setText(netProfitPie);

        // Profit per km, e.g. 300.00 / 120 gives "2.50", and "0.00" with no mileage. getInt drops
        // any fraction of the mileage sum, and the division is done in double.
        SpannableString profitPerKm = new SpannableString(formatTwoDecimal.format(monthMileage.getInt(0) != 0 ? monthProfit.getDouble(0) / monthMileage.getInt(0) : 0.0));
        profitPerKm.setSpan(new RelativeSizeSpan(0.6f), profitPerKm.length() - 3, profitPerKm.length(), 0);
        textViewProfitPerKm.setText(profitPerKm);

        // Profit per hour uses the whole-number worktime sum, e.g. 300.00 / 8 gives "37.50", and
        // "0.00" with no worktime.
        SpannableString profitPerHour = new SpannableString(formatTwoDecimal.format(monthWorktime.getInt(0) != 0 ? monthProfit.getDouble(0) / monthWorktime.getInt(0) : 0.0));
        profitPerHour.setSpan(new RelativeSizeSpan(0.6f), profitPerHour.length() - 3, profitPerHour.length(), 0);
        textViewProfitPerHour.setText(profitPerHour);

        // Same net-profit sum as the pie label, formatted again for the detail row with the 0.6
        // tail.
        SpannableString netProfit = new SpannableString(formatTwoDecimal.format(monthProfit.getDouble(0)));
        netProfit.setSpan(new RelativeSizeSpan(0.6f), netProfit.length() - 3, netProfit.length(), 0);
        textViewNetProfit.setText(netProfit);

        // Total income adds tips to income, so 450.00 plus 50.00 shows "500.00".
        SpannableString totalIncome = new SpannableString(formatTwoDecimal.format(monthIncome.getDouble(0) + monthTips.getDouble(0)));
        totalIncome.setSpan(new RelativeSizeSpan(0.6f), totalIncome.length() - 3, totalIncome.length(), 0);
        textViewTotalIncome.setText(totalIncome);

        // Worktime and mileage are shown as plain integers without spans, read with getInt just
        // like the divisors above.
        textViewWorktime.setText(Integer.toString(monthWorktime.getInt(0)));
        textViewMileage.setText(Integer.toString(monthMileage.getInt(0)));

        SpannableString otherExpenses = new SpannableString(formatTwoDecimal.format(monthOtherExpenses.getDouble(0)));
        otherExpenses.setSpan(new RelativeSizeSpan(0.6f), otherExpenses.length() - 3, otherExpenses.length(), 0);
        textViewOtherExpenses.setText(otherExpenses);

        SpannableString fuelExpenses = new SpannableString(formatTwoDecimal.format(monthFuelExpenses.getDouble(0)));
        fuelExpenses.setSpan(new RelativeSizeSpan(0.6f), fuelExpenses.length() - 3, fuelExpenses.length(), 0);
        textViewFuelExpenses.setText(fuelExpenses);

        SpannableString commissionExpenses = new SpannableString(formatTwoDecimal.format(monthCommissionExpenses.getDouble(0)));
        commissionExpenses.setSpan(new RelativeSizeSpan(0.6f), commissionExpenses.length() - 3, commissionExpenses.length(), 0);
        textViewCommissionExpenses.setText(commissionExpenses);

        // Net profit as a rounded share of income plus tips: 300 / (450 + 50) = 0.6, times 100
        // gives "60 %". Here the span shrinks the two-character " %" tail instead of the decimals.
        SpannableString percentTotalIncome = new SpannableString(String.format("%s", (int) Math.round((monthProfit.getDouble(0) / (monthIncome.getDouble(0) + monthTips.getDouble(0))) * 100)) + " %");
        percentTotalIncome.setSpan(new RelativeSizeSpan(0.6f), percentTotalIncome.length() - 2, percentTotalIncome.length(), 0);
        textViewPercentOfTotalIncome.setText(percentTotalIncome);

        // All eight cursors and the helper are closed before animatedPieBar opens a connection of
        // its own.
        monthProfit.close();
        monthTips.close();
        monthIncome.close();
        monthMileage.close();
        monthWorktime.close();
        monthOtherExpenses.close();
        monthFuelExpenses.close();
        monthCommissionExpenses.close();
        dbHelper.close();
        animatedPieBar();

    }

    /**
     * Opens a dialog with the commission-expenses hint layout. The other viewHint methods repeat
     * these steps with their own layouts. A public method taking a View matches the form a
     * layout's android:onClick attribute expects.
     */
    public void viewHintCommissionExpenses(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_commission_expenses);
        // getWindow is checked here, but the code below uses it without a check after show().
        if (dialog.getWindow() != null) {
            // A transparent colour replaces the default dialog background, so only
            // the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        // Position settings are applied after show(). With BOTTOM gravity, LayoutParams.y is an
        // offset in pixels up from the bottom edge, so the dialog sits 500 pixels above it.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup as viewHintCommissionExpenses, showing the fuel-expenses hint.
     */
    public void viewHintFuelExpenses(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_fuel_expenses);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the other-expenses hint.
     */
    public void viewHintOtherExpenses(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_other_expenses);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the mileage hint.
     */
    public void viewHintMileage(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_mileage);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the worktime hint.
     */
    public void viewHintWorktime(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_worktime);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the total-income hint.
     */
    public void viewHintTotalIncome(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_total_income);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the net-profit hint.
     */
    public void viewHintNetProfit(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_net_profit);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the net-profit-per-hour hint.
     */
    public void viewHintNetProfitPerHour(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_net_profit_per_hour);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Same dialog setup, showing the net-profit-per-km hint.
     */
    public void viewHintNetProfitPerKm(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_net_profit_per_km);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.y = 500;
        window.setAttributes(wlp);
    }

    /**
     * Starts the add-income screen on top of this one. Figures here stay as they were on return,
     * since they are read only in onCreate.
     */
    public void addIncome(View v) {
        Intent i = new Intent(ActivitySelectedMonth.this, ActivityAddIncome.class);
        startActivity(i);
    }

    /**
     * The listener is set before the menu is inflated and shown, so taps on popup_menu items
     * arrive in onMenuItemClick below.
     */
    public void menu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Returns true for the five handled item ids and false for any other id.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            // The home, edit, month and year items each start their screen as a new activity
            // without finishing this one. The month item therefore reopens the list, which
            // rebuilds itself in onResume.
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;

            case R.id.editIncome:
                Intent editIncome = new Intent(this, ActivityListDay.class);
                startActivity(editIncome);
                return true;

            case R.id.selectMonth:
                Intent selectMonth = new Intent(this, ActivitySelectMonthList.class);
                startActivity(selectMonth);
                return true;

            case R.id.selectYear:
                Intent selectYear = new Intent(this, ActivitySelectYearList.class);
                startActivity(selectYear);
                return true;

            case R.id.shareApp:
                // Sends the shareApp_text string followed by the app's store page address as plain
                // text through an ACTION_SEND intent.
                Intent shareApp = new Intent();
                shareApp.setAction(Intent.ACTION_SEND);
                shareApp.putExtra(Intent.EXTRA_TEXT, this.getApplicationContext().getResources().getString(R.string.shareApp_text) + " https://play.google.com/store/apps/details?id=com.brirara.calctaxiprofit");
                shareApp.setType("text/plain");
                startActivity(shareApp);
                return true;
            default:
                return false;
        }
    }

    /**
     * Draws the pie from four sums: net profit and the three expense columns. It reads month and
     * year from the intent again and re-runs those queries through a new helper, because onCreate
     * has already closed its cursors and helper before calling it.
     */
    private void animatedPieBar() {

        AnimatedPieViewConfig config = new AnimatedPieViewConfig();

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Intent i = getIntent();
        String month = i.getStringExtra("month");
        String year = i.getStringExtra("year");

        // Bound the same way as in onCreate, so a missing extra is bound as the text "null" and
        // matches no records.
        String[] selectionArgs = {String.valueOf(month), String.valueOf(year)};
        Cursor monthProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthOtherExpenses = db.rawQuery("select sum(otherexpenses) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthFuelExpenses = db.rawQuery("select sum(fuelexpenses) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);
        Cursor monthCommissionExpenses = db.rawQuery("select sum(commissionexpenses) from profit where strftime('%m', dateinseconds, 'unixepoch', 'localtime') = ? and strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", selectionArgs);

        monthProfit.moveToFirst();
        monthOtherExpenses.moveToFirst();
        monthFuelExpenses.moveToFirst();
        monthCommissionExpenses.moveToFirst();

        // The sums are copied into doubles, so the slice data does not depend on the cursors that
        // are closed below.
        double animatedPieBarProfit = monthProfit.getDouble(0);
        double animatedPieBarOtherExpenses = monthOtherExpenses.getDouble(0);
        double animatedPieBarFuelExpenses = monthFuelExpenses.getDouble(0);
        double animatedPieBarCommissionExpenses = monthCommissionExpenses.getDouble(0);

        // The slices start at angle 90 in the order profit, other, fuel and commission, with
        // splitAngle 1. Touch and animation are both turned off.
        config.startAngle(90)
                .addData(new SimplePieInfo(animatedPieBarProfit, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                .addData(new SimplePieInfo(animatedPieBarOtherExpenses, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                .addData(new SimplePieInfo(animatedPieBarFuelExpenses, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                .addData(new SimplePieInfo(animatedPieBarCommissionExpenses, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                .splitAngle(1)
                .textSize(20).canTouch(false).animatePie(false);
        // The config has to be applied before start() below draws the pie.
        animatedPieView.applyConfig(config);

        monthProfit.close();
        monthOtherExpenses.close();
        monthFuelExpenses.close();
        monthCommissionExpenses.close();
        dbHelper.close();

        animatedPieView.start();
    }


}
