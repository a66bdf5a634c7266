/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws one group for each x, with a bar of each data set side by side in its colour. */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
    }

    /**
     * Only redraws: the library shifts each entry's x to group the sets, but this stub places bars
     * by index in onDraw and ignores all three arguments.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) return;
        int sets = data.getDataSets().size(), groups = data.getDataSets().get(0).getEntries().size();
        float max = 0;
        for (IBarDataSet set : data.getDataSets()) for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        if (groups == 0 || max <= 0) return;
        float groupWidth = getWidth() / (float) groups, barWidth = groupWidth / (sets + 1);
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < sets; k++) {
            IBarDataSet set = data.getDataSets().get(k);
            paint.setColor(set.getColor(0));
            for (int i = 0; i < set.getEntries().size(); i++) {
                float left = i * groupWidth + barWidth / 2 + k * barWidth;
                // Bars scale to the largest y, not to the axis range the library uses.
                float top = getHeight() * (1 - set.getEntries().get(i).getY() / max);
                canvas.drawRect(left, top, left + barWidth, getHeight(), paint);
            }
        }
    }
}
