/*
 * Each addFavor call posts floatHeart to the main looper, which adds a heartSize square HeartView
 * child in a colour picked at random from HEART_COLORS. A three-second linear ValueAnimator then
 * moves the heart along a cubic Bézier curve, scaling it and fading it as it goes, and its end
 * listener removes the child. If the layout has no size yet, the heart is dropped rather than
 * queued. Several hearts can float at once, each driven by its own animator.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Area in which each like floats a heart from the bottom centre up to the top along a random
 * curve, fading out, after which the heart is removed.
 */
public class HeartLayout extends RelativeLayout {

    /**
     * Each heart's fill colour is one of these ARGB values, chosen by a uniform random index.
     */
    private static final int[] HEART_COLORS = {
            0xFFFF4F6E, 0xFFFF9F1C, 0xFF2EC4B6, 0xFF9B5DE5, 0xFFF15BB5, 0xFF00BBF9, 0xFFFEE440
    };
    /**
     * Time in milliseconds for a heart to go from start to end; alpha follows the same clock, so
     * it reaches 0 exactly when the heart reaches the top.
     */
    private static final long FLOAT_DURATION = 3000;

    /**
     * Bound to the main looper, so work posted by addFavor from a background thread still runs on
     * the UI thread, where views may be changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private int heartSize;

    public HeartLayout(Context context) {
        super(context);
        init();
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 32 dp to pixels, rounded to nearest: density 3 gives 96.5, stored as 96.
        heartSize = (int) (32 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds one floating heart. May be called from any thread.
     */
    public void addFavor() {
        // The post also delays a call made on the main thread to a later loop turn, so the heart
        // appears after the current work finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                floatHeart();
            }
        });
    }

    private void floatHeart() {
        final int width = getWidth();
        final int height = getHeight();
        // Before the first layout both sizes are 0; such a like is lost, not deferred.
        if (width <= 0 || height <= 0) {
            return;
        }
        final HeartView heart = new HeartView(getContext(), HEART_COLORS[random.nextInt(HEART_COLORS.length)]);
        // The child sits at the layout's top-left; all positioning below is done through
        // translation, not layout rules.
        addView(heart, new LayoutParams(heartSize, heartSize));

        // Cubic curve from the bottom centre to a random point along the top.
        final float x0 = (width - heartSize) / 2f;
        final float y0 = height - heartSize;
        // Control x values stay in the range [0, width - heartSize), and y1 lies at 50 to 80 % and
        // y2 at 10 to 40 % of the height, so the curve bends sideways at random as it climbs.
        final float x1 = random.nextFloat() * (width - heartSize);
        final float y1 = height * (0.5f + random.nextFloat() * 0.3f);
        final float x2 = random.nextFloat() * (width - heartSize);
        final float y2 = height * (0.1f + random.nextFloat() * 0.3f);
        final float x3 = random.nextFloat() * (width - heartSize);
        final float y3 = 0;
        // Setting the start before the animator runs keeps the first drawn frame from showing the
        // heart at the top-left corner.
        heart.setTranslationX(x0);
        heart.setTranslationY(y0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLOAT_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // These are the cubic Bernstein weights, which sum to 1: at t = 0 the point is
                // (x0, y0), at t = 1 it is (x3, y3), and at t = 0.5 the weights are 0.125, 0.375,
                // 0.375, 0.125.
                float a = u * u * u;
                float b = 3 * u * u * t;
                float c = 3 * u * t * t;
                float d = t * t * t;
                heart.setTranslationX(a * x0 + b * x1 + c * x2 + d * x3);
                heart.setTranslationY(a * y0 + b * y1 + c * y2 + d * y3);
                // Pops in during the first tenth, then fades out.
                float scale = t < 0.1f ? 0.3f + 7f * t : 1f;
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                // Alpha equals 1 - t, so halfway up the heart is half transparent; the scale above
                // runs from 0.3 at t = 0 to 1.0 at t = 0.1.
                heart.setAlpha(u);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished heart keeps the children from piling up as likes keep
                // arriving.
                removeView(heart);
            }
        });
        animator.start();
    }

    /**
     * A filled heart with a thin white outline, drawn to the view's size.
     */
    private static class HeartView extends View {

        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The path is fitted to the shorter side and inset by the stroke width m on every
            // edge, so the outline is not clipped; s = 96 and m = 6 give size 84.
            float s = Math.min(w, h);
            float m = strokePaint.getStrokeWidth();
            float size = s - 2 * m;
            path.reset();
            // The two cubics run from the top notch down to the tip and back up, with control
            // points mirrored about x = 0.5, so the two lobes match.
            path.moveTo(m + size * 0.5f, m + size * 0.28f);
            path.cubicTo(m + size * 0.25f, m - size * 0.05f, m - size * 0.2f, m + size * 0.3f, m + size * 0.5f, m + size * 0.95f);
            path.cubicTo(m + size * 1.2f, m + size * 0.3f, m + size * 0.75f, m - size * 0.05f, m + size * 0.5f, m + size * 0.28f);
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The fill is drawn first, so the white outline lies on top of it.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
    }
}
