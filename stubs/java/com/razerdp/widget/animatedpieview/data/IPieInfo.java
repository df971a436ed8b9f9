// Stand-in for the pie-chart library com.razerdp.widget.animatedpieview (not served by any registry here).
package com.razerdp.widget.animatedpieview.data;

/**
 * One slice of the pie: its value, colour, description and options.
 */
public interface IPieInfo {

    String getDesc();

    double getValue();

    int getColor();

    PieOption getPieOption();
}
