/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry {
    private final float value;

    public PieEntry(float value, Drawable icon) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
