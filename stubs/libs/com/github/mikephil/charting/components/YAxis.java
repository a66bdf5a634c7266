/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setSpaceTop(float percent) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }
}
