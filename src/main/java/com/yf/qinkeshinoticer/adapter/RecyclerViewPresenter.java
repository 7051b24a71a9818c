/*
 * Binds a list of concern-person messages and a map of health signs, keyed by each message's cid,
 * into grid tiles for a leanback OpenPresenter. onCreateViewHolder picks the tile layout from
 * panelMode. onBindViewHolder fills in the name, status icon, background, alarm badge and
 * vital-sign text, and starts or clears a blinking alpha animation on ll_cp according to status.
 * Detaching a tile clears its animation, so onViewAttachedToWindow restarts the blink when the
 * bound status icon is the unback_bed one.
 */
package com.yf.qinkeshinoticer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.leanback.mode.OpenPresenter;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.CpHealthSign;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.QksUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class RecyclerViewPresenter extends OpenPresenter {

	private ArrayList<ConcernPersonMsg> cpMsgList = null;
	private Context context = null;
	private int panelMode = 8;
	private Map<String, CpHealthSign> cpHealthSignHashMap = null;

	/**
	 * Keeps the caller's list and map themselves rather than copies, so later changes to them show
	 * on the next bind.
	 */
	public RecyclerViewPresenter(int panelMode, Context context,
			ArrayList<ConcernPersonMsg> list, Map<String, CpHealthSign> map) {
		this.cpMsgList = list;
		this.context = context;
		this.panelMode = panelMode;
		this.cpHealthSignHashMap = map;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View contentView = null;
		// Only 5, 8 and 10 inflate a layout; any other panelMode hands a null contentView to
		// GridViewHolder.
		switch (panelMode) {
		case 5:
			contentView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_concernperson_large, parent, false);
			break;
		case 8:
			contentView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_concernperson, parent, false);
			break;
		case 10:
			contentView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_concernperson_small, parent, false);
			break;
		}

		return new GridViewHolder(contentView);
	}

	@Override
	public void onViewAttachedToWindow(ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		GridViewHolder hld = (GridViewHolder) holder;

		// Any exception here is printed and no animation is started, for example when the direct
		// superclass of the view's class does not declare the field.
		try {
			// View keeps the last background resource id in a private field
			Class<?> clazz = hld.imgV_device_statue.getClass()
					.getSuperclass();
			Field field = clazz.getDeclaredField("mBackgroundResource");
			field.setAccessible(true);
			Animation animation =  hld.ll_cp.getAnimation();
			// The animation == null check keeps a blink that is already running on ll_cp from
			// restarting at its first frame.
			if (field.getInt(hld.imgV_device_statue) == R.mipmap.unback_bed && animation == null) {
				AlphaAnimation alphaAnim = (AlphaAnimation) AnimationUtils.loadAnimation(context,
						R.anim.anim_alpha_unback_warn);
				hld.ll_cp.startAnimation(alphaAnim);
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		

	}

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// Clears the animation on the holder's root view; the attach callback above decides
		// whether to start it again.
		holder.view.clearAnimation();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		try {
			GridViewHolder hld = (GridViewHolder) holder;

			if (this.cpMsgList == null)
				return;

			LinearLayout ll_cp = hld.ll_cp;
			FrameLayout fm_cp_panle_parent = hld.fm_cp_panel_parent; // 面板最顶层
			ImageView imgV_alarm = hld.imgV_alarm;
			ImageView imgV_device_statue = hld.imgV_device_statue; // 床垫状态
			TextView tv_heart_rate = hld.tv_heart_rate;
			TextView tv_breath_rate = hld.tv_breath_rate;
			TextView tv_pulse_rate = hld.tv_pulse_rate;
			TextView tv_ts = hld.tv_ts;
			TextView tv_spo = hld.tv_spo;

			LinearLayout ll_ts = hld.ll_ts;
			LinearLayout ll_spo = hld.ll_spo;
			LinearLayout ll_pluse = hld.ll_pluse;

			TextView tv_cp_name = hld.tv_cp_name;

			ConcernPersonMsg cpMsg = this.cpMsgList.get(position);

			// A null status becomes "#808080", which matches neither branch below, so the tile
			// gets no animation and whatever icon and background QksUtils returns for that value.
			String status = cpMsg.getStatus();
			if (status == null) {
				status = "#808080";
			}

			// Both texts are reset first because tiles are recycled; without this a tile would
			// keep the previous person's numbers when no sign is found.
			tv_heart_rate.setText("- -");
			tv_breath_rate.setText("- -");

			if ("#8800FF00".equals(status)) {
				ll_cp.clearAnimation();

				if (cpHealthSignHashMap.size() > 0) {
					tv_heart_rate.setVisibility(View.VISIBLE);
					tv_breath_rate.setVisibility(View.VISIBLE);

					// hrCount and brCount are shown only for status "#8800FF00" and only when the
					// map has an entry for this cid; otherwise "- -" stays.
					if (cpHealthSignHashMap.get(cpMsg.getCid()) != null) {
						int hr = cpHealthSignHashMap.get(cpMsg.getCid())
								.getHrCount();
						int br = cpHealthSignHashMap.get(cpMsg.getCid())
								.getBrCount();
						tv_heart_rate.setText(String.valueOf(hr));
						tv_breath_rate.setText(String.valueOf(br));
					}
				}
			} else if ("#88FF0000".equals(status)) {
				AlphaAnimation alphaAnim = (AlphaAnimation) AnimationUtils
						.loadAnimation(context, R.anim.anim_alpha_unback_warn);
				ll_cp.startAnimation(alphaAnim);
			} else {
				ll_cp.clearAnimation();
			}

			int msgCount = cpMsg.getNewMsgCount();

			tv_cp_name.setText(cpMsg.getConcernPersonName());
			imgV_device_statue.setBackgroundResource(QksUtils.getIcon(status));
			ll_cp.setBackgroundResource(QksUtils.getBackgroundBg(status));
			// A positive new-message count shows alarm_unback for "#88FF0000" and alarm_normal for
			// any other status; zero or less hides the badge but keeps its space.
			if (msgCount > 0) {
				if (status.equals("#88FF0000")) {
					imgV_alarm.setBackgroundResource(R.mipmap.alarm_unback);
				} else {
					imgV_alarm.setBackgroundResource(R.mipmap.alarm_normal);
				}
				imgV_alarm.setVisibility(View.VISIBLE);
			} else {
				imgV_alarm.setVisibility(View.INVISIBLE);
			}
			
			// Set when the last position is bound, before this row's vital-sign part runs.
			if(position==cpMsgList.size()-1) {
				QinKeShiNoticerApplication._isDrawFinished = true;
			}

			// 回收的面板先隐藏上一个人的体征行
			ll_spo.setVisibility(View.GONE);
			ll_ts.setVisibility(View.GONE);
			if (cpHealthSignHashMap.containsKey(cpMsg.getCid())) {
				// The extra vitals rows are shown only when at least one of spo, temperature or
				// pulse is non-zero.
				if (cpHealthSignHashMap.get(cpMsg.getCid()).getSpo() != 0
						|| cpHealthSignHashMap.get(cpMsg.getCid())
								.getTemperature() != 0f
						|| cpHealthSignHashMap.get(cpMsg.getCid())
								.getPulseRate() != 0) {

					ll_spo.setVisibility(View.VISIBLE);
					ll_ts.setVisibility(View.VISIBLE);

					tv_pulse_rate.setText(String.valueOf(cpHealthSignHashMap
							.get(cpMsg.getCid()).getPulseRate()));
					tv_spo.setText(String.valueOf(cpHealthSignHashMap.get(
							cpMsg.getCid()).getSpo()));
					tv_ts.setText(String.valueOf(cpHealthSignHashMap.get(
							cpMsg.getCid()).getTemperature()));
				}

				// This runs whatever the status, so a non-zero pulse rate replaces the heart-rate
				// text; for example, status "#88FF0000" with pulse 72 shows 72 instead of "- -".
				if (cpHealthSignHashMap.get(cpMsg.getCid()).getPulseRate() != 0) {
					tv_heart_rate.setText(String.valueOf(cpHealthSignHashMap.get(
							cpMsg.getCid()).getPulseRate()));
				}

				// The float temperature is widened to double, so 37.3f (about 37.2999992) is not
				// above 37.3 and stays black, while 37.4f gives the "#88FF0000" background and red
				// text whatever the status.
				if (cpHealthSignHashMap.get(cpMsg.getCid()).getTemperature() > 37.3) {
					ll_cp.setBackgroundResource(QksUtils
							.getBackgroundBg("#88FF0000"));
					tv_ts.setTextColor(Color.RED);
				} else {
					tv_ts.setTextColor(Color.BLACK);
				}

			}
		} catch (Exception ex) {
			// An exception ends binding midway and leaves the fields set so far on the tile.
			ex.printStackTrace();
		}
	}

	/**
	 * Needs a non-null cpMsgList, unlike onBindViewHolder, which returns early on null.
	 */
	@Override
	public int getItemCount() {
		return this.cpMsgList.size();
	}
}
