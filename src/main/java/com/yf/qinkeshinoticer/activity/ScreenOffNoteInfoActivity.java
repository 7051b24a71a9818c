/*
 * Displays an incoming call alert message in a window that appears over the lock screen, wakes the
 * display and keeps it on until the confirm button closes it.
 */
package com.yf.qinkeshinoticer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;

/**
 * 锁屏时的通知: 显示在锁屏之上并点亮屏幕，直到护理人员关闭
 */
public class ScreenOffNoteInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_screen_off_note_info);
		// The text is the "alertor_call_message" entry of the "vgcall" bundle extra; without that
		// bundle the message is empty.
		Bundle bundle = getIntent().getBundleExtra("vgcall");
		((TextView) findViewById(R.id.tv_msg)).setText(bundle == null ? "" : bundle.getString("alertor_call_message"));
		((Button) findViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
