/*
 * A RelativeLayout that sets its own background on every draw. It uses the colour from setColor,
 * or falls back to the SkinSp red, green and blue values when none was set.
 */
package com.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.entity.SkinSp;

public class TitleStyleView extends RelativeLayout {

	/**
	 * -1 means no colour was chosen. Since Color.WHITE is also -1 (0xFFFFFFFF),
	 * setColor(Color.WHITE) gives the skin colour.
	 */
	private  int color = -1;
	public TitleStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Layouts skip onDraw by default. This enables it so the background logic runs.
		setWillNotDraw(false);
	}

	public TitleStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public TitleStyleView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public void setColor(int color){
		this.color = color;
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(color != -1){
			setBackgroundColor(color);
		}else {
			setBackgroundColor(Color.rgb(SkinSp.SKIN_RED, SkinSp.SKIN_GREEN, SkinSp.SKIN_BLUE));
		}
	}

	
	
}
