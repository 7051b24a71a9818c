/*
 * Runs the real-time screen for one person, cp2, and checks where its two inputs come from.
 * Samples are fetched over UDP from a local socket that serve answers on its own thread, and the
 * state comes from MockEcs on getRtData. SysConfig's static host and port steer the screen to that
 * socket, and screen sets the listener the waveform fragment reports to. The first test also stops
 * and restarts the screen to see that a new request follows. The second points the host at a name
 * that does not resolve and expects a time-out.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.smblib.commom.cardio.RequestCallBack;
import com.yf.smblib.fragment.CardioChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The waveform screen: samples from the mattress's waveform service, the real-time state from the server. */
@RunWith(RobolectricTestRunner.class)
public class WaveformTest {

	@Test
	public void theMattressWaveformIsFetchedByItsMacAgainAfterAStopAndTheStateFromTheServer() throws Exception {
		MockEcs.start();
		answer("/ECS/cp/getRtData", ret("success", "{\"inBed\":true,\"heartRateCount\":70,\"occurTime\":60000}"));
		// Port 0 takes any free port on loopback; its number is then handed to SysConfig.
		DatagramSocket mattresses = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		SysConfig.WAVEFORM_SERVER_HOST = "127.0.0.1";
		SysConfig.WAVEFORM_SERVER_PORT = mattresses.getLocalPort();
		List<byte[]> requests = new CopyOnWriteArrayList<>();
		// The server runs on its own thread because receive blocks; the lists are copy-on-write
		// because that thread adds while the test reads.
		new Thread(() -> serve(mattresses, requests)).start();

		List<Integer> samples = new CopyOnWriteArrayList<>();
		ActivityController<SmbRealTimeActivity> controller = screen(new RequestCallBack() {
			public void success(List<Integer> values, int size) {
				samples.addAll(values);
			}

			public void noData() {
			}

			public void timeOut() {
			}

			public void stopRequest() {
			}
		});
		// Waits for both inputs: a batch of samples and at least one state request.
		until(() -> !samples.isEmpty() && MockEcs.count("/ECS/cp/getRtData") > 0);
		// The six data bytes of serve's command-4 answer must reach the listener as these three
		// samples.
		assertEquals(Arrays.asList(100, 2000, 3000), samples);
		controller.pause().stop();
		// Request count at the stop; a restart must send more, so fetching resumes after a stop.
		int asked = requests.size();
		controller.restart().start().resume();
		until(() -> requests.size() > asked);
		controller.pause().stop().destroy();
		// Closing the socket makes receive throw, which ends the server thread.
		mattresses.close();
		assertTrue(requests.size() > asked);
		// The colon-written mattress id A1:B2:C3:D4:E5:F6 leads each request as six raw bytes.
		assertArrayEquals(new byte[] {(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6},
				Arrays.copyOf(requests.get(0), 6));
		// The state request names the person by cid as the cpId parameter.
		assertTrue(MockEcs.requests.get(0).getPath().endsWith("&cpId=cp2"));
	}

	@Test
	public void aWaveformServiceWhoseNameDoesNotResolveIsReportedAsATimeOut() throws Exception {
		MockEcs.start();
		// A host name that is expected not to resolve; the port keeps whatever value it has.
		SysConfig.WAVEFORM_SERVER_HOST = "mattress.invalid";
		List<String> heard = new CopyOnWriteArrayList<>();
		ActivityController<SmbRealTimeActivity> controller = screen(new RequestCallBack() {
			public void success(List<Integer> values, int size) {
			}

			public void noData() {
			}

			public void timeOut() {
				heard.add("timeOut");
			}

			public void stopRequest() {
			}
		});
		// Waits for the fragment to report; a failed lookup must come as timeOut rather than
		// noData or stopRequest.
		until(() -> !heard.isEmpty());
		controller.pause().stop().destroy();
		assertEquals("timeOut", heard.get(0));
	}

	/** The waveform screen of 李建国's mattress, its waveform fragment reporting to this listener. */
	private static ActivityController<SmbRealTimeActivity> screen(RequestCallBack listener) {
		ConcernPersonMsg person = new ConcernPersonMsg();
		person.setCid("cp2");
		person.setConcernPersonName("李建国");
		// The mattress id is given with colons, as the screen receives it; the requests carry it
		// as bytes.
		person.setMattressId("A1:B2:C3:D4:E5:F6");
		// The listener is set after setup(), once the fragment sits in the fl_cardio container.
		ActivityController<SmbRealTimeActivity> controller = Robolectric.buildActivity(SmbRealTimeActivity.class,
				new Intent().putExtra("ConcernPersonMsg", person)).setup();
		((CardioChartFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_cardio)).setRequestCallBack(listener);
		return controller;
	}

	/** One mattress: describes one packet of three samples and sends it once accepted (cmd 4). */
	private static void serve(DatagramSocket socket, List<byte[]> requests) {
		try {
			// One buffer is reused for every packet, so each request is copied out before the next
			// receive overwrites it.
			byte[] buffer = new byte[64];
			while (true) {
				DatagramPacket in = new DatagramPacket(buffer, buffer.length);
				socket.receive(in);
				byte[] request = Arrays.copyOf(in.getData(), in.getLength());
				requests.add(request);
				ByteBuffer answer;
				// Byte 23 is read as the command; a request shorter than 24 bytes throws here and
				// ends the loop.
				if (request[23] == 1) {
					// For command 1 the answer echoes the first 23 bytes and appends 3, 1 and 0,
					// 26 bytes in all.
					answer = ByteBuffer.allocate(26).put(request, 0, 23).put((byte) 3).put((byte) 1).put((byte) 0);
				} else if (request[23] == 4) {
					// For command 4 the answer is a nine-byte header of seven echoed bytes
					// followed by 1 and 1, then one section: the length 14 covers the 8-byte time
					// 60000 and 6 sample bytes, so 9 + 10 + 6 = 25 bytes.
					answer = ByteBuffer.allocate(9 + 10 + 6).put(request, 0, 7).put((byte) 1).put((byte) 1)
							.putShort((short) 14).putLong(60000).put(new byte[] {100, 0, (byte) 0xD0, 0x07, (byte) 0xB8, 0x0B});
				} else {
					// Other commands are recorded but get no answer.
					continue;
				}
				socket.send(new DatagramPacket(answer.array(), answer.capacity(), in.getSocketAddress()));
			}
		} catch (Exception closed) {
			// the test is over
		}
	}
}
