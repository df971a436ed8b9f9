// Stand-in for the pie-chart library com.razerdp.widget.animatedpieview (not served by any registry here).
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

/**
 * Draws the slices of the applied config as a pie. Each slice's share of the circle (less the
 * gaps) is its value over the total of the values; negative values count as zero. The first
 * slice begins at the start angle and each follows the previous, with splitAngle degrees
 * between neighbours. Nothing is shown until start().
 */
public class AnimatedPieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config;
    private ValueAnimator animator;
    // Part of the circle shown so far, from 0 (nothing) to 1 (whole pie).
    private float progress;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    /**
     * Shows the pie: sweeps it in over the config's duration, or draws it at once when
     * animatePie is false.
     */
    public void start() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (config != null && config.animatePie) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(config.duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            progress = 0f;
            animator.start();
        } else {
            progress = 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || progress <= 0f) {
            return;
        }

        double total = 0;
        int count = 0;
        for (IPieInfo info : config.datas) {
            double value = Math.max(0, info.getValue());
            total += value;
            if (value > 0) {
                count++;
            }
        }
        if (total <= 0) {
            return;
        }

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        oval.set(left + (width - diameter) / 2, top + (height - diameter) / 2,
                left + (width + diameter) / 2, top + (height + diameter) / 2);

        // A lone slice has no neighbours, so it gets no gap.
        float split = count > 1 ? config.splitAngle : 0f;
        float available = Math.max(0f, 360f - split * count);
        float shown = 360f * progress;
        float offset = 0f;
        for (IPieInfo info : config.datas) {
            double value = Math.max(0, info.getValue());
            if (value <= 0) {
                continue;
            }
            float sweep = (float) (available * value / total);
            float visible = Math.min(sweep, shown - offset);
            if (visible > 0) {
                paint.setColor(info.getColor());
                canvas.drawArc(oval, config.startAngle + offset, visible, true, paint);
            }
            offset += sweep + split;
        }
    }
}
