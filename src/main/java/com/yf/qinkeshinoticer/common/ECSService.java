/*
 * Wraps the server's remote calls as static methods. Each method builds named parameters or a
 * query string and passes them, with a service name and a method name, to one shared
 * WebServiceCall, then returns its response string. POST calls send Param pairs, with object
 * arguments first turned into JSON by a Gson taken from ObjPools. GET calls append a hand-built
 * query string. The WebServiceCall is created during class initialization from
 * QinKeShiNoticerApplication.application, so that field must be set before any method here is
 * first used.
 */
package com.yf.qinkeshinoticer.common;

import com.google.gson.Gson;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.domain.ECSParam.GetDev;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.smblib.utils.ByteUtils;
import com.yf.qinkeshinoticer.utils.CollectionUtils;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.qinkeshinoticer.utils.OkHttpClientManager.Param;
import com.yf.qinkeshinoticer.utils.WebServiceCall;

import java.util.HashMap;
import java.util.Map;

public class ECSService {
	/**
	 * These public method names are sent to the sysws and cp services by the last five methods of
	 * this class.
	 */
	public static final String GET_HISTORY_DATA = "getHistoryData";

	public static final String GET_RT_DATA = "getRtData";

	public static final String GET_EZ_DEVICE_INFO = "getEzDeviceInfo";

	public static final String GET_HEALTH_DATA = "getHealthData";

	public static final String GET_EZ_TOKEN = "getEzToken";

	private static final String DEV_WEB_SERVICE = "devicewebservice";

	private static final String USER_WEB_SERVICE = "userwebservice";
	private static final String AUTH_METHOD = "NoticerAuthenticate";
	private static final String GET_TOKEN = "getToken";
	private static final String GET_UNREAD_JPUSH_MSG_LIST = "getUnreadJPushMsgList";
	private static final String GET_MANUFACT_DEVICE_METHOD = "getManufactDev";
	private static final String GET_VG_P2P_KEY = "getVGP2pKey";
	private static final String GET_COMPLETE_DEV_LIST_BY_TYPE = "getCompleteDevListByType";
	/**
	 * Built once when the class loads and used for every request.
	 */
	private static WebServiceCall webservice = new WebServiceCall(
			QinKeShiNoticerApplication.application);

	private static final String SYS_WEB_SERVICE = "syswebservice";
	private static final String GET_APK_LATEST_INFO = "getApkLatestInfo";

	/**
	 * Reading this triggers ObjPools initialization, which also allocates all of its pooled
	 * buffers.
	 */
	private static Gson _gson = ObjPools.getGson();

	private static final String DEVICE_SERVICE = "devicews";
	private static final String GET_VOICE_ALARM_CONFIG = "getVoiceAlarmConfig";
	private static final String CALL_MSG_HANDLE_RECORD_CREATE = "createCallMsgHandleRecord";
	private static final String QCS_CALL_MESSAGE_LIST = "callMessageList";
	private static final String RETENTION_DETECTION_LIST = "getRetentionDetectionList";
	private static final String GET_RETENTION_DETECTION_CONFIG = "getRetentionDetectionConfig";
	private static final String UPDATE_RETENTION_DETECTION_CONFIG = "updateRetentionDetectionConfig";

	private static final String SYS_WS_SERVICE = "sysws";

	private static final String SYS_CP_CONTROLLER = "cp";

	public static String getToken(String proMacAddr) {
		Param param = new Param("proMacAddr", proMacAddr);
		return webservice.POSTSYNC(USER_WEB_SERVICE, GET_TOKEN, param);
	}

	public static String noticerAuthenticate(UserAuthInfo user) {
		String json = _gson.toJson(user);
		Param param = new Param("userJson", json);
		return webservice.POSTSYNC(USER_WEB_SERVICE, AUTH_METHOD, param);
	}

	public static String getLatestVersion(String appName) {
		Param param = new Param("appName", appName);
		return webservice.POSTSYNC(SYS_WEB_SERVICE, GET_APK_LATEST_INFO, param);
	}

