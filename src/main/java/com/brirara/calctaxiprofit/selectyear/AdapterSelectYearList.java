/*
 * Backs the year list in the same way as the day list adapter: add writes each item into both
 * ArrayAdapter's storage and the public list, and getCount and getItem read only list. getView
 * reuses an offered row through its LayoutListYearHandler tag, or inflates list_year_row and
 * caches its two TextViews. It then writes the year and that year's net profit strings into the
 * row.
 */
package com.brirara.calctaxiprofit.selectyear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirara.calctaxiprofit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list next to ArrayAdapter's storage, like AdapterSelectMonthList; rows go in
 * through add and are DataProviderSelectYearList.
 */
public class AdapterSelectYearList extends ArrayAdapter {

    /**
     * Holds the rows in the order added. Only add changes it, so other ArrayAdapter mutators do
     * not reach it.
     */
    public List list = new ArrayList();

    AdapterSelectYearList(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Object object) {
        // Calling super as well keeps ArrayAdapter's own storage filled and lets it notify the
        // list of the change.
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
        LayoutListYearHandler layoutListYearHandler;
        // Views are looked up only on first inflation. A recycled row brings its handler along as
        // the tag.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.list_year_row, parent, false);
            layoutListYearHandler = new LayoutListYearHandler();
            layoutListYearHandler.YEAR = row.findViewById(R.id.textViewYear);
            layoutListYearHandler.YEARNETPROFIT = row.findViewById(R.id.textViewYearNetProfit);
            row.setTag(layoutListYearHandler);
        } else {
            layoutListYearHandler = (LayoutListYearHandler) row.getTag();
        }

        // Every added item must be a DataProviderSelectYearList, or the cast throws
        // ClassCastException.
        DataProviderSelectYearList dataProviderSelectYearList = (DataProviderSelectYearList) this.getItem(position);
        layoutListYearHandler.YEAR.setText(dataProviderSelectYearList.getYear());
        layoutListYearHandler.YEARNETPROFIT.setText(dataProviderSelectYearList.getYearNetProfit());

        return row;
    }

    /**
     * Holds the two views of one row and is stored as that row's tag.
     */
    public class LayoutListYearHandler{
        TextView YEAR, YEARNETPROFIT;
    }

}
