/*
 * Supplies one constant pie slice to the pie chart library, with an empty description, a value of
 * 0.5, colour 0 and no per-slice option.
 */
package com.brirara.calctaxiprofit;

import com.razerdp.widget.animatedpieview.data.IPieInfo;
import com.razerdp.widget.animatedpieview.data.PieOption;

public class AnimatedPie implements IPieInfo {

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public double getValue() {
                return 0.5;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public PieOption getPieOption() {
        return null;
    }
}
