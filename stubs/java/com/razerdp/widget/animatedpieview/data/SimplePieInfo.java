// Stand-in for the pie-chart library com.razerdp.widget.animatedpieview (not served by any registry here).
package com.razerdp.widget.animatedpieview.data;

/**
 * A slice given by a value and a colour only.
 */
public class SimplePieInfo implements IPieInfo {

    private final double value;
    private final int color;

    public SimplePieInfo(double value, int color) {
        this.value = value;
        this.color = color;
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public PieOption getPieOption() {
        return null;
    }
}
