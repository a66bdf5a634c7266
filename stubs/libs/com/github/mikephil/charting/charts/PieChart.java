/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Draws one slice for each entry, in its data set's colours; a ring when the hole is on. */
public class PieChart extends Chart<PieData> {
    private final Legend legend = new Legend();
    private boolean drawHole;
    private float holeRadius = 50f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void highlightValues(Object[] highlights) {
    }

    public void setUsePercentValues(boolean percent) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * Redraws at once, unlike the library, which animates the slices growing over the given
     * duration.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntries().size(); i++) total += set.getEntries().get(i).getValue();
        if (total <= 0) return;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float ring = drawHole ? r * (1 - holeRadius / 100f) : r;
        float inset = ring / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        // The first slice starts at 0 degrees, on the right side, whatever setRotationAngle was
        // given; the library starts at its rotation angle, 270 by default.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, start = 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = 360f * set.getEntries().get(i).getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(cx - r + inset, cy - r + inset, cx + r - inset, cy + r - inset, start, sweep, false, paint);
            start += sweep;
        }
    }
}
