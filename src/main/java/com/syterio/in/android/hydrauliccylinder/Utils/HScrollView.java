/*
 * A ScrollView that holds focus still during a fling. fling raises a flag for the length of its
 * super call, and both focus overrides check that flag.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class HScrollView extends ScrollView {

    private boolean mBlockRequestFocusOnFling = false;

    public HScrollView(Context context) {
        super(context);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ArrayList<View> getFocusables(int direction) {
        // While the flag is up, no children are reported as focusable.
        if (mBlockRequestFocusOnFling) {
            return new ArrayList<View>();
        }
        return super.getFocusables(direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // A child's focus request that arrives mid-fling is dropped, so the view does not scroll
        // to that child.
        if (!mBlockRequestFocusOnFling) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    public void fling(int velocityY) {
        mBlockRequestFocusOnFling = true;
        super.fling(velocityY);
        // The flag is cleared right away, so focus works normally once the fling has started.
        mBlockRequestFocusOnFling = false;
    }
}