	public static String getUnreadJPushMsgList(String sessionId) {
		Param param = new Param("sessionId", sessionId);
		// This endpoint is read as raw bytes and gunzipped before being decoded, unlike the
		// string-returning calls.
		byte[] bytedata = webservice.POSTSYNCBIN(USER_WEB_SERVICE,
				GET_UNREAD_JPUSH_MSG_LIST, param);

		// With no response, null is returned without any attempt to unzip.
		if (bytedata == null)
			return null;

		byte[] unzipbytes = ByteUtils.unGZip(bytedata, bytedata.length);

		String retContent = null;

		// If UTF-8 decoding throws, the error is printed and null is returned.
		try {
			retContent = new String(unzipbytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retContent;
	}

	public static String getManufactDev(GetDev getManDev) {
		String json = _gson.toJson(getManDev);
		Param param = new Param("getDev", json);
		return webservice.POSTSYNC(DEV_WEB_SERVICE,
				GET_MANUFACT_DEVICE_METHOD, param);
	}

	public static String getVGP2pKey(String sessionId, String devId) {
		Param paramSession = new Param("sessionId", sessionId);
		Param paramDevId = new Param("devId", devId);
		return webservice.POSTSYNC(DEV_WEB_SERVICE, GET_VG_P2P_KEY,
				paramSession, paramDevId);
	}

	public static String getDevListByType(String sessionId, String type) {
		Param paramSession = new Param("sessionId", sessionId);
		Param paramDevId = new Param("type", type);
		return webservice.POSTSYNC(DEVICE_SERVICE,
				GET_COMPLETE_DEV_LIST_BY_TYPE, paramSession, paramDevId);
	}
	
	public static String getVoiceAlarmConfig(String userId) {
		// Query values are appended as given, with no URL encoding here; by Java string
		// concatenation a null argument becomes the text "null".
		return webservice.GETSYNC(DEVICE_SERVICE, GET_VOICE_ALARM_CONFIG, "?userId=" + userId);
	}
	
	/**
	 * @param userName 人名
	 * @param callerMsgIds 消息ID数组
	 * @param opType 操作类型
	 * @param CompanyName 对端企业名
	 * @param CallSid 呼叫的CallSid
	 * @param caller 呼叫方号码
	 * @param Callee 被呼叫方号码
	 */
	public static String createCallMsgHandleRecord(String userName,
			byte opType, String[] callerMsgIds, String CompanyName,
			String CallSid, String caller, String Callee) {
		// A null or empty id array returns null without sending any request.
		if (callerMsgIds == null || callerMsgIds.length == 0)
			return null;

		// The four optional fields are turned into empty strings so each parameter is still sent;
		// userName is passed on as given.
		if (CompanyName == null)
			CompanyName = "";

		if (CallSid == null)
			CallSid = "";

		if (caller == null)
			caller = "";

		if (Callee == null)
			Callee = "";

		Param clientType = new Param("clientType", "Noticer");
		Param name = new Param("userName", userName);
		// The ids travel as one string built by CollectionUtils.join with "-" as the separator.
		Param msgIds = new Param("callerMsgIds",
				CollectionUtils.join(callerMsgIds, "-"));
		// opType is sent as its signed decimal text, so (byte) 3 gives "3" and (byte) 0xFF gives
		// "-1".
		Param operator = new Param("operator", String.valueOf(opType));
		Param companyName = new Param("CompanyName", CompanyName);
		Param callSid = new Param("CallSid", CallSid);
		Param callerParam = new Param("caller", caller);
		Param calleeParam = new Param("Callee", Callee);

		return webservice.POSTSYNC(DEVICE_SERVICE,
				CALL_MSG_HANDLE_RECORD_CREATE, clientType, name, msgIds,
				operator, companyName, callSid, callerParam, calleeParam);
	}

	public static String getCallMessageList(String sessionId, String msgStates,
			long startTime, long endTime) {
		return webservice.GETSYNC(DEVICE_SERVICE, QCS_CALL_MESSAGE_LIST, "?sessionId=" + sessionId +
				"&msgStates=" + msgStates +
				"&startTime=" + startTime +
				"&endTime=" + endTime);
	}

	/**
	 * @param headers
	 *            请求的消息头
	 */
	public static String callPhone(Map<String, String> headers, String Sig,
			String Phone, String voipAccount, String CompanyName) {
		
		// Unlike the other calls, these fields go as a JSON body made by JacksonUtil, with the
		// caller's headers passed through.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Phone", Phone);
		params.put("voipAccount", voipAccount);
		params.put("CompanyName", CompanyName);
		
		// This call goes to SysConfig's phone-call URL, not a named service, and Sig is appended
		// unencoded.
		String url = SysConfig.CALL_PHONE_URL + "?Sig=" + Sig;

		return webservice.POSTSYNC(url, headers, JacksonUtil.obj2Json(params));

	}
	
	public static String getRetentionDetectionList(String sessionId) {
		return webservice.GETSYNC(DEVICE_SERVICE, RETENTION_DETECTION_LIST,
				"?sessionId=" + sessionId);
	}
	
	public static String getRetentionDetectionConfig(String sessionId,
			String devId) {
		return webservice.GETSYNC(DEVICE_SERVICE, GET_RETENTION_DETECTION_CONFIG, "?sessionId=" + sessionId
				+ "&devId=" + devId);
	}
	
	public static String updateRetentionDetectionConfig(String sessionId,
			String devId, String ampNum, String humanPara, String agcFlag) {
		return webservice.GETSYNC(DEVICE_SERVICE, UPDATE_RETENTION_DETECTION_CONFIG, "?sessionId=" + sessionId
				+ "&devId=" + devId + "&ampNum=" + ampNum + "&humanPara="
						+ humanPara + "&agcFlag=" + agcFlag);
	}
	
	public static String getEzDeviceInfo(String sessionId, String devId) {

		return webservice.GETSYNC(SYS_WS_SERVICE, GET_EZ_DEVICE_INFO,
				"?sessionId=" + sessionId + "&devId=" + devId);
	}

	public static String getEzToken(String sessionId) {
		return webservice.GETSYNC(SYS_WS_SERVICE, GET_EZ_TOKEN, "?sessionId="
				+ sessionId);
	}

	public static String getRtData(String sessionId, String cpId){
		return webservice.GETSYNC(SYS_CP_CONTROLLER,
				GET_RT_DATA, "?sessionId="
						+ sessionId + "&cpId=" + cpId);
	}

	public static String getHistoryData(String sessionId,String cpId,long startTime, long endTime){
		return webservice.GETSYNC(SYS_CP_CONTROLLER,
				GET_HISTORY_DATA, "?sessionId="
						+ sessionId + "&cpId=" + cpId
						+ "&startTime=" + startTime + "&endTime=" + endTime);
	}

	/**
	 * The cpId argument is sent under the query key devId.
	 */
	public static String getHealthData(String sessionId, String cpId) {
		return webservice.GETSYNC(SYS_CP_CONTROLLER,
				GET_HEALTH_DATA, "?sessionId="
						+ sessionId + "&devId=" + cpId);
	}
}
