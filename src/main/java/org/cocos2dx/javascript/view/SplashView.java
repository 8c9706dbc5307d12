/*
 * A splash overlay with a spinning loading icon that blocks touches until it is hidden. The spin
 * follows visibility: becoming visible restarts it, and any other visibility cancels it. hide
 * stops blocking touches at once, fades the view out over 300 ms, and then runs the caller's
 * action, which Platform uses to make the view gone and clear its children.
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
import android.widget.ImageView;

import org.cocos2dx.javascript.R;

public class SplashView extends FrameLayout {
    private ImageView iconLoading = null;
    private ObjectAnimator animator = null;
    /**
     * True from construction; only hide clears it, and nothing sets it back.
     */
    private boolean blockingTouchEvent = true;

    public SplashView(Context context) {
        super(context);

        init();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void bindView() {
        inflate(getContext(), R.layout.splash_view, this);

        iconLoading = findViewById(R.id.icon_loading);
    }

    private void init() {
        bindView();

        // Covers a view that is created visible; onVisibilityChanged restarts the spin on later
        // changes.
        if (getVisibility() == VISIBLE)
            startAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches so they don't reach the views below until hidden.
        return blockingTouchEvent;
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
        // Turns from 0 to 359 degrees every 3750 ms and loops forever, at about 96 degrees per
        // second.
        animator = ObjectAnimator
                .ofFloat(iconLoading, "rotation", 0, 359);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3750L);
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void hide(Runnable andThen) {
        // Cleared before the fade starts, so touches pass through during the 300 ms fade-out and
        // not only after it.
        blockingTouchEvent = false;
        // The property animator starts on its own, so no start call is needed. Alpha is never
        // reset, so a hidden view stays transparent.
        animate().alpha(0f).setDuration(300).withEndAction(andThen);
    }
}
