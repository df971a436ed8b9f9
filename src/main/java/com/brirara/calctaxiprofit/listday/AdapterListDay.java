/*
 * Backs the day list. Each added DataProviderListDay goes both into ArrayAdapter's storage and
 * into the public list, and getCount and getItem answer from list alone. getView inflates
 * list_day_row only when no recycled row is offered. It keeps that row's three TextViews in a
 * LayoutListDayHandler stored as the view tag, then fills them from the item at that position.
 */
package com.brirara.calctaxiprofit.listday;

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
 * through add.
 */
public class AdapterListDay extends ArrayAdapter {

    /**
     * Source of the count and the items. It is changed only through add, so clearing or removing
     * through other ArrayAdapter methods would leave it as it was.
     */
    public List list = new ArrayList();

    AdapterListDay(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Object object) {
        // The super call keeps ArrayAdapter's storage and its change notification in step with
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
        LayoutListDayHandler layoutListDayHandler;
        // A null convertView means no row is offered for reuse. Otherwise the handler is read back
        // from the row's tag, and no views are looked up again.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.list_day_row, parent, false);
            layoutListDayHandler = new LayoutListDayHandler();
            layoutListDayHandler.DATE = row.findViewById(R.id.textViewDayDate);
            layoutListDayHandler.NETPROFIT = row.findViewById(R.id.textViewDayNetProfit);
            layoutListDayHandler.ID = row.findViewById(R.id.textViewId);
            row.setTag(layoutListDayHandler);
        } else {
            layoutListDayHandler = (LayoutListDayHandler) row.getTag();
        }

        // The cast requires every added item to be a DataProviderListDay. Any other type throws
        // ClassCastException here.
        DataProviderListDay dataProviderListDay = (DataProviderListDay) this.getItem(position);
        layoutListDayHandler.DATE.setText(dataProviderListDay.getDate());
        layoutListDayHandler.NETPROFIT.setText(dataProviderListDay.getNetprofit());
        // ActivityListDay reads the _id back from this (hidden) view when the row is tapped.
        layoutListDayHandler.ID.setText(dataProviderListDay.getId());

        return row;
    }

    /**
     * Holds the three views of one row and is stored as that row's tag.
     */
    public class LayoutListDayHandler{
        TextView DATE, NETPROFIT, ID;
    }

}
