/*
 * Draws a crop frame centred in the view for one of five aspect ratios chosen through mClipSize.
 * Each onDraw works out the largest frame of that ratio that fits the view, outlines it in white,
 * and shades the four bands around it with the pop_background colour.
 */
package com.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.SolraLixApplication;
import com.solralix.live.R;

public class ClipView extends View{

	/**
	 * 1:1比例
	 */
	public static final int CLIP_PROPORTION_1_1 = 1;
	/**
	 * 2:3比例
	 */
	public static final int CLIP_PROPORTION_2_3 = 1 << 1;
	/**
	 * 3:2比例
	 */
	public static final int CLIP_PROPORTION_3_2 = 1 << 2;
	/**
	 * 3:4比例
	 */
	public static final int CLIP_PROPORTION_3_4 = 1 <<3;
	/**
	 * 4:3比例
	 */
	public static final int CLIP_PROPORTION_4_3 = 1<<4;
	
	/**
	 * Must be one of the CLIP_PROPORTION constants; any other value leaves proportion at 0.
	 */
	public int mClipSize = CLIP_PROPORTION_1_1;
	
	private Rect clipRect;

	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Paints are made again on every draw, which the annotation allows. No state is kept between
	 * draws except mClipSize.
	 */
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Paint framePaint = new Paint();
		framePaint.setColor(Color.WHITE);
		Paint shadePaint = new Paint();
		shadePaint.setColor(SolraLixApplication.res.getColor(R.color.pop_background));
		float proportion = 0.0f;
		// proportion is height divided by width of the frame; for example, 2:3 gives 1.5, so the
		// frame is taller than wide.
		switch (mClipSize) {
		case CLIP_PROPORTION_1_1:
			proportion = 1.0f;
			break;
		case CLIP_PROPORTION_2_3:
			proportion = 3.0f/2.0f;
			break;
		case CLIP_PROPORTION_3_2:
			proportion = 2.0f/3.0f;
			break;
		case CLIP_PROPORTION_3_4:
			proportion = 4.0f/3.0f;
			break;
		case CLIP_PROPORTION_4_3:
			proportion = 3.0f/4.0f;
			break;
		}
		int realW = width;
		// If a full-width frame would be taller than the view, the width shrinks so the height
		// fits, which works out to realW = height/proportion. For example, at 1:1 in a 1080x1920
		// view, 1080 is not above 1920, so the frame is 1080x1080.
		if (width*proportion>height) {
			realW = (int) (height/(width*proportion)*width);
		}
		int realH = (int) (realW*proportion);
		int l,t,r,b;
		// Centres the frame, moved one pixel up and left, and clamps it at 0. In the 1080x1920
		// example, l is -1 and becomes 0, while t is 840/2-1 = 419, giving b = 1499.
		l = (width-realW)/2-1;
		t = (height-realH)/2-1;
		if (l<0) {
			l = 0;
		}
		if (t<0) {
			t = 0;
		}
		r = realW+l;
		b = t+realH;
		// Keeps the right and bottom edges within the view. In the example, r is 1080 and stays
		// width.
		if (r>=width) {
			r = width;
		}
		if (b>=height) {
			b = height;
		}
		// The right edge is drawn at r-2 and the bottom at b-1, so that at full size both lines
		// fall inside the view's pixel range.
		canvas.drawLine(l, t, r, t, framePaint);
		canvas.drawLine(l, t, l, b-1, framePaint);
		canvas.drawLine(r-2, t, r-2, b-1, framePaint);
		canvas.drawLine(l, b-1, r, b-1, framePaint);
		
		// The shade rectangles cover the top, left, right and bottom bands outside the frame. The
		// frame interior is left unshaded.
		canvas.drawRect(0, 0, width, t, shadePaint);
		canvas.drawRect(0, t, l, b+1, shadePaint);
		canvas.drawRect(r-1, t, width, b+1, shadePaint);
		canvas.drawRect(0, b+1, width, height, shadePaint);
		
	}
	
}
