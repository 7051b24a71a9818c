/*
 * A single-line, centered TextView for notice text.
 */
package com.yf.qinkeshinoticer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 面板顶部的通知栏(连接状态等)
 */
public class PublicNoticeView extends TextView {

	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
	}

	/**
	 * A String overload that forwards to TextView's setText.
	 */
	public void setText(String text) {
		super.setText(text);
	}
}
