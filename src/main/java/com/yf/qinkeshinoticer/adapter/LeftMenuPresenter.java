/*
 * Supplies focusable menu buttons, one per entry in a label list that holds a single entry.
 */
package com.yf.qinkeshinoticer.adapter;

import android.view.ViewGroup;
import android.widget.Button;

import com.tv.leanback.mode.OpenPresenter;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuPresenter extends OpenPresenter{

	private List<String> cpList = new ArrayList<String>(){{add("模块1");}};
	
	@Override
	public int getItemCount() {
		return cpList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// setWidth takes pixels, so the button is 150 px wide whatever the screen density.
		Button button = new Button(parent.getContext());
		button.setWidth(150);
		return new ViewHolder(button);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Button button = (Button)holder.view;
		// 设置焦点
		button.setFocusableInTouchMode(true);
		button.setFocusable(true);
		button.setText(cpList.get(position));
	}
	
}
