/*
 * Builds a dialog in code as a vertical stack: a centered title, a message, then a row holding
 * positive, neutral and negative buttons. Buttons start hidden and appear once a label and
 * listener are set. The nested Builder creates one dialog up front, forwards each chained setter
 * to it, and shows it from builder().
 */
package com.yf.qinkeshinoticer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;

/**
 * 提示对话框: 标题、内容，底部为确定/取消(或中间)按钮；按钮未设置时不显示
 */
public class CustomDialog extends Dialog {

	private final TextView _title;
	private final TextView _message;
	private final Button _positive;
	private final Button _negative;
	private final Button _neutral;

	public CustomDialog(Context context) {
		// The theme comes from R.style.loading_dialog_builder; the layout below is built in code,
		// not from XML.
		super(context, R.style.loading_dialog_builder);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes raw pixels, while the setTextSize calls below use sp.
		root.setPadding(40, 30, 40, 30);
		root.setBackgroundColor(context.getResources().getColor(R.color.white));
		_title = new TextView(context);
		_title.setTextSize(26);
		_title.setGravity(Gravity.CENTER);
		_message = new TextView(context);
		_message.setTextSize(22);
		_message.setPadding(0, 20, 0, 20);
		root.addView(_title);
		root.addView(_message);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		// Creation order fixes the left-to-right order: positive, neutral, negative.
		_positive = addButton(context, buttons);
		_neutral = addButton(context, buttons);
		_negative = addButton(context, buttons);
		root.addView(buttons);
		setContentView(root);
	}

	private static Button addButton(Context context, LinearLayout parent) {
		Button button = new Button(context);
		button.setTextSize(22);
		// GONE rather than INVISIBLE, so an unset button takes no space in the row.
		button.setVisibility(View.GONE);
		parent.addView(button);
		return button;
	}

	/**
	 * Sends the title into the custom title view instead of the dialog's own title area.
	 */
	@Override
	public void setTitle(CharSequence title) {
		_title.setText(title);
	}

	public void setMessage(String message) {
		_message.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(_positive, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(_negative, text, listener);
	}

	public void setNeutralButton(String text, View.OnClickListener listener) {
		setButton(_neutral, text, listener);
	}

	/**
	 * The listener alone decides what a click does; nothing here dismisses the dialog, so a
	 * listener that should close it must call dismiss.
	 */
	private void setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is made in the constructor, so each builder owns one dialog and calling builder()
	 * twice shows the same instance.
	 */
	public static class Builder {
		private final CustomDialog _dialog;

		public Builder(Context context) {
			_dialog = new CustomDialog(context);
		}

		public Builder setTitle(String title) {
			_dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			_dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			_dialog.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			_dialog.setNegativeButton(text, listener);
			return this;
		}

		public Builder setNeutralButton(String text, View.OnClickListener listener) {
			_dialog.setNeutralButton(text, listener);
			return this;
		}

		/**
		 * Returns the dialog without showing it.
		 */
		public CustomDialog getDialog() {
			return _dialog;
		}

		// 显示对话框
		public CustomDialog builder() {
			// Shows first, then returns the same dialog so the caller can dismiss it later.
			_dialog.show();
			return _dialog;
		}
	}
}
