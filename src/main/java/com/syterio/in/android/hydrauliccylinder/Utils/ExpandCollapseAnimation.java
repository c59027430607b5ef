package com.syterio.in.android.hydrauliccylinder.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a view from height 0 to its content height (type 0) or closes it to height 0 and GONE
 * (type 1). Callers install their own AnimationListener, so the final state is set here, at the
 * last frame, and not in a listener.
 */
public class ExpandCollapseAnimation extends Animation {
    private final View mAnimatedView;
    private final int mType;
    private final int mEndHeight;

    public ExpandCollapseAnimation(View view, int duration, int type, Context context) {
        setDuration(duration);
        mAnimatedView = view;
        mType = type;
        // The content height is measured against the screen width, since the view may be GONE and
        // have no size of its own yet.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mEndHeight = view.getMeasuredHeight();
        if (type == 0) {
            // An animation on a GONE view never runs, so the view is shown at height 0 first.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mAnimatedView.getLayoutParams();
        if (interpolatedTime < 1.0f) {
            float openFraction = mType == 0 ? interpolatedTime : 1.0f - interpolatedTime;
            params.height = (int) (mEndHeight * openFraction);
        } else if (mType == 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 0;
            mAnimatedView.setVisibility(View.GONE);
        }
        mAnimatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
