/*
 * Rotates a view through a three-leg swing over the animation's progress, resolving its pivot once
 * when initialized and rotating about that point on each frame.
 */
package com.yf.qinkeshinoticer.widget.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 摆动动画: 从中间角度摆到左角度，再摆到右角度，最后回到中间，绕给定的中心点旋转
 */
public class SwingAnimation extends Animation {

	private final float _middleDegrees;
	private final float _leftDegrees;
	private final float _rightDegrees;
	private final int _pivotXType;
	private final float _pivotXValue;
	private final int _pivotYType;
	private final float _pivotYValue;
	/**
	 * Pivot in pixels, with _pivotY below; both stay 0 until initialize runs.
	 */
	private float _pivotX;
	private float _pivotY;

	public SwingAnimation(float middleDegrees, float leftDegrees, float rightDegrees, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		_middleDegrees = middleDegrees;
		_leftDegrees = leftDegrees;
		_rightDegrees = rightDegrees;
		_pivotXType = pivotXType;
		_pivotXValue = pivotXValue;
		_pivotYType = pivotYType;
		_pivotYValue = pivotYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// resolveSize turns, e.g., RELATIVE_TO_SELF 0.5 on a 200px-wide view into 100, and
		// ABSOLUTE values into pixels as given.
		_pivotX = resolveSize(_pivotXType, _pivotXValue, width, parentWidth);
		_pivotY = resolveSize(_pivotYType, _pivotYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		float degrees;
		// The first quarter of progress goes middle to left, the middle half left to right, the
		// last quarter back; e.g. middle 0, left -30, right 30 at t=0.5 gives -30+60*0.25/0.5 = 0.
		if (t < 0.25f) {
			degrees = _middleDegrees + (_leftDegrees - _middleDegrees) * t / 0.25f;
		} else if (t < 0.75f) {
			degrees = _leftDegrees + (_rightDegrees - _leftDegrees) * (t - 0.25f) / 0.5f;
		} else {
			degrees = _rightDegrees + (_middleDegrees - _rightDegrees) * (t - 0.75f) / 0.25f;
		}
		// setRotate replaces the matrix, so this frame's rotation is the whole transform.
		transformation.getMatrix().setRotate(degrees, _pivotX, _pivotY);
	}
}
