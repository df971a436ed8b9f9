/*
 * Supplies the rows of the month picker. Each added item is kept in the public list field as well
 * as in the base ArrayAdapter, and getCount and getItem read only that list. getView reuses
 * recycled row views through a holder kept in the view tag. It fills in the month name, year and
 * net-profit text of the item at each position.
 */
package com.brirara.calctaxiprofit.selectmonth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirara.calctaxiprofit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterSelectMonthList extends ArrayAdapter {

    /**
     * Backing store for getCount and getItem. Items reach it only through add(Object), so rows
     * appear in the order add was called.
     */
    public List list = new ArrayList();

    AdapterSelectMonthList(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Object object) {
        // The base add runs first so the base adapter updates too; the row count still comes from
        // list.
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutListMonthHandler layoutListMonthHandler;
        // A row is inflated only when there is no recycled view to reuse. Its three TextViews are
        // stored in a holder, so later reuse skips findViewById.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.list_month_row, parent, false);
            layoutListMonthHandler = new LayoutListMonthHandler();
            layoutListMonthHandler.MONTH = row.findViewById(R.id.textViewMonth);
            layoutListMonthHandler.YEAR = row.findViewById(R.id.textViewYear);
            layoutListMonthHandler.MONTHNETPROFIT = row.findViewById(R.id.textViewMonthNetProfit);
            row.setTag(layoutListMonthHandler);
        } else {
            layoutListMonthHandler = (LayoutListMonthHandler) row.getTag();
        }

        // Rebuilt on every call. Its keys are the two-digit month strings the list screen stores,
        // and a key outside "01" to "12" would set the month text to null.
        HashMap<String, String> hashMapMonth = new HashMap<String, String>();
        hashMapMonth.put("01", getContext().getResources().getString(R.string.month_jan));
        hashMapMonth.put("02", getContext().getResources().getString(R.string.month_feb));
        hashMapMonth.put("03", getContext().getResources().getString(R.string.month_mar));
        hashMapMonth.put("04", getContext().getResources().getString(R.string.month_apr));
        hashMapMonth.put("05", getContext().getResources().getString(R.string.month_may));
        hashMapMonth.put("06", getContext().getResources().getString(R.string.month_jun));
        hashMapMonth.put("07", getContext().getResources().getString(R.string.month_jul));
        hashMapMonth.put("08", getContext().getResources().getString(R.string.month_aug));
        hashMapMonth.put("09", getContext().getResources().getString(R.string.month_sep));
        hashMapMonth.put("10", getContext().getResources().getString(R.string.month_oct));
        hashMapMonth.put("11", getContext().getResources().getString(R.string.month_nov));
        hashMapMonth.put("12", getContext().getResources().getString(R.string.month_dec));

        DataProviderSelectMonthList dataProviderSelectMonthList = (DataProviderSelectMonthList) this.getItem(position);
        // getItem reads list at this position, so the item type must be
        // DataProviderSelectMonthList or the cast fails.
        layoutListMonthHandler.MONTH.setText(hashMapMonth.get(dataProviderSelectMonthList.getMonth()));
        layoutListMonthHandler.YEAR.setText(dataProviderSelectMonthList.getYear());
        layoutListMonthHandler.MONTHNETPROFIT.setText(dataProviderSelectMonthList.getMonthNetProfit());

        return row;
    }

    /**
     * Holds one row's three TextViews and is attached to the row with setTag.
     */
    public class LayoutListMonthHandler{
        TextView MONTH, YEAR, MONTHNETPROFIT;
    }

}
