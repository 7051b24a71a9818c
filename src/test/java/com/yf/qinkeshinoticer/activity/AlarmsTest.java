/*
 * Drives the signed-in panel against MockEcs through four carer paths. These are the unhandled
 * call records list and its pull for older entries, a camera alarm posted on the event bus, a
 * camera's alarm-receiver switch in the settings, and the retention device list opening its
 * thermal screen. Each test sets MockEcs answers by path before open(), then pushes frames through
 * MockEcs.panel or posts EventBus events. It polls with until() because the app does its network
 * work on other threads. Assertions read the dialog Robolectric holds as latest and the requests
 * MockEcs recorded.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;

import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.common.service.SoundService;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.event.GwellAlarmBindIdEvent;
import com.yf.qinkeshinoticer.global.NpcCommon;
import com.yf.qinkeshinoticer.utils.DBManagerUtil;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Call records, camera alarms and their settings, and the retention devices, each from where the carer starts it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest extends SignedInPanel {
	/**
	 * Path MockEcs serves for the call records list; any test that does not answer it gets a 404.
	 */
	static final String CALLS = "/ECS/devicews/callMessageList";

	/**
	 * Builds one call record as JSON, with the device id also used as its display name; timestamp
	 * 1 is later replaced by 0 to make an older record.
	 */
	static String call(String uid, String device) {
		return "{\"uid\":\"" + uid + "\",\"callDevId\":\"" + device + "\",\"callDevName\":\"" + device + "\",\"content\":\"呼叫\",\"timestamp\":1}";
	}

	@Test
	public void unhandledCallRecordsListAndAPullAddsTheOlderOnes() throws Exception {
		// The list is expected to hold just these two answered records and not the call pushed
		// over the socket afterwards.
		answer(CALLS, ret("success", "[" + call("u1", "CB-201") + "," + call("u2", "CB-305") + "]"));
		open();
		// A frame with retCode "0" carries a call, and pushing it makes the panel show a dialog
		// with an entry leading to the call records.
		MockEcs.panel.send(ret("0", call("u3", "CB-102")));
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_call_record) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_call_record).performClick();
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
		ListView records = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		// Header views are subtracted so that only record rows are counted.
		assertEquals(2, records.getCount() - records.getHeaderViewsCount());
		// Compares the exact msgStates query value that the first load of the list sent.
		assertEquals("[0, 1, 3, 8, 10]", MockEcs.requests.get(MockEcs.requests.size() - 1).getRequestUrl().queryParameter("msgStates"));

		// Swapping the answer before the pull makes the next request return one record with
		// timestamp 0, older than both listed ones.
		answer(CALLS, ret("success", "[" + call("u0", "CB-406").replace("\"timestamp\":1", "\"timestamp\":0") + "]"));
		long now = SystemClock.uptimeMillis();
		// Down at y=10, a move to y=300 and an up there, all with the same event time, drag the
		// list 290 pixels downward, the gesture that makes it fetch older records.
		records.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		records.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
		records.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
		// Two records plus the one older record make three rows once the pulled answer is shown.
		until(() -> records.getCount() - records.getHeaderViewsCount() == 3);
		assertEquals(3, records.getCount() - records.getHeaderViewsCount());
		// Reads endTime from the most recent recorded request.
		assertEquals("0", MockEcs.requests.get(MockEcs.requests.size() - 1).getRequestUrl().queryParameter("endTime"));
	}

	@Test
	public void aCameraAlarmIsStoredShownSoundedAndListed() throws Exception {
		open();
		// Posting on the default EventBus skips the network entirely; the only argument built from
		// a live value is the current time, as a string.
		EventBus.getDefault().post(new AlarmEvent(1001, 1, true, 1, 0, false, 0, "t", String.valueOf(System.currentTimeMillis()), false));
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_all_alarm_record) != null);
		// A sound for the alarm is expected to be played by starting SoundService on the
		// application context.
		assertEquals(SoundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// This single event is expected to leave exactly one AlarmEvent row in the app's database.
		assertEquals(1, DBManagerUtil.getDBInstance().selector(AlarmEvent.class).findAll().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_all_alarm_record).performClick();
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
		// The all-records list opened from the alarm dialog shows that stored alarm.
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void aCamerasAlarmReceiverSwitchShowsTheCamerasReply() throws Exception {
		open();
		more(R.id.more_setting);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_alarm).performClick();
		ListView cameras = ShadowDialog.getLatestDialog().findViewById(R.id.lst_ipc_alarm);
		// The alarm settings list three cameras for this signed-in panel.
		assertEquals(3, cameras.getAdapter().getCount());
		cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
		// The camera's reply is posted directly on the bus, with an id array holding
		// NpcCommon.mThreeNum.
		EventBus.getDefault().post(new GwellAlarmBindIdEvent("Ccp1", new String[] {NpcCommon.mThreeNum}));
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_alarm_open) != null);
		Button open = ShadowDialog.getLatestDialog().findViewById(R.id.btn_alarm_open);
		// The test takes white text on the open button as the switch showing the camera's reply.
		assertEquals(Color.WHITE, open.getCurrentTextColor());
	}

	@Test
	public void aRetentionDeviceOpensItsThermalScreen() throws Exception {
		// One retention device is answered, and its mac field is in a different form from the mac
		// extra the thermal screen is asserted to receive.
		answer("/ECS/devicews/getRetentionDetectionList", ret("success",
				"[{\"devId\":\"RT-01\",\"name\":\"一楼卫生间\",\"hasHB\":1,\"mac\":\"qrvMAAAB\"}]"));
		open();
		more(R.id.retention_list);
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_retention_detection) != null);
		ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.list_retention_detection);
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		// The thermal screen is started from the panel activity, so its intent is read from the
		// panel's shadow.
		Intent thermal = shadowOf(panel).getNextStartedActivity();
		assertEquals(RetentionThermalImageryActivity.class.getName(), thermal.getComponent().getClassName());
		assertEquals("AA:BB:CC:00:00:01", thermal.getStringExtra("mac"));
		// s1 is the session id the panel was started with, passed on to the thermal screen.
		assertEquals("s1", thermal.getStringExtra("session_id"));
	}
}
