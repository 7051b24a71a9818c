/*
 * Wraps one SharedPreferences file named SharedPreUtil as a process-wide singleton, offering plain
 * typed keys plus object entries stored as Base64 serialized strings through SerializableUtil. The
 * object getters treat an empty or missing string as absent and return null, and they also return
 * null when decoding fails. The User is also cached in a static field: putUser refreshes it, and
 * getUser reads storage only while it is null. Writes use apply, so they reach memory at once and
 * disk later.
 */
package com.yf.qinkeshinoticer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.User;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;

import java.io.IOException;
import java.io.StreamCorruptedException;

/**
 * description: SharedPreferences shareWrite
 */

public class SharedPreUtil {
	/**
	 * Created on the first getInstance call using that call's context; contexts passed on later
	 * calls are ignored.
	 */
	private static SharedPreUtil _instSelf;
	private SharedPreferences _sp;

	/**
	 * Static, so the cache is shared by all instances, including ones built directly through the
	 * public constructor.
	 */
	private static User _user;

	public static synchronized SharedPreUtil  getInstance(Context context) {
		if(_instSelf == null) {
			_instSelf = new SharedPreUtil(context);
		}
		
		return _instSelf;
	}
	
	
	public SharedPreUtil(Context context) {
		_sp = context.getSharedPreferences("SharedPreUtil",  Context.MODE_APPEND);
	}

	
	/**
	 * Stored under prefix + cid, so the same cid under different prefixes gives separate entries.
	 * If serialization fails, "" is stored, which getConcernPersonMsg then reports as null. A null
	 * msg throws at getCid.
	 */
	public synchronized void putConcernPersonMsg(String prefix,ConcernPersonMsg msg) {
		SharedPreferences.Editor editor = _sp.edit();
		String ret = "";
		try {
			// 需要序列化，否则Serializable接口的子类数据无法存入SharedPreferences
			ret = SerializableUtil.obj2Str(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(prefix + msg.getCid(), ret);
		editor.apply();

	}
	
	public synchronized void deleteConcernPersonMsg(String prefix,String cid) {
		SharedPreferences.Editor editor = _sp.edit();
		editor.remove(prefix + cid);
		editor.apply();

	}
	
	public synchronized ConcernPersonMsg getConcernPersonMsg(String prefix,String cid) {
		String str = _sp.getString(prefix + cid, "");
		if (StringUtils.isNullorWhiteSpace(str)) {
			return null;
		}
		
		ConcernPersonMsg msg = null;
		try {
			// A stored value of another type throws ClassCastException, which the broad catch
			// turns into null.
			Object obj = SerializableUtil.str2Obj(str);
			if(obj != null)
				msg = (ConcernPersonMsg) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	public synchronized void putUserAuthInfo(UserAuthInfo info) {
		SharedPreferences.Editor editor = _sp.edit();
		String ret = "";
		try {
			// 需要序列化，否则Serializable接口的子类数据无法存入SharedPreferences
			ret = SerializableUtil.obj2Str(info);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.putString(KEY_USER_AUTH_INFO, ret);
		editor.apply();

	}
	
	/**
	 * Returns null when nothing is stored or when the entry cannot be decoded or cast.
	 */
	public synchronized UserAuthInfo getUserAuthInfo() {
		String str = _sp.getString(KEY_USER_AUTH_INFO, "");
		if (StringUtils.isNullorWhiteSpace(str)) {
			return null;
		}
		
		UserAuthInfo info = null;
		try {
			Object obj = SerializableUtil.str2Obj(str);
			if(obj != null)
				info = (UserAuthInfo) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The plain put and get methods are not synchronized and rely on the locking inside
	 * SharedPreferences.
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = _sp.edit();
		editor.putString(key, value);
		editor.apply();
	}
	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = _sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = _sp.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public String getString(String key) {
		return _sp.getString(key, "");
	}

	
	/**
	 * Missing keys read as 0, so a stored 0 and an absent key look the same; getLong and
	 * getBoolean likewise default to 0 and false.
	 */
	public int getInt(String key) {
		return _sp.getInt(key, 0);
	}

	public long getLong(String key) {
		return _sp.getLong(key, 0);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = _sp.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public boolean getBoolean(String key) {
		return _sp.getBoolean(key, false);
	}

	public synchronized void putUser(User user) {
		SharedPreferences.Editor editor = _sp.edit();
		String ret = "";
		try {
			ret = SerializableUtil.obj2Str(user);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(KEY_USER, ret);
		editor.apply();

		// The cache is set even if serialization failed, so this process keeps seeing the user
		// until it restarts. putUser(null) stores "" and clears the cache.
		_user = user;
	}

	public synchronized User getUser() {
		if (_user == null) {
			String str = _sp.getString(KEY_USER, "");
			if (StringUtils.isNullorWhiteSpace(str)) {
				return null;
			}
			// A blank User is cached first, so if decoding throws an IOException, this method
			// caches and returns an empty User instead of null. A stored value of another type is
			// not caught here and throws ClassCastException.
			_user = new User();

			try {
				Object obj = SerializableUtil.str2Obj(str);
				if (obj != null)
					_user = (User) obj;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _user;
	}

	public static final String KEY_USER = "key_user";
	public static final String KEY_USER_AUTH_INFO = "KEY_AUTH";

	public static final String KEY_USER_NAME = "key_user_name";
	public static final String KEY_LOCAL_NUMBER = "key_local_number";

	//当前是否开启呼吸心率报警
	public static final String IS_TURNON_HEART_RATE_ALARM = "is_turnon_heart_rate_alarm";
	//当前是否开启离床报警
	public static final String IS_TURNON_OFF_BED_ALARM = "is_turnon_off_bed_alarm";
	//当前是否开启视频
	public static final String IS_TURNON_OFF_VIDEO = "is_turnon_off_video";
	//当前设备是否开启掉线报警
	public static final String IS_TURNON_OFF_LINE_ALARM = "is_turnon_off_line_alarm";
	//当前设备是否开启未入床报警
	public static final String IS_TURNON_UN_GOBED_ALARM = "is_turnon_un_gobed_alarm";
	//当前设备是否开启未唤醒报警
	public static final String IS_TURNON_UN_WAKEUP_ALARM = "is_turnon_un_wakeup_alarm";


	//当前是否开启呼吸心率报警
	public static final String IS_TURNON_HEART_RATE_LOOP = "is_turnon_heart_rate_loop";
	//当前是否开启离床报警
	public static final String IS_TURNON_OFF_BED_LOOP = "is_turnon_off_bed_loop";
	//当前设备是否开启掉线报警
	public static final String IS_TURNON_OFF_LINE_LOOP = "is_turnon_off_line_loop";

	//视频结束时间
	public static final String END_VIDEO_TIME = "end_video_time";

	public static final String VIDEO_TIME = "video_time";

	//保存系统的模式(看护模式、养老模式等)
	public static final String KEY_SYS_MODE = "key_sys_mode";
	public static final String KEY_COMPANY = "key_company";
	public static final String KEY_SYS_NAME = "key_sys_name";
}
