/*
 * Holds one row of the month list: the month, its year and that month's net profit, all as display
 * strings. The getters are package-private, so only code in this package can read them, while the
 * setters are public.
 */
package com.brirara.calctaxiprofit.selectmonth;

public class DataProviderSelectMonthList {
    private String month;
    private String year;
    private String monthNetProfit;

    public DataProviderSelectMonthList(String month, String year, String monthNetProfit) {
        this.month = month;
        this.year = year;
        this.monthNetProfit = monthNetProfit;
    }

    String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    String getYear() {
        return year;
    }

    public void setYear(String year ) {
        this.year = year;
    }

    String getMonthNetProfit() {
        return monthNetProfit;
    }

    public void setMonthNetProfit(String monthNetProfit) {
        this.monthNetProfit = monthNetProfit;
    }

}
