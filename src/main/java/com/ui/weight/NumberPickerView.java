/*
 * scrollOffset is the one position state. Finger drags change it directly, flings and snaps run
 * through the Scroller, whose position computeScroll copies into it each frame, and onDraw paints
 * rows from it. Movement ends in snapToNearest, which glides to the nearest row and then calls
 * settle to turn the offset into value. Whenever the size changes, the offset is rebuilt from
 * value.
 */
package com.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.solralix.live.R;

/**
 * Vertical wheel of whole numbers drawn on a Canvas. Five rows are visible and the middle row is
 * the selected value. Dragging or flinging moves the wheel; when it comes to rest on a new value
 * after a user gesture, the listener gets the old value and the new one (an Integer).
 * smoothScrollToValue moves the wheel without calling the listener.
 * <p>
 * The range follows the view id: information_age_pc 10-80 (starts at 25),
 * information_height_pc 100-230 cm (starts at 175), information_weight_pc 30-150 kg (starts at
 * 60); any other id gives 0-100.
 */
public class NumberPickerView extends View {

    public interface OnValueChanged {
        void onValueChanged(int oldVal, Object newVal);
    }

    private static final int VISIBLE_COUNT = 5;
    /**
     * Milliseconds for the short glide onto the nearest row after a drag or fling;
     * smoothScrollToValue uses the longer SCROLL_TO_DURATION.
     */
    private static final int SNAP_DURATION = 200;
    private static final int SCROLL_TO_DURATION = 400;

    private int minValue;
    private int maxValue;
    private int value;

    /** Distance in pixels from the first value's row to the row now in the middle. */
    private float scrollOffset;
    private int itemHeight;

    private Paint textPaint;
    private Paint linePaint;
    private int colorSelected = 0xFFFFFFFF;
    private int colorNormal = 0xFFCCCCCC;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** True while the current movement comes from the user's finger, so its result is reported. */
    private boolean userScroll;

    private OnValueChanged listener;

