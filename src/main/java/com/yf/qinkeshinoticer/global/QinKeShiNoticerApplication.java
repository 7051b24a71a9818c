/*
 * Sets up process-wide state when the app starts. It records itself in a static field, initialises
 * the xUtils and Universal Image Loader libraries, and copies saved alarm switches into public
 * static flags that other code reads directly. loadSysMode later sets the static SystemMode for
 * one account. It uses the static instance, so it works only after onCreate has run.
 */
package com.yf.qinkeshinoticer.global;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;

import org.xutils.x;

public class QinKeShiNoticerApplication extends Application {

	public static QinKeShiNoticerApplication application;

	// 系统模式(sleep_monitor 睡眠监测, fall_bed 等)，面板的推送处理只在 sleep_monitor 下进行
	public static String SystemMode = "sleep_monitor";

	// 各类报警是否开启
	public static boolean _isAlarmOffline = false;
	public static boolean _isAlarmOffbed = false;
	public static boolean _isAlarmHeartRate = false;
	public static boolean _isAlarmUnGoBed = false;
	public static boolean _isAlarmUnWakeUp = false;
	public static boolean _isAlarmBreathe = false;
	public static boolean _isAlarmUnback = false;

	// 各类报警是否循环播报
	public static boolean _isLoopPlaySpeak_offLine = false;
	public static boolean _isLoopPlaySpeak_offbed = false;
	public static boolean _isLoopPlaySpeak_heartRate = false;
	public static boolean _isLoopPlaySpeak_unGoBed = false;
	public static boolean _isLoopPlaySpeak_unWakeUp = false;

	// 图表是否绘制完成
	public static boolean _isDrawFinished = false;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Application.onCreate runs before any activity is created, so the flags are already
		// restored when the first screen reads them.
		loadAlarmSwitches();
	}

	// 恢复系统设置对话框保存的报警开关
	private void loadAlarmSwitches() {
		// Eight flags are restored here; the breathing and unback alarms and the un-go-bed and
		// un-wake-up loop flags keep their field initializers.
		SharedPreUtil sp = SharedPreUtil.getInstance(this);
		_isAlarmOffline = sp.getBoolean(SharedPreUtil.IS_TURNON_OFF_LINE_ALARM);
		_isLoopPlaySpeak_offLine = sp.getBoolean(SharedPreUtil.IS_TURNON_OFF_LINE_LOOP);
		_isAlarmOffbed = sp.getBoolean(SharedPreUtil.IS_TURNON_OFF_BED_ALARM);
		_isLoopPlaySpeak_offbed = sp.getBoolean(SharedPreUtil.IS_TURNON_OFF_BED_LOOP);
		_isAlarmHeartRate = sp.getBoolean(SharedPreUtil.IS_TURNON_HEART_RATE_ALARM);
		_isLoopPlaySpeak_heartRate = sp.getBoolean(SharedPreUtil.IS_TURNON_HEART_RATE_LOOP);
		_isAlarmUnGoBed = sp.getBoolean(SharedPreUtil.IS_TURNON_UN_GOBED_ALARM);
		_isAlarmUnWakeUp = sp.getBoolean(SharedPreUtil.IS_TURNON_UN_WAKEUP_ALARM);
	}

	/**
	 * 读取该账号保存的系统模式，没有保存时为 sleep_monitor
	 */
	public static void loadSysMode(String userName) {
		// The key is KEY_SYS_MODE followed by the user name, e.g. user "u1" reads KEY_SYS_MODE +
		// "u1", so each account keeps its own mode.
		String mode = SharedPreUtil.getInstance(application).getString(SharedPreUtil.KEY_SYS_MODE + userName);
		SystemMode = StringUtils.isNullorWhiteSpace(mode) ? "sleep_monitor" : mode;
	}
}
