/*
 * Shows a help popup whose highlighted explanation text depends on the application's SystemMode,
 * and lets callers close it or ask whether it is showing.
 */
package com.yf.qinkeshinoticer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;

public class PopupUtils {
	private Context _context;
	private AlertDialog dialog;

	public PopupUtils(Context context){
		this._context = context;
	}
	

	/**
	 * Description: 关闭对话框
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}		
	}
	
	/**
	 * False before showHelpDialog has ever created a dialog.
	 */
	public boolean isShowing() {
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing();		
	}
	
	
	public void showHelpDialog() {
		View view = LayoutInflater.from(_context).inflate(R.layout.popup_help_info, null);
		TextView specificationTxt = (TextView) view.findViewById(R.id.tv_specification_red);
		// Only the sleep_monitor and fall_bed modes change the text; any other mode keeps the
		// layout's own text.
		if ("sleep_monitor".equals(QinKeShiNoticerApplication.SystemMode)) {
			specificationTxt.setText(_context.getResources().getString(R.string.unback_bed));
		} else if("fall_bed".equals(QinKeShiNoticerApplication.SystemMode)) {
			specificationTxt.setText(_context.getResources().getString(R.string.fall_bed));
		}
		
		dialog = new AlertDialog.Builder(_context).create();
		// Content is set after show because the AlertDialog installs its own layout when first
		// shown; the popup closes on the back key or an outside touch.
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}
}
