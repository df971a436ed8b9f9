// Stand-in for the pie-chart library com.razerdp.widget.animatedpieview (not served by any registry here).
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for AnimatedPieView. Every setter returns the config so calls can be chained.
 * The pie animates by default; animatePie(false) makes start() draw it at once.
 */
public class AnimatedPieViewConfig {

    final List<IPieInfo> datas = new ArrayList<>();
    float startAngle;
    float splitAngle;
    float textSize;
    boolean canTouch;
    long duration = 1000;
    boolean animatePie = true;

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(IPieInfo info) {
        datas.add(info);
        return this;
    }

    public AnimatedPieViewConfig splitAngle(float splitAngle) {
        this.splitAngle = splitAngle;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public AnimatedPieViewConfig canTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatedPieViewConfig animatePie(boolean animatePie) {
        this.animatePie = animatePie;
        return this;
    }
}
