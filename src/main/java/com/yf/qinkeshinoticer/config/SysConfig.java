package com.yf.qinkeshinoticer.config;

/**
 * 服务器地址。都指向本机(127.0.0.1)上的替身服务器 stubs/server；不是常量，测试可改指向自己的服务器。
 */
public class SysConfig {

	/**
	 * These are mutable statics. Reassigning them before first use points requests at another
	 * server.
	 */
	public static String CONNECT_SERVER_PRIMARY_IP = "127.0.0.1";

	// RESTful 接口的根地址，其后接 /控制器/方法
	public static String ECS_RESTFUL_PRIMARY_URL = "http://127.0.0.1:18090/ECS";

	// WebSocket 地址，以用户名参数结尾: 面板在其后接用户名与 &serialNum=
	public static String WEB_SOCKET_URL = "ws://127.0.0.1:18090/websocket/noticer?userName=";

	// apk 下载地址
	public static String ECS_DOWNLOAD_APK_PRIMARY_URL = "http://127.0.0.1:18090/download/";

	// 拨打电话(呼叫上门服务)的地址
	public static String CALL_PHONE_URL = "http://127.0.0.1:18090/bind/callEvent/v2";

	// 床垫波形的 UDP 服务
	public static String WAVEFORM_SERVER_HOST = "127.0.0.1";
	/**
	 * UDP port for the waveform, read when the real-time screen opens.
	 */
	public static int WAVEFORM_SERVER_PORT = 18091;
}
