package com.brirara.calctaxiprofit.selectyear;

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
import com.brirara.calctaxiprofit.selectmonth.ActivitySelectMonthList;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shows totals and derived rates for the year passed in the "year" extra, plus a pie of net profit
 * against the three expense sums.
 */
public class ActivitySelectedYear extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private AnimatedPieView animatedPieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_year);

        // Kept as a field because animatedPieBar uses it outside onCreate's locals.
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
        TextView textViewYear = findViewById(R.id.textViewYear);

        //get selected year
        String year = getIntent().getStringExtra("year");
        // year is null if the extra is missing; String.valueOf below then turns it into "null",
        // which matches no row.
        textViewYear.setText(year);
        //year bound as query argument
        String[] yearArgs = {String.valueOf(year)};

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //read data from SQLiteDatabase
        Cursor cursorNetProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        // Each sum is a separate query with the same year filter. Keep the filter identical in all
        // eight, and in animatedPieBar, or the figures stop adding up.
        Cursor cursorTips = db.rawQuery("select sum(tips) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorIncome = db.rawQuery("select sum(income) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorMileage = db.rawQuery("select sum(mileage) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorWorktime = db.rawQuery("select sum(worktime) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorOtherExpenses = db.rawQuery("select sum(otherexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorFuelExpenses = db.rawQuery("select sum(fuelexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorCommissionExpenses = db.rawQuery("select sum(commissionexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);

        // An aggregate without GROUP BY returns exactly one row even when no row matches, so
        // moveToFirst always lands on it; the sum is then NULL.
        cursorNetProfit.moveToFirst();
        cursorTips.moveToFirst();
        cursorIncome.moveToFirst();
        cursorMileage.moveToFirst();
        cursorWorktime.moveToFirst();
        cursorOtherExpenses.moveToFirst();
        cursorFuelExpenses.moveToFirst();
        cursorCommissionExpenses.moveToFirst();

        //set a punctum as decimal separator
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        // Only the decimal separator is forced; other symbols still follow the default locale.
        // "0.00" uses no grouping and always prints two fraction digits, e.g. 1234.5 gives
        // "1234.50".
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("0.00", decimalFormatSymbols);

        //formatting text
        SpannableString netProfitPie = new SpannableString(decimalFormat.format(cursorNetProfit.getDouble(0)));
        // The span covers the last three characters, the separator and two decimals, which the
        // "0.00" pattern guarantees; in "1234.50" that is ".50". The pie label shrinks them to
        // half size, the other fields to 0.6.
        netProfitPie.setSpan(new RelativeSizeSpan(0.5f), netProfitPie.length() - 3, netProfitPie.length(), 0);
        //set recorded data
        textViewNetProfitPie.setText(netProfitPie);

        // A double divided by an int gives a double, e.g. 500 net over 200 mileage gives "2.50".
        // Mileage is read with getInt, so any fractional part of the sum is dropped; no mileage
        // gives "0.00".
        SpannableString profitPerKm = new SpannableString(decimalFormat.format(cursorMileage.getInt(0) != 0 ? cursorNetProfit.getDouble(0) / cursorMileage.getInt(0) : 0.0));
        profitPerKm.setSpan(new RelativeSizeSpan(0.6f), profitPerKm.length() - 3, profitPerKm.length(), 0);
        textViewProfitPerKm.setText(profitPerKm);

        // Same rate per worktime, which is also read as an int.
        SpannableString profitPerHour = new SpannableString(decimalFormat.format(cursorWorktime.getInt(0) != 0 ? cursorNetProfit.getDouble(0) / cursorWorktime.getInt(0) : 0.0));
        profitPerHour.setSpan(new RelativeSizeSpan(0.6f), profitPerHour.length() - 3, profitPerHour.length(), 0);
        textViewProfitPerHour.setText(profitPerHour);

        SpannableString netProfit = new SpannableString(decimalFormat.format(cursorNetProfit.getDouble(0)));
        netProfit.setSpan(new RelativeSizeSpan(0.6f), netProfit.length() - 3, netProfit.length(), 0);
        textViewNetProfit.setText(netProfit);

        // Total income here means income plus tips; the percentage below uses the same
        // denominator.
        SpannableString totalIncome = new SpannableString(decimalFormat.format(cursorIncome.getDouble(0) + cursorTips.getDouble(0)));
        totalIncome.setSpan(new RelativeSizeSpan(0.6f), totalIncome.length() - 3, totalIncome.length(), 0);
        textViewTotalIncome.setText(totalIncome);

        // Worktime and mileage are shown as whole numbers, with no small-font decimal part.
        textViewWorktime.setText(Integer.toString(cursorWorktime.getInt(0)));

        textViewMileage.setText(Integer.toString(cursorMileage.getInt(0)));

        SpannableString otherExpenses = new SpannableString(decimalFormat.format(cursorOtherExpenses.getDouble(0)));
        otherExpenses.setSpan(new RelativeSizeSpan(0.6f), otherExpenses.length() - 3, otherExpenses.length(), 0);
        textViewOtherExpenses.setText(otherExpenses);

        SpannableString fuelExpenses = new SpannableString(decimalFormat.format(cursorFuelExpenses.getDouble(0)));
        fuelExpenses.setSpan(new RelativeSizeSpan(0.6f), fuelExpenses.length() - 3, fuelExpenses.length(), 0);
        textViewFuelExpenses.setText(fuelExpenses);

        SpannableString commissionExpenses = new SpannableString(decimalFormat.format(cursorCommissionExpenses.getDouble(0)));
        commissionExpenses.setSpan(new RelativeSizeSpan(0.6f), commissionExpenses.length() - 3, commissionExpenses.length(), 0);
        textViewCommissionExpenses.setText(commissionExpenses);

        // Net profit as a share of income plus tips, rounded to the nearest whole percent, e.g.
        // 750 net over 950 income and 50 tips gives "75 %". The span then shrinks the trailing "
        // %", which is two characters.
        SpannableString percentOfTotalIncome = new SpannableString(String.format("%s", (int) Math.round((cursorNetProfit.getDouble(0) / (cursorIncome.getDouble(0) + cursorTips.getDouble(0)) * 100))) + " %");
        percentOfTotalIncome.setSpan(new RelativeSizeSpan(0.6f), percentOfTotalIncome.length() - 2, percentOfTotalIncome.length(), 0);
        textViewPercentOfTotalIncome.setText(percentOfTotalIncome);

        // All values have been read, so the cursors and helper can close; animatedPieBar opens its
        // own helper afterwards.
        cursorNetProfit.close();
        cursorTips.close();
        cursorIncome.close();
        cursorMileage.close();
        cursorWorktime.close();
        cursorOtherExpenses.close();
        cursorFuelExpenses.close();
        cursorCommissionExpenses.close();
        dbHelper.close();

        animatedPieBar();
    }

    //view hint commission expenses
    public void viewHintCommissionExpenses(View v) {

        // Each hint method opens a dialog and places it the same way; only the layout resource
        // differs between them.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_commission_expenses);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            // Clearing the window background leaves only the layout's content drawn, without the
            // default dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The window is moved after show. With BOTTOM gravity, y = 500 is an offset in pixels up
        // from the bottom edge, so the rise differs with screen density.
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint fuel expenses
    public void viewHintFuelExpenses(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_fuel_expenses);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint other expenses
    public void viewHintOtherExpenses(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_other_expenses);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint mileage
    public void viewHintMileage(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_mileage);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint worktime
    public void viewHintWorktime(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_worktime);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint total income
    public void viewHintTotalIncome(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_total_income);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint net profit
    public void viewHintNetProfit(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_net_profit);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint netProfitPerHour
    public void viewHintNetProfitPerHour(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_net_profit_per_hour);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //view hint netProfitPerKm
    public void viewHintNetProfitPerKm(View v) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_hint_net_profit_per_km);

        //set AlertDialog transparent
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        //set position AlertDialog
        Window window = dialog.getWindow();

        //getAttributes - retrieves existing AlertDialog LayoutParams. LayoutParams - layout parameters passed to window manager
        WindowManager.LayoutParams wlp = window.getAttributes();
        //set position AlertDialog
        wlp.gravity = Gravity.BOTTOM;
        //changes the position to the AlertDialog
        wlp.y = 500;
        //updating the window
        window.setAttributes(wlp);
    }

    //go to ActivityAddIncome
    public void addIncome(View v) {
        // Figures here are read only in onCreate, so coming back from adding income does not
        // refresh them.
        Intent intent = new Intent(this, ActivityAddIncome.class);
        startActivity(intent);
    }

    //initialize menu
    public void menu(View v) {
        // The popup anchors to the tapped view and reports clicks to onMenuItemClick below; the
        // listener is registered before show.
        PopupMenu popupMenu = new PopupMenu(this, v);
        //set listener for menu items
        popupMenu.setOnMenuItemClickListener(ActivitySelectedYear.this);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
    }

    //implement click on menu items
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Navigation items start a new activity without finishing this one, so it stays on the
        // back stack. True marks the click as handled; false leaves other items unhandled.
        switch (item.getItemId()) {
            case R.id.home:
                Intent intentMainActivity = new Intent(this, MainActivity.class);
                startActivity(intentMainActivity);
                return true;

            case R.id.editIncome:
                Intent intentActivityListDay = new Intent(this, ActivityListDay.class);
                startActivity(intentActivityListDay);
                return true;

            case R.id.selectMonth:
                Intent intentActivitySelectMonthList = new Intent(this, ActivitySelectMonthList.class);
                startActivity(intentActivitySelectMonthList);
                return true;

            case R.id.selectYear:
                Intent intentActivitySelectYearList = new Intent(this, ActivitySelectYearList.class);
                startActivity(intentActivitySelectYearList);
                return true;

            case R.id.shareApp:
                //share a link to the app
                Intent sendIntent = new Intent();
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // resource string followed by the store link.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getResources().getString(R.string.shareApp_text)
                        + " https://play.google.com/store/apps/details?id=com.brirara.calctaxiprofit");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            default:
                return false;
        }
    }

    //initialize animatedPieView
    private void animatedPieBar() {
        // Re-reads the four sums itself because onCreate closed its helper and cursors before
        // calling this.
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //get selected year
        String year = getIntent().getStringExtra("year");
        // Same "year" extra and same filter as onCreate, so the slices match the totals shown.
        String[] yearArgs = {String.valueOf(year)};

        Cursor cursorNetProfit = db.rawQuery("select sum(netprofit) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorOtherExpenses = db.rawQuery("select sum(otherexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorFuelExpenses = db.rawQuery("select sum(fuelexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);
        Cursor cursorCommissionExpenses = db.rawQuery("select sum(commissionexpenses) from profit where strftime('%Y', dateinseconds, 'unixepoch', 'localtime') = ?", yearArgs);

        cursorNetProfit.moveToFirst();
        cursorOtherExpenses.moveToFirst();
        cursorFuelExpenses.moveToFirst();
        cursorCommissionExpenses.moveToFirst();

        //data from the database
        double netProfit = cursorNetProfit.getDouble(0);
        double otherExpenses = cursorOtherExpenses.getDouble(0);
        double fuelExpenses = cursorFuelExpenses.getDouble(0);
        double commissionExpenses = cursorCommissionExpenses.getDouble(0);

        // Slices are added in the order net profit, other, fuel, commission, each with its own
        // colour resource.
        config.startAngle(90)
                .addData(new SimplePieInfo(netProfit, getResources().getColor(R.color.colorAnimatedPieBarProfit)))
                .addData(new SimplePieInfo(otherExpenses, getResources().getColor(R.color.colorAnimatedPieBarOtherExpenses)))
                .addData(new SimplePieInfo(fuelExpenses, getResources().getColor(R.color.colorAnimatedPieBarFuelExpenses)))
                .addData(new SimplePieInfo(commissionExpenses, getResources().getColor(R.color.colorAnimatedPieBarCommissionExpenses)))
                .splitAngle(1)
                .textSize(20)
                .canTouch(false)
                .animatePie(false);

        // The config is applied before start(). The sums were already copied into doubles, so
        // closing the cursors before start() loses nothing.
        animatedPieView.applyConfig(config);

        cursorNetProfit.close();
        cursorOtherExpenses.close();
        cursorFuelExpenses.close();
        cursorCommissionExpenses.close();
        dbHelper.close();

        animatedPieView.start();
    }
}
