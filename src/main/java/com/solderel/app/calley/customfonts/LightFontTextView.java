/*
 * A text view that uses roboto_regular.ttf from the app's assets; each constructor calls super
 * first, so the view exists before setTypeface replaces its face.
 */
package com.solderel.app.calley.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LightFontTextView extends AppCompatTextView {

    public LightFontTextView(Context context) {
        super(context);
        // Uses the same asset as LightFontEditText and CustomButton; the three classes differ only
        // in the widget they extend.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf"));
    }

    public LightFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(
                context.getAssets(),
                "roboto_regular.ttf"));
    }

    public LightFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(
                context.getAssets(),
                "roboto_regular.ttf"));
    }
}
