/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    public float axisMinimum, axisMaximum = Float.NaN;

    public void setDrawGridLines(boolean draw) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