    public NumberPickerView(Context context) {
        super(context);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The superclass constructor has already read android:id from the layout; a view built with
     * the one-argument constructor has no id yet and gets 0-100.
     */
    private void init(Context context) {
        int id = getId();
        if (id == R.id.information_age_pc) {
            minValue = 10;
            maxValue = 80;
            value = 25;
        } else if (id == R.id.information_height_pc) {
            minValue = 100;
            maxValue = 230;
            value = 175;
        } else if (id == R.id.information_weight_pc) {
            minValue = 30;
            maxValue = 150;
            value = 60;
        } else {
            minValue = 0;
            maxValue = 100;
            value = 0;
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, dp(1)));

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setListener(OnValueChanged listener) {
        this.listener = listener;
    }

    /**
     * Scrolls so that the given value (clamped to the range) is selected. Before the view has a
     * size the value is simply taken and shown once it is laid out.
     */
    public void smoothScrollToValue(int target) {
        // Example: on the weight picker a target of 200 becomes 150.
        target = Math.max(minValue, Math.min(maxValue, target));
        // Cleared so that settle, reached when this scroll ends, does not call the listener.
        userScroll = false;
        if (itemHeight <= 0) {
            value = target;
            return;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        int from = Math.round(scrollOffset);
        // Offsets are absolute: with rows of 80 px on the weight picker, moving from 60 to 70
        // scrolls from 2400 to 3200 over 400 ms.
        int to = (target - minValue) * itemHeight;
        scroller.startScroll(0, from, 0, to - from, SCROLL_TO_DURATION);
        invalidate();
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int maxOffset() {
        return (maxValue - minValue) * itemHeight;
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) dp(80);
        // Five rows of 40 dp each; at density 2 this is 400 px, which onSizeChanged turns into
        // rows 80 px high.
        int defaultHeight = (int) dp(40) * VISIBLE_COUNT;
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int oldItemHeight = itemHeight;
        if (!scroller.isFinished()) {
            // A scroll in progress is cut short: its target row becomes the value.
            if (oldItemHeight > 0) {
                int index = Math.round(scroller.getFinalY() / (float) oldItemHeight);
                value = minValue + Math.max(0, Math.min(maxValue - minValue, index));
            }
            scroller.forceFinished(true);
        }
        // At least 1 so that the divisions by itemHeight never divide by zero. The offset is
        // rebuilt from value because the old offset was measured in old row heights. Example: a
        // height of 400 gives 80, and the height picker at 175 gets offset (175 - 100) * 80 =
        // 6000.
        itemHeight = Math.max(1, h / VISIBLE_COUNT);
        scrollOffset = (value - minValue) * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Text follows the row height but is capped at 24 dp: rows of 80 px at density 2 give 48
        // px for the middle row and 33.6 px for the others.
        float selectedSize = Math.min(itemHeight * 0.6f, dp(24));
        float normalSize = selectedSize * 0.7f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int centerIndex = Math.round(scrollOffset / itemHeight);
        // Draws one more row than the two visible on each side, seven in all, so a row sliding in
        // at the edge is painted during a scroll.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = centerIndex - half; i <= centerIndex + half; i++) {
            if (i < 0 || i > maxValue - minValue) {
                continue;
            }
            // Row i sits i rows below the first value; subtracting scrollOffset brings the row at
            // scrollOffset / itemHeight to the middle.
            float itemCenter = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            float nearness = Math.max(0f, 1f - distance);
            textPaint.setTextSize(normalSize + (selectedSize - normalSize) * nearness);
            textPaint.setColor(distance < 0.5f ? colorSelected : colorNormal);
            // Rows fade with distance but stay at or above 60% alpha: one row away gives 1 - 1/3,
            // about 170 of 255, and two rows away is held at 0.6, which is 153.
            float fade = Math.max(0.6f, 1f - distance / half);
            textPaint.setAlpha((int) (255 * fade));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(minValue + i), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                downY = y;
                lastY = y;
                dragging = false;
                userScroll = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // lastY restarts where the slop was crossed, so the slop distance does not
                    // make the wheel jump.
                    lastY = y;
                }
                if (dragging) {
                    // A finger moving up makes y smaller and the offset larger, which brings
                    // larger numbers to the middle.
                    scrollOffset = clampOffset(scrollOffset + (lastY - y));
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocityY) > minFlingVelocity) {
                    // The velocity is negated for the same reason as in dragging. The fling limits
                    // keep its end between offset 0 and the last row, and computeScroll snaps when
                    // it stops.
                    scroller.fling(0, Math.round(scrollOffset), 0, (int) -velocityY, 0, 0, 0, maxOffset());
                    invalidate();
                } else {
                    // A tap on a wheel at rest leaves the offset on its row, so settle runs at
                    // once and reports nothing because the value is unchanged.
                    snapToNearest();
                }
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                snapToNearest();
                return true;
            default:
                return true;
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    private void scrollToOffset(int target, int duration) {
        int from = Math.round(scrollOffset);
        if (from == target) {
            scrollOffset = target;
            // Already on the row, so no animation is started and the value is taken now.
            settle();
            return;
        }
        scroller.startScroll(0, from, 0, target - from, duration);
        invalidate();
    }

    private void snapToNearest() {
        // Example: rows of 80 px and offset 6030 give index round(75.375) = 75, so the wheel
        // glides back 30 px to 6000.
        int index = Math.round(scrollOffset / itemHeight);
        index = Math.max(0, Math.min(maxValue - minValue, index));
        scrollToOffset(index * itemHeight, SNAP_DURATION);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true once more on the frame that ends the scroll, so the
        // snap below runs once per animation. When the Scroller stopped on a row, snapToNearest
        // finds no distance and settles.
        if (scroller.computeScrollOffset()) {
            scrollOffset = clampOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                snapToNearest();
            }
            invalidate();
        }
    }

    /** The wheel is at rest on a row: that row becomes the value. */
    private void settle() {
        int index = Math.round(scrollOffset / itemHeight);
        int newValue = minValue + Math.max(0, Math.min(maxValue - minValue, index));
        int oldValue = value;
        value = newValue;
        // The flag is read and cleared before the listener runs, so a smoothScrollToValue started
        // from the listener is not reported as a user change.
        boolean report = userScroll;
        userScroll = false;
        invalidate();
        if (report && oldValue != newValue && listener != null) {
            listener.onValueChanged(oldValue, Integer.valueOf(newValue));
        }
    }
}
