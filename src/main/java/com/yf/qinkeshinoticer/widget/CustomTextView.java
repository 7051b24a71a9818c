/*
 * A TextView subclass adding no behavior, with a code constructor and one for layout inflation.
 */
package com.yf.qinkeshinoticer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 面板统一风格的文本
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
