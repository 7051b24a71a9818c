/*
 * Checks the app's wire helpers without Android: the two answer readers, gzip and byte
 * conversions, the ordering and wording of call messages, and the encoding of waveform requests
 * and answers, including one answer built byte by byte.
 */
package com.yf.qinkeshinoticer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.smblib.commom.cardio.PhoneServBtMsg;
import com.yf.smblib.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class ProtocolRulesTest {

	@Test
	public void bgsRetCodeKeepsTextValuesAndRefusesObjectsAndBlank() {
		BgsRetCode ret = BgsRetCode.toBgsRetCode("{\"retCode\":\"fail\",\"retValue\":\"0x8005\"}");
		assertEquals("fail", ret.getRetCode());
		assertEquals("0x8005", ret.getRetValue());
		// A retValue that is an object makes BgsRetCode give null as a whole; RetTemplate below
		// keeps such a value as a Map.
		assertNull(BgsRetCode.toBgsRetCode("{\"retCode\":\"success\",\"retValue\":{\"a\":1}}"));
		assertNull(BgsRetCode.toBgsRetCode(""));
		RetTemplate tpl = RetTemplate.jacksonToRetTemplate("{\"retCode\":\"success\",\"retValue\":{\"a\":1}}");
		// Jackson reads the number 1 as an Integer, which equals the boxed 1.
		assertEquals(1, ((Map) tpl.getRetValue()).get("a"));
		assertNull(RetTemplate.jacksonToRetTemplate("not json"));
	}

	@Test
	public void gzipMacAndJoin() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write("人员列表".getBytes("UTF-8"));
		}
		byte[] data = zipped.toByteArray();
		// unGZip takes the buffer and its length; gzip of UTF-8 text comes back unchanged.
		assertEquals("人员列表", new String(ByteUtils.unGZip(data, data.length), "UTF-8"));
		// Bytes that are not gzip give null.
		assertNull(ByteUtils.unGZip(new byte[] {1, 2, 3}, 3));
		// Each byte becomes two upper-case hex digits joined by colons: 0x0a gives 0A, and 0 gives
		// 00.
		assertEquals("0A:1B:FF:00:10:20", ByteUtils.bytes2Mac(new byte[] {0x0a, 0x1b, (byte) 0xff, 0, 0x10, 0x20}));
		assertEquals("3-7", CollectionUtils.join(new String[] {"3", "7"}, "-"));
		// Eight bytes, high byte first: 258 is 0x0102, so the last two bytes are 1 and 2.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 1, 2}, ByteUtils.long2byte(258));
		assertEquals(258, ByteUtils.byte2long(ByteUtils.long2byte(258)));
	}

	@Test
	public void callsOrderOldestFirstAndReadAsNameAndContent() {
		List<CallMessage> calls = new ArrayList<>();
		calls.add(call(300, "2号床", "呼叫"));
		calls.add(call(100, null, null));
		// The comparator sorts by timestamp ascending, moving 100 before 300.
		Collections.sort(calls, new SortUtils.CallMessageComparator());
		assertEquals(100, calls.get(0).getTimestamp());
		// With a device name and content the text joins the two; with both null a fixed default
		// text is used.
		assertEquals("2号床呼叫", AlarmTextHintUtils.getCallText(null, calls.get(1)));
		assertEquals("呼叫器呼叫", AlarmTextHintUtils.getCallText(null, calls.get(0)));
	}

	private static CallMessage call(long time, String name, String content) {
		CallMessage msg = new CallMessage();
		msg.setTimestamp(time);
		msg.setCallDevName(name);
		msg.setContent(content);
		msg.setCallDevType(CallMessage.Caller);
		return msg;
	}

	@Test
	public void waveformPacketsRoundTripSortSectionsByTimeAndDropATruncatedSection() {
		PhoneServBtMsg.Signalling request = new PhoneServBtMsg.Signalling();
		request.btMac = new byte[] {1, 2, 3, 4, 5, 6};
		request.seq = 7;
		request.timeStart = 1000L;
		request.timeEnd = 2000L;
		request.cmd = PhoneServBtMsg.REQ_CURRENT_DATA;
		// toData and mapToClass must be inverses: mac, end time and command survive the round
		// trip.
		PhoneServBtMsg.Signalling back = PhoneServBtMsg.Signalling.mapToClass(PhoneServBtMsg.Signalling.toData(request));
		assertArrayEquals(request.btMac, back.btMac);
		assertEquals(2000L, back.timeEnd);
		assertEquals(PhoneServBtMsg.REQ_CURRENT_DATA, back.cmd);

		// Header: mac, sequence 7, a 1 and a count of 3 sections. Capacity 39 = 9 header bytes +
		// two 12-byte sections + a 2-byte length + 4 bytes.
		ByteBuffer packet = ByteBuffer.allocate(9 + 12 + 12 + 2 + 4).put(request.btMac).put((byte) 7).put((byte) 1).put((byte) 3);
		// Each section is a length covering its 8-byte time and its data (10 = 8 + 2), then the
		// time, then the data; the later time comes first here.
		packet.putShort((short) 10).putLong(5000L).put(new byte[] {9, 0});
		packet.putShort((short) 10).putLong(4000L).put(new byte[] {8, 0});
		// The third section claims 12 bytes but only 4 remain, so it is dropped.
		packet.putShort((short) 12).put(new byte[4]);
		PhoneServBtMsg.TrafficResp resp = PhoneServBtMsg.TrafficResp.mapToClass(packet.array());
		assertEquals(2, resp.cardioSectionDataList.size());
		// Sections are sorted by time, so the 4000 section with data 8 comes first; the header
		// still reports the declared count of 3.
		assertEquals(8, resp.cardioSectionDataList.get(0).btData[0]);
		assertEquals(3, resp.traffRespHdr.count);
	}
}
