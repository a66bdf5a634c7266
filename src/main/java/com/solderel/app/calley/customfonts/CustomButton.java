/*
 * A button with three constructors, matching the ones Android calls from code, from XML inflation
 * and from XML with a default style; each sets the regular Roboto face loaded from the app's
 * assets.
 */
package com.solderel.app.calley.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        // Builds a new Typeface from the asset for each instance.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf"));
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(
                context.getAssets(),
                "roboto_regular.ttf"));
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(
                context.getAssets(),
                "roboto_regular.ttf"));
    }
}
