package com.yf.qinkeshinoticer;

import com.yf.qinkeshinoticer.config.SysConfig;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.shadows.ShadowLooper;

/**
 * The server in the tests: one MockWebServer on loopback per Robolectric sandbox, with SysConfig pointed at it before
 * ECSService first loads. Each test sets the answers by path; the panel's WebSocket is kept to push frames.
 */
public class MockEcs {
	/**
	 * Keyed by the encoded path without its query, so one answer serves every query on that path.
	 */
	public static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
	/**
	 * Every request in arrival order, WebSocket upgrades included. Tests read the last entry as
	 * the app's latest call.
	 */
	public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
	/**
	 * Set on OkHttp's thread when the upgrade opens and read by the test thread, hence volatile.
	 */
	public static volatile WebSocket panel;
	private static MockWebServer server;

	public static void start() throws Exception {
		answers.clear();
		requests.clear();
		panel = null;
		// The server outlives each test in the sandbox, so its port and the SysConfig URLs set
		// below stay valid. Only the answers and the records are reset.
		if (server != null) {
			return;
		}
		server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requests.add(request);
				String path = request.getRequestUrl().encodedPath();
				if (path.startsWith("/websocket")) {
					return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
						@Override
						public void onOpen(WebSocket webSocket, Response response) {
							panel = webSocket;
						}
					});
				}
				MockResponse answer = answers.get(path);
				// A path with no answer gets a 404, which tests use to make a call fail.
				return answer != null ? answer : new MockResponse().setResponseCode(404);
			}
		});
		// Port 0 takes any free port on loopback.
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		String host = "127.0.0.1:" + server.getPort();
		SysConfig.ECS_RESTFUL_PRIMARY_URL = "http://" + host + "/ECS";
		SysConfig.WEB_SOCKET_URL = "ws://" + host + "/websocket/noticer?userName=";
		SysConfig.CALL_PHONE_URL = "http://" + host + "/bind/callEvent/v2";
		SysConfig.ECS_DOWNLOAD_APK_PRIMARY_URL = "http://" + host + "/download/";
	}

	public static void answer(String path, String body) {
		answers.put(path, new MockResponse().setBody(body));
	}

	public static void answerGzip(String path, String body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream must be closed before toByteArray so the gzip trailer is written; otherwise
		// the body is cut short.
		try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
			zip.write(body.getBytes("UTF-8"));
		}
		answers.put(path, new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
	}

	/** {"retCode":code,"retValue":value}, value given as JSON. */
	public static String ret(String code, String valueJson) {
		// The code is quoted and the value goes in raw, so a string value must bring its own
		// quotes, as in ret("0", "\"1\"").
		return "{\"retCode\":\"" + code + "\",\"retValue\":" + valueJson + "}";
	}

	public static int count(String path) {
		int n = 0;
		for (RecordedRequest request : requests) {
			n += request.getRequestUrl().encodedPath().equals(path) ? 1 : 0;
		}
		return n;
	}

	/** Runs the main looper for a while, its clock keeping pace with the app's threads. */
	public static void run(long millis) throws InterruptedException {
		until(() -> false, millis / 10);
	}

	public static void until(BooleanSupplier condition) throws InterruptedException {
		until(condition, 2000);
	}

	/**
	 * Runs the main looper, its clock keeping pace with the app's network and speech threads, until the condition
	 * holds (at most 20 s).
	 */
	private static void until(BooleanSupplier condition, long rounds) throws InterruptedException {
		// Each round moves the looper clock 10 ms and sleeps 10 ms of real time for the other
		// threads. 2000 rounds make the 20 s limit, and run(300) is 30 rounds. Reaching the limit
		// does not fail, so callers assert the result afterwards.
		for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		// Runs whatever is due at the final clock time.
		ShadowLooper.idleMainLooper();
	}
}
