package com.brirara.calctaxiprofit.listday;

/**
 * Row of the day list: the formatted date, the rounded net profit and the row's _id, all as
 * display strings.
 */
public class DataProviderListDay {
    private String date;
    private String netprofit;
    private String _id;

    public DataProviderListDay(String date, String netprofit, String _id) {
        this.date = date;
        this.netprofit = netprofit;
        this._id = _id;
    }

    String getDate() {
        return date;
    }

    String getNetprofit() {
        return netprofit;
    }

    String getId() {
        return _id;
    }

}
