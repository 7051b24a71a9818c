/*
 * Stand-in for the panel's server ("ECS"), which cannot be had: a small program of its own, on 127.0.0.1 only, that
 * serves what the app calls, in the forms ECSService, WebServiceCall and FetcherRequest send, and computes each
 * answer from data.json and the request.
 *  - REST on port 18090 under /ECS/<controller>/<method>, the apk at /download/, the phone call at /bind/callEvent/v2;
 *  - the panel's WebSocket at /websocket/noticer?userName=...;
 *  - POST /device/report?userName=... with one frame, standing for the mattresses, call buttons and cameras:
 *    person updates and call messages change what is stored, and every frame is pushed to that user's panels;
 *  - UDP on port 18091: the mattress waveform in the PhoneServBtMsg packet format (long and short big-endian,
 *    samples two bytes little-endian, as smblib's ByteUtils reads them).
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java
 */
package ecs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.websocket.WsContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public class StandInServer {
	static final String HOST = "127.0.0.1";
	static final int HTTP_PORT = 18090;
	static final int UDP_PORT = 18091;
	static final ObjectMapper JSON = new ObjectMapper();
	static final long MINUTE = 60000L;

	static JsonNode data;
	/** sessionId -> account */
	static final Map<String, ObjectNode> sessions = new ConcurrentHashMap<>();
	/** userName -> its panels' sockets */
	static final Map<String, Set<WsContext>> panels = new ConcurrentHashMap<>();
	/** uids of the call messages that a panel has handled */
	static final Set<String> handledCalls = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		data = JSON.readTree(new File(args.length > 0 ? args[0] : "data.json"));
		Javalin app = Javalin.create();
		app.post("/ECS/userwebservice/NoticerAuthenticate", StandInServer::authenticate);
		app.post("/ECS/userwebservice/getUnreadJPushMsgList", ctx -> {
			ObjectNode account = sessions.get(ctx.formParam("sessionId"));
			String body = account == null ? ret("fail", "0x8005")
					: ret("success", JSON.writeValueAsString(persons(account)));
			ctx.result(gzip(body.getBytes(StandardCharsets.UTF_8)));
		});
		app.get("/ECS/devicews/getVoiceAlarmConfig", ctx -> {
			ObjectNode account = sessions.get(ctx.queryParam("userId"));
			ctx.result(account == null ? ret("fail", "0x8005")
					: ret("success", ((ObjectNode) account.get("voiceAlarm").deepCopy()).put("userId", ctx.queryParam("userId"))));
		});
		app.get("/ECS/devicews/callMessageList", StandInServer::callMessageList);
		app.post("/ECS/devicews/createCallMsgHandleRecord", ctx -> {
			handledCalls.addAll(Arrays.asList(ctx.formParam("callerMsgIds").split("-")));
			ctx.result(ret("success", ctx.formParam("operator")));
		});
		app.get("/ECS/devicews/getRetentionDetectionList", ctx -> {
			ObjectNode account = sessions.get(ctx.queryParam("sessionId"));
			if (account == null) {
				ctx.result(ret("fail", "0x8005"));
				return;
			}
			ArrayNode list = JSON.createArrayNode();
			for (JsonNode device : account.get("retentionDevices")) {
				list.addObject().put("devId", device.get("devId").asText()).put("type", device.get("type").asText())
						.put("uid", account.get("account").asText()).put("name", device.get("name").asText())
						.put("hasHB", device.get("hasHB").asInt()).put("mac", mac(device.get("mac").asText()));
			}
			ctx.result(ret("success", list));
		});
		app.get("/ECS/devicews/getRetentionDetectionConfig", ctx -> {
			JsonNode device = retentionDevice(ctx);
			ctx.result(device == null ? ret("fail", "no_device") : ret("success", device.get("config")));
		});
		app.get("/ECS/devicews/updateRetentionDetectionConfig", ctx -> {
			JsonNode device = retentionDevice(ctx);
			if (device == null) {
				ctx.result(ret("fail", "no_device"));
				return;
			}
			ObjectNode config = (ObjectNode) device.get("config");
			for (String field : List.of("ampNum", "humanPara", "agcFlag")) {
				config.put(field, Integer.parseInt(ctx.queryParam(field)));
			}
			ctx.result(ret("success", config));
		});
		app.get("/ECS/sysws/getEzToken", ctx -> {
			ObjectNode account = sessions.get(ctx.queryParam("sessionId"));
			ctx.result(account == null ? ret("fail", "0x8005")
					: ret("success", "ez." + md5(account.get("company").asText() + ctx.queryParam("sessionId"))));
		});
		app.get("/ECS/cp/getRtData", StandInServer::realTimeData);
		app.get("/ECS/cp/getHistoryData", StandInServer::historyData);
		app.get("/ECS/cp/getHealthData", StandInServer::healthData);
		app.post("/ECS/syswebservice/getApkLatestInfo", ctx -> {
			JsonNode apk = data.get("latestApp");
			ctx.result(!apk.get("appName").asText().equals(ctx.formParam("appName")) ? ret("fail", "no_app")
					: ret("success", JSON.writeValueAsString(JSON.createObjectNode().put("versionName",
							apk.get("versionName").asText()).put("versionCode", apk.get("versionCode").asText()))));
		});
		app.get("/download/", ctx -> ctx.result(("stand-in apk " + data.get("latestApp").get("appName").asText() + " "
				+ data.get("latestApp").get("versionName").asText()).getBytes(StandardCharsets.UTF_8)));
		app.post("/bind/callEvent/v2", ctx -> {
			JsonNode call = JSON.readTree(ctx.body());
			String phone = call.path("Phone").asText();
			String caller = call.path("voipAccount").asText();
			ObjectNode answer = JSON.createObjectNode();
			if (phone.isEmpty() || caller.isEmpty() || ctx.queryParam("Sig") == null) {
				answer.put("statuscode", "400").put("data", "");
			} else {
				answer.put("statuscode", "200").put("data", md5(caller + ">" + phone + "@" + System.currentTimeMillis()));
			}
			ctx.result(answer.toString());
		});
		app.ws("/websocket/noticer", ws -> {
			ws.onConnect(ctx -> {
				ctx.session.setIdleTimeout(java.time.Duration.ofMinutes(5));
				panels.computeIfAbsent(ctx.queryParam("userName"), k -> ConcurrentHashMap.newKeySet()).add(ctx);
			});
			ws.onMessage(ctx -> {
				if ("Noticer_Keep_Alive_Req".equals(ctx.message())) {
					ctx.send(ret("noticer_keep_alive", String.valueOf(System.currentTimeMillis())));
				}
			});
			ws.onClose(ctx -> panels.getOrDefault(ctx.queryParam("userName"), Set.of()).remove(ctx));
		});
		app.post("/device/report", StandInServer::deviceReport);
		app.start(HOST, HTTP_PORT);
		new Thread(StandInServer::serveWaveform, "waveform").start();
		System.out.println("ECS stand-in on http://" + HOST + ":" + HTTP_PORT + " and udp " + HOST + ":" + UDP_PORT);
	}

	/** Fail 1: no such account; fail 2: wrong password; success: a new session "<sessionId>#<userName>". */
	static void authenticate(Context ctx) throws Exception {
		JsonNode user = JSON.readTree(ctx.formParam("userJson"));
		for (JsonNode account : data.get("accounts")) {
			if (md5(account.get("company").asText() + ":" + account.get("account").asText())
					.equals(user.path("encryptedName").asText())) {
				if (!md5(account.get("password").asText()).equals(user.path("encryptedPasswd").asText())) {
					ctx.result(ret("fail", "2"));
					return;
				}
				String sessionId = UUID.randomUUID().toString().replace("-", "");
				sessions.put(sessionId, (ObjectNode) account);
				ctx.result(ret("success", sessionId + "#" + account.get("account").asText()));
				return;
			}
		}
		ctx.result(ret("fail", "1"));
	}

	/** The unhandled calls of the session whose state is asked, within the time span, in CallMessage form. */
	static void callMessageList(Context ctx) {
		ObjectNode account = sessions.get(ctx.queryParam("sessionId"));
		if (account == null) {
			ctx.result(ret("fail", "0x8005"));
			return;
		}
		List<String> states = Arrays.asList(ctx.queryParam("msgStates").replaceAll("[\\[\\] ]", "").split(","));
		long start = Long.parseLong(ctx.queryParam("startTime"));
		long end = Long.parseLong(ctx.queryParam("endTime"));
		ArrayNode list = JSON.createArrayNode();
		for (JsonNode call : account.get("calls")) {
			ObjectNode message = callMessage(call);
			long time = message.get("timestamp").asLong();
			if (states.contains(message.get("state").asText()) && time >= start && time <= end
					&& !handledCalls.contains(message.get("uid").asText())) {
				list.add(message);
			}
		}
		ctx.result(ret("success", list));
	}

	/** The person's per-minute record for the current minute, taken in turn from its stored minutes. */
	static void realTimeData(Context ctx) {
		JsonNode person = person(ctx, ctx.queryParam("cpId"));
		if (person == null || !person.has("minuteRecords")) {
			ctx.result(ret("fail", "no_data"));
			return;
		}
		long minute = System.currentTimeMillis() / MINUTE;
		JsonNode records = person.get("minuteRecords");
		ObjectNode record = records.get((int) (minute % records.size())).deepCopy();
		record.put("devId", mattress(person)).put("occurTime", minute * MINUTE);
		ctx.result(ret("success", record));
	}

	/** Temperature and oximeter readings of the person within the asked span. */
	static void historyData(Context ctx) {
		JsonNode person = person(ctx, ctx.queryParam("cpId"));
		if (person == null) {
			ctx.result(ret("fail", "no_data"));
			return;
		}
		long start = Long.parseLong(ctx.queryParam("startTime"));
		long end = Long.parseLong(ctx.queryParam("endTime"));
		ObjectNode history = JSON.createObjectNode();
		for (String list : List.of("temperatureStickMsgList", "oximeterMsgList")) {
			ArrayNode within = history.putArray(list);
			for (JsonNode reading : person.path("readings").path(list)) {
				long time = System.currentTimeMillis() - reading.get("minutesAgo").asLong() * MINUTE;
				if (time >= start && time <= end) {
					ObjectNode copy = reading.deepCopy();
					copy.remove("minutesAgo");
					within.add(copy.put("time", time));
				}
			}
		}
		ctx.result(ret("success", history));
	}

	/** The health records of one device of the session's persons, as push records. */
	static void healthData(Context ctx) {
		ObjectNode account = sessions.get(ctx.queryParam("sessionId"));
		String devId = ctx.queryParam("devId");
		if (account == null) {
			ctx.result(ret("fail", "0x8005"));
			return;
		}
		ArrayNode records = JSON.createArrayNode();
		for (JsonNode person : account.get("persons")) {
			for (JsonNode device : person.get("devices")) {
				if (device.get("devId").asText().equals(devId)) {
					for (JsonNode record : device.path("records")) {
						long time = System.currentTimeMillis() - record.get("minutesAgo").asLong() * MINUTE;
						records.addObject().put("jpushMsgId", devId + "-" + time).put("uid", person.get("cid").asText())
								.put("devType", device.get("devType").asText()).put("devId", devId)
								.put("content", record.get("content").asText()).put("time", String.valueOf(time))
								.put("priority", 1).put("userName", account.get("account").asText());
					}
				}
			}
		}
		ctx.result(ret("success", records));
	}

	/**
	 * One frame from the devices for the panels of userName. A person update (noticer_cpmsg_info, items in the data
	 * file's person form with an "operator") changes the stored persons; a call message (retCode the call state) is
	 * stored; a health-sign list (noticer_cp_health_sign) goes out as a binary frame; anything else (kick-out,
	 * radar, inactivity, SOS) goes out as it came, its value as text.
	 */
	static void deviceReport(Context ctx) throws Exception {
		String userName = ctx.queryParam("userName");
		ObjectNode account = accountOf(userName);
		JsonNode frame = JSON.readTree(ctx.body());
		String code = frame.path("retCode").asText();
		JsonNode value = frame.path("retValue");
		Set<WsContext> sockets = panels.getOrDefault(userName, Set.of());
		if (account == null) {
			ctx.status(404).result("no such user");
			return;
		}
		String text;
		if ("noticer_cp_health_sign".equals(code)) {
			for (WsContext socket : sockets) {
				socket.send(ByteBuffer.wrap(JSON.writeValueAsBytes(value)));
			}
			ctx.result("pushed to " + sockets.size());
			return;
		} else if ("noticer_cpmsg_info".equals(code)) {
			text = ret(code, JSON.writeValueAsString(applyPersons(account, value)));
		} else if (code.matches("\\d+")) {
			ObjectNode call = ((ObjectNode) value).put("state", Integer.parseInt(code));
			if (!call.has("uid")) {
				call.put("uid", UUID.randomUUID().toString().replace("-", ""));
			}
			if (!call.has("timestamp") && !call.has("minutesAgo")) {
				call.put("timestamp", System.currentTimeMillis());
			}
			((ArrayNode) account.get("calls")).add(call);
			text = ret(code, callMessage(call));
		} else {
			text = ret(code, value.isTextual() || value.isMissingNode() ? value.asText() : value.toString());
		}
		for (WsContext socket : sockets) {
			socket.send(text);
		}
		ctx.result("pushed to " + sockets.size());
	}

	/** Adds, merges or deletes the reported persons by cid; answers the items in the panel's form. */
	static ArrayNode applyPersons(ObjectNode account, JsonNode items) {
		ArrayNode stored = (ArrayNode) account.get("persons");
		ArrayNode pushed = JSON.createArrayNode();
		for (JsonNode item : items) {
			String operator = item.get("operator").asText();
			String cid = item.get("cid").asText();
			int index = -1;
			for (int i = 0; i < stored.size(); i++) {
				if (stored.get(i).get("cid").asText().equals(cid)) {
					index = i;
				}
			}
			ObjectNode person = index < 0 ? JSON.createObjectNode().put("cid", cid) : (ObjectNode) stored.get(index);
			if ("cp_delete".equals(operator)) {
				if (index >= 0) {
					stored.remove(index);
				}
			} else {
				person.setAll((ObjectNode) item);
				person.remove("operator");
				if (!person.has("devices")) {
					person.putArray("devices");
				}
				if (index < 0) {
					stored.add(person);
				}
			}
			pushed.add(cpUnreadPushMsg(account, person, operator));
		}
		return pushed;
	}

	/** The session's persons in CpUnreadPushMsg form. */
	static ArrayNode persons(ObjectNode account) {
		ArrayNode list = JSON.createArrayNode();
		for (JsonNode person : account.get("persons")) {
			list.add(cpUnreadPushMsg(account, person, null));
		}
		return list;
	}

	/** A person as the panel reads it: devId and unreadPushMsgList are JSON texts, times are epoch milliseconds. */
	static ObjectNode cpUnreadPushMsg(ObjectNode account, JsonNode person, String operator) {
		ObjectNode msg = JSON.createObjectNode();
		for (String field : List.of("cid", "concernPersonName", "phoneNumber", "headPortrait", "cameraId", "cameraPwd",
				"smbEvent", "age", "gender")) {
			if (person.has(field)) {
				msg.set(field, person.get(field));
			}
		}
		ArrayNode devices = JSON.createArrayNode();
		for (JsonNode device : person.path("devices")) {
			devices.addObject().put("devId", device.get("devId").asText()).put("devType", device.get("devType").asText());
		}
		ArrayNode messages = JSON.createArrayNode();
		for (JsonNode message : person.path("unreadPushMsgs")) {
			long time = System.currentTimeMillis() - message.get("minutesAgo").asLong() * MINUTE;
			messages.addObject().put("jpushMsgId", message.get("jpushMsgId").asText())
					.put("uid", person.get("cid").asText()).put("devType", message.get("devType").asText())
					.put("devId", message.get("devId").asText()).put("content", message.get("content").asText())
					.put("time", String.valueOf(time)).put("priority", message.path("priority").asInt())
					.put("userName", account.get("account").asText()).put("jpushRegId", "");
		}
		return msg.put("devId", devices.toString()).put("unreadPushMsgList", messages.toString()).put("operator", operator);
	}

	/** A stored call in CallMessage form: minutesAgo becomes the timestamp. */
	static ObjectNode callMessage(JsonNode call) {
		ObjectNode message = call.deepCopy();
		if (message.has("minutesAgo")) {
			message.put("timestamp", System.currentTimeMillis() - message.remove("minutesAgo").asLong() * MINUTE);
		}
		return message;
	}

	static ObjectNode accountOf(String userName) {
		for (JsonNode account : data.get("accounts")) {
			if (account.get("account").asText().equals(userName)) {
				return (ObjectNode) account;
			}
		}
		return null;
	}

	static JsonNode person(Context ctx, String cid) {
		ObjectNode account = sessions.get(ctx.queryParam("sessionId"));
		for (JsonNode person : account == null ? JSON.createArrayNode() : account.get("persons")) {
			if (person.get("cid").asText().equals(cid)) {
				return person;
			}
		}
		return null;
	}

	static JsonNode retentionDevice(Context ctx) {
		ObjectNode account = sessions.get(ctx.queryParam("sessionId"));
		for (JsonNode device : account == null ? JSON.createArrayNode() : account.get("retentionDevices")) {
			if (device.get("devId").asText().equals(ctx.queryParam("devId"))) {
				return device;
			}
		}
		return null;
	}

	static String mattress(JsonNode person) {
		for (JsonNode device : person.path("devices")) {
			if ("Mattress".equals(device.get("devType").asText())) {
				return device.get("devId").asText();
			}
		}
		return null;
	}

	/** "AA:BB:..." or "AABB..." as the bytes it writes. */
	static byte[] mac(String text) {
		String hex = text.replaceAll("[^0-9A-Fa-f]", "");
		byte[] mac = new byte[hex.length() / 2];
		for (int i = 0; i < mac.length; i++) {
			mac[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return mac;
	}

	static String ret(String retCode, Object retValue) {
		ObjectNode ret = JSON.createObjectNode().put("retCode", retCode);
		ret.set("retValue", retValue instanceof JsonNode ? (JsonNode) retValue : JSON.valueToTree(retValue));
		return ret.toString();
	}

	static byte[] gzip(byte[] bytes) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
			zip.write(bytes);
		}
		return out.toByteArray();
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	static final int SAMPLES_PER_SECTION = 200;
	static final int SECTIONS_PER_PACKET = 2;
	static final int SAMPLES_PER_REQUEST = 800;

	/**
	 * The waveform service. A request (cmd 1) for a mattress is answered with a descriptor of the next 800 samples
	 * (26 bytes: the request's MAC, seq and times, cmd 3, the packet count, data type 0); accepting it (cmd 4) sends
	 * the numbered packets, a retransmission request (cmd 7) sends packet seq + 1 again. An unknown MAC gets a
	 * descriptor with no packets.
	 */
	static void serveWaveform() {
		Map<SocketAddress, List<byte[]>> pending = new HashMap<>();
		Map<String, Integer> cursors = new HashMap<>();
		try (DatagramSocket socket = new DatagramSocket(UDP_PORT, InetAddress.getByName(HOST))) {
			byte[] buffer = new byte[64];
			while (true) {
				DatagramPacket in = new DatagramPacket(buffer, buffer.length);
				socket.receive(in);
				if (in.getLength() < 24) {
					continue;
				}
				ByteBuffer request = ByteBuffer.wrap(Arrays.copyOf(in.getData(), in.getLength()));
				byte[] mac = new byte[6];
				request.get(mac);
				byte seq = request.get();
				long start = request.getLong();
				long end = request.getLong();
				byte cmd = request.get();
				List<byte[]> packets = pending.getOrDefault(in.getSocketAddress(), List.of());
				List<byte[]> answers = new ArrayList<>();
				if (cmd == 1) {
					packets = waveformPackets(mac, seq, cursors);
					pending.put(in.getSocketAddress(), packets);
					answers.add(ByteBuffer.allocate(26).put(mac).put(seq).putLong(start).putLong(end).put((byte) 3)
							.put((byte) packets.size()).put((byte) 0).array());
				} else if (cmd == 4) {
					answers.addAll(packets);
				} else if (cmd == 7 && seq >= 0 && seq < packets.size()) {
					answers.add(packets.get(seq));
				}
				for (byte[] answer : answers) {
					socket.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The mattress's next samples (its stored samples over and over), in numbered packets of timed sections. */
	static List<byte[]> waveformPackets(byte[] mac, byte seq, Map<String, Integer> cursors) throws Exception {
		String id = md5(Arrays.toString(mac));
		JsonNode samples = null;
		for (JsonNode account : data.get("accounts")) {
			for (JsonNode person : account.get("persons")) {
				String mattress = mattress(person);
				if (mattress != null && Arrays.equals(mac(mattress), mac) && person.has("waveform")) {
					samples = person.get("waveform");
				}
			}
		}
		List<byte[]> packets = new ArrayList<>();
		if (samples == null || samples.isEmpty()) {
			return packets;
		}
		int cursor = cursors.getOrDefault(id, 0);
		long time = System.currentTimeMillis();
		int sections = SAMPLES_PER_REQUEST / SAMPLES_PER_SECTION;
		for (int p = 0; p * SECTIONS_PER_PACKET < sections; p++) {
			int count = Math.min(SECTIONS_PER_PACKET, sections - p * SECTIONS_PER_PACKET);
			ByteBuffer packet = ByteBuffer.allocate(9 + count * (10 + 2 * SAMPLES_PER_SECTION));
			packet.put(mac).put(seq).put((byte) (p + 1)).put((byte) count);
			for (int s = 0; s < count; s++) {
				packet.putShort((short) (8 + 2 * SAMPLES_PER_SECTION)).putLong(time);
				time += 1000;
				for (int i = 0; i < SAMPLES_PER_SECTION; i++, cursor++) {
					int sample = samples.get(cursor % samples.size()).asInt();
					packet.put((byte) sample).put((byte) (sample >> 8));
				}
			}
			packets.add(packet.array());
		}
		cursors.put(id, cursor % samples.size());
		return packets;
	}
}
