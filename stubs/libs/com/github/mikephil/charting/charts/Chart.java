/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;

/** A view that keeps its data and draws it plainly: no labels, animation or gestures. */
public abstract class Chart<T> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;
    private final ComponentBase description = new ComponentBase();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }
}
