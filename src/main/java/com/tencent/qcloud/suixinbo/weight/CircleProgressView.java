/*
 * Draws a round ring centred in the padded area, and over it an arc sized by progress against
 * maxProgress. The setters only store a value and call invalidate, so every change takes effect in
 * the next onDraw. Both counts start at 0, so only the ring shows until both are set positive.
 */
package com.tencent.qcloud.suixinbo.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring (the line colour) with an arc over it (the circle colour) that grows clockwise from the
 * top by progress / max of the full turn.
 */
public class CircleProgressView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int maxProgress;
    private int progress;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both paints get the same 3 dp stroke, so the arc lies exactly over the ring.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(stroke);
        linePaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps stretch each end of the arc by half the stroke width past the exact sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /** Colour of the full ring under the progress. */
    public void setSourceLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** Colour of the progress arc. */
    public void setSourceCirColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by half the stroke, so the stroke's outer edge meets the square's
        // edge instead of being clipped.
        float half = linePaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // An area no wider than the stroke leaves no room for a ring, so nothing is drawn.
        if (size <= 2 * half) {
            return;
        }
        // Centres the square in the padded area: a 200 x 100 view without padding gives size 100
        // and left 50.
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(arcBounds, linePaint);
        if (maxProgress > 0 && progress > 0) {
            // Progress above max is clamped to a full circle; 30 of 120 sweeps 90 degrees,
            // starting at -90 (the top) and going clockwise.
            float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
            canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);
        }
    }
}
