/*
 * Holds one row of the year list: the year and its net profit, both as display strings.
 * ActivitySelectYearList builds one per listed year and reads getYear back when a row is tapped.
 */
package com.brirara.calctaxiprofit.selectyear;

public class DataProviderSelectYearList {
    private String year;
    private String yearNetProfit;

    public DataProviderSelectYearList(String year, String yearNetProfit) {
        this.year = year;
        this.yearNetProfit = yearNetProfit;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYearNetProfit() {
        return yearNetProfit;
    }

    public void setYearNetProfit(String yearNetProfit) {
        this.yearNetProfit = yearNetProfit;
    }

}
