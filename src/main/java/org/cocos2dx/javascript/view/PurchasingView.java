/*
 * An overlay that shows a spinning image and swallows input. It inflates its layout on
 * construction and ties the spin to its visibility: becoming visible starts a fresh animation, and
 * any other visibility cancels it. Every touch it receives is consumed, so views below it get none
 * while it is shown.
 */
package org.cocos2dx.javascript.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.R;

public class PurchasingView extends FrameLayout {
    private View imageView;
    private ObjectAnimator animator = null;

    public PurchasingView(Context context) {
        super(context);

        init();
    }

    public PurchasingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PurchasingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void bindView() {
        inflate(getContext(), R.layout.purchasing_view, this);

        // imageView must be bound before startAnimation runs, since the animator targets it; init
        // calls bindView first for that reason.
        imageView = findViewById(R.id.purchasing_image);
    }

    private void init() {
        bindView();

        if (getVisibility() == VISIBLE)
            startAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch it receives, so nothing underneath responds while the overlay is
        // visible.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Attaching a visible view starts it again, so the running spin is stopped first.
        stopAnimation();
        // Turning linearly from 0 to 359 degrees in 3750 ms gives about 96 degrees per second.
        // Ending at 359 avoids drawing the 0/360 frame twice per loop.
        animator = ObjectAnimator
                .ofFloat(imageView, "rotation", 0, 359);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3750L);
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes the call from startAnimation a no-op on the first run.
            animator = null;
        }
    }
}
