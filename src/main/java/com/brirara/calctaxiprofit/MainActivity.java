/*
 * Runs the app's entry screen: a ViewPager whose adapter builds one result fragment per position
 * and titles each page from PAGE_TITLES, plus two click handlers for the layout. addIncome opens
 * the entry form. menu inflates a popup whose item taps come back to onMenuItemClick, which starts
 * the day list, the month list, the year list, a new copy of this screen or a plain-text
 * ACTION_SEND intent. The adapter's three methods must stay in step: getCount and getPageTitle
 * read PAGE_TITLES, while getItem hard-codes the same five positions.
 */
package com.brirara.calctaxiprofit;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirara.calctaxiprofit.addincome.ActivityAddIncome;
import com.brirara.calctaxiprofit.listday.ActivityListDay;
import com.brirara.calctaxiprofit.selectmonth.ActivitySelectMonthList;
import com.brirara.calctaxiprofit.selectyear.ActivitySelectYearList;

/**
 * Main screen: the five result pages in a ViewPager, an add-income button and the popup menu.
 */
public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    // Page titles, in the same order as the fragments in getItem.
    private static final int[] PAGE_TITLES = {
            R.string.page_current_result,
            R.string.page_current_month_result,
            R.string.page_last_result,
            R.string.page_best_result,
            R.string.page_total_result};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // Only the page on screen is resumed, so each fragment reads the database when it is shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 3 map to fixed fragments, and the default branch serves position
                // 4, the last of the five titles. Adding a page means adding both a title and a
                // case, or the new title would show the total page.
                switch (position) {
                    case 0:
                        return new FragmentCurrentResult();
                    case 1:
                        return new FragmentCurrentMonthResult();
                    case 2:
                        return new FragmentLastResult();
                    case 3:
                        return new FragmentBestResult();
                    default:
                        return new FragmentTotalResult();
                }
            }

            @Override
            public int getCount() {
                // The page count comes from the titles array, so getItem and getPageTitle are only
                // asked for indexes 0 to 4.
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
    }

    /**
     * The View parameter is the signature a layout onClick attribute needs. Here it is ignored.
     */
    public void addIncome(View v) {
        Intent intent = new Intent(this, ActivityAddIncome.class);
        startActivity(intent);
    }

    public void menu(View v) {
        // The popup is anchored to the view that was tapped.
        PopupMenu popupMenu = new PopupMenu(this, v);
        // The activity itself receives item taps through onMenuItemClick.
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            // Starts another MainActivity with no intent flags, so it opens above this one in the
            // back stack.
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
                Intent shareApp = new Intent();
                shareApp.setAction(Intent.ACTION_SEND);
                // The shared text is the localized share string, then a space and a fixed link.
                shareApp.putExtra(Intent.EXTRA_TEXT, this.getApplicationContext().getResources().getString(R.string.shareApp_text) + " https://play.google.com/store/apps/details?id=com.brirara.calctaxiprofit");
                shareApp.setType("text/plain");
                startActivity(shareApp);
                return true;
            // Returning false reports the item as not handled.
            default:
                return false;
        }
    }

}
