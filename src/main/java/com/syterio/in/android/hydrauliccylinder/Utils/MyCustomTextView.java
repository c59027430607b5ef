package com.syterio.in.android.hydrauliccylinder.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows the app's font, fonts/librefranklin_regular.ttf from the assets.
 */
public class MyCustomTextView extends AppCompatTextView {
    private static Typeface appTypeface;

    public MyCustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The font is read from the assets once and shared by every instance.
        if (appTypeface == null) {
            appTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/librefranklin_regular.ttf");
        }
        setTypeface(appTypeface);
    }
}
