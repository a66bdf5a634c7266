/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class CombinedChart extends BarChart {
    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
