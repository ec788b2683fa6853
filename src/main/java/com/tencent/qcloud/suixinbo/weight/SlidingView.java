/*
 * onInterceptTouchEvent watches touches without taking them until checkDragStart sees a move that
 * qualifies; after that the gesture comes to onTouchEvent. There the finger's movement shifts
 * offset, clamped to [0, width], and setOffset applies it as translationX to every child. On
 * release, settle animates offset to 0 or to the width, and only when that animation finishes does
 * setContentVisible commit the new state and tell the listener. contentVisible is the settled
 * state, while offset is the current position.
 */
package com.tencent.qcloud.suixinbo.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the live overlay. Swiping right slides the overlay out of the screen ("clean screen"),
 * swiping left brings it back. Vertical moves and taps go to the children as usual. The listener
 * hears each change of the overlay's visibility.
 */
public class SlidingView extends FrameLayout {

    /**
     * Called only when the settled state really changes, not when the overlay springs back.
     */
    public interface SlidingStatueChange {
        void slidingStatue(boolean isVisible);
    }

    /**
     * Milliseconds the settle animation takes.
     */
    private static final long SETTLE_DURATION = 250;

    private SlidingStatueChange statueListener;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * The offset when the drag began; during the drag the position is this value plus the finger's
     * distance from downX.
     */
    private float dragStartOffset;
    private boolean dragging;
    private float offset;
    /**
     * The overlay starts shown, at offset 0.
     */
    private boolean contentVisible = true;
    private ValueAnimator settleAnimator;

    public SlidingView(Context context) {
        super(context);
        init(context);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingStatueListener(SlidingStatueChange listener) {
        this.statueListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded but the event is not taken, so children still get
                // their taps.
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A released gesture that never became a drag needs no settling, so the flag is
                // simply reset.
                dragging = false;
                return false;
            default:
                // Other actions, such as extra pointers, are taken only while a drag is in
                // progress.
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    // With width 1000, starting at offset 0, a finger 300 px right of downX gives
                    // offset 300; a drag past the left edge stays at 0.
                    setOffset(Math.max(0, Math.min(getWidth(), dragStartOffset + ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A touch that never started a drag leaves offset untouched.
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    /**
     * A drag starts on a mostly horizontal move past the touch slop, rightwards while the overlay
     * is shown and leftwards while it is hidden.
     */
    private boolean checkDragStart(MotionEvent ev) {
        if (!dragging) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Direction matters: a shown overlay can only be pushed right and a hidden one only
            // pulled left.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (contentVisible ? dx > 0 : dx < 0)) {
                dragging = true;
                // Cancelling a running settle lets the finger take over at once; the canceled flag
                // in settle keeps that animation from committing its state.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                dragStartOffset = offset;
                // Continue from here without a jump of the slop distance.
                downX = ev.getX();
                if (getParent() != null) {
                    // Stops parents such as scrolling containers from taking the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging;
    }

    /**
     * Past a quarter of the width the overlay goes to the other state, otherwise it springs back.
     */
    private void settle() {
        int width = getWidth();
        final boolean visible;
        if (contentVisible) {
            // With width 1000, a shown overlay released at 260 hides (260 ≥ 250), and a hidden one
            // released at 800 stays hidden (800 ≥ 750), so in each state a drag of more than a
            // quarter changes it.
            visible = offset < width / 4f;
        } else {
            visible = offset < width * 3 / 4f;
        }
        // Starting from the current offset avoids a jump at release.
        settleAnimator = ValueAnimator.ofFloat(offset, visible ? 0 : width);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this flag is
            // what stops a cancelled settle from changing the state.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setContentVisible(visible);
                }
            }
        });
        settleAnimator.start();
    }

    private void setContentVisible(boolean visible) {
        // The listener is called only on a real change.
        if (contentVisible != visible) {
            contentVisible = visible;
            if (statueListener != null) {
                statueListener.slidingStatue(visible);
            }
        }
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Translation moves the children without a new layout, and touch hit-testing follows
            // it.
            getChildAt(i).setTranslationX(offset);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps a hidden overlay fully off-screen at the new width, and a shown one in place.
        setOffset(contentVisible ? 0 : w);
    }
}
