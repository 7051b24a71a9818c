/*
 * An EditText subclass adding no behavior; only the constructor taking layout attributes is
 * declared.
 */
package com.yf.qinkeshinoticer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 面板统一风格的输入框
 */
public class CustomEdittext extends EditText {

	public CustomEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
