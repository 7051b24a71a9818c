/*
 * Draws a red filled circle with a white count centered in it, redrawing when the count changes.
 */
package com.yf.qinkeshinoticer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形的数量角标
 */
public class DraggableFlagView extends View {

	private final Paint _bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int _count = 0;
	private boolean _bubbleEnable = true;

	public DraggableFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_bgPaint.setColor(Color.RED);
		_textPaint.setColor(Color.WHITE);
		_textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMainMsgCount(int count) {
		_count = count;
		// invalidate schedules onDraw so the new count shows; a count of 0 still draws "0".
		invalidate();
	}

	// 是否可拖动消除
	public void setBubbleEnable(boolean enable) {
		_bubbleEnable = enable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side and the text size equals it, e.g. a 40x40 view gets
		// radius 20 and text size 20.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, _bgPaint);
		_textPaint.setTextSize(radius);
		// The baseline sits a third of the radius below center, about 26.7 in that 40x40 example,
		// so the digits look vertically centered.
		canvas.drawText(String.valueOf(_count), getWidth() / 2f, getHeight() / 2f + radius / 3f, _textPaint);
	}
}
