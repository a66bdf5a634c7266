/*
 * A text view that draws its text in roboto_bold.ttf, which each of the three constructors loads
 * from the app's assets once the superclass is built.
 */
package com.solderel.app.calley.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoBold extends AppCompatTextView {

    public RobotoBold(Context context) {
        super(context);
        // Only this class uses the bold asset; the other custom widgets load the regular one.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "roboto_bold.ttf"));
    }

    public RobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(
                context.getAssets(),
                "roboto_bold.ttf"));
    }

    public RobotoBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(
                context.getAssets(),
                "roboto_bold.ttf"));
    }
}
