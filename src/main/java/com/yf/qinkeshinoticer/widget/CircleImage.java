/*
 * An ImageView that clips its drawing to a circle centered in the view.
 */
package com.yf.qinkeshinoticer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片裁成圆形显示
 */
public class CircleImage extends ImageView {

	/**
	 * Reused on every draw so no path is allocated per frame.
	 */
	private final Path _clipPath = new Path();

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		_clipPath.reset();
		// The radius is half the shorter side, so a 100x60 view shows a circle 60 wide centered at
		// (50,30).
		_clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from reaching anything drawn after this view.
		canvas.save();
		canvas.clipPath(_clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
