/*
 * Exercises the signed-in panel activity end to end against MockEcs. It covers the person grid and
 * its live health signs, pushed person add, delete and update frames and the sign-out frame, the
 * connection banner and its reconnect timing, and token renewal. It also covers spoken off-bed
 * alarms, the call dialog and its handled-call report, the more menu's settings, the sleep alarm
 * legend, the update flow, back-to-quit and the screen-off call notice. Tests push frames through
 * MockEcs.panel and wait with until(), which steps the main looper in 10 ms rounds while the app's
 * own threads run. Results are read from views, toasts, dialogs, started intents, preferences,
 * recorded requests and the Robolectric log.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.answerGzip;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.UpdateApkUtils;
import com.yf.qinkeshinoticer.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

/** The panel of a signed-in carer, against MockEcs: its persons, live updates, alarms, calls and menu. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest extends SignedInPanel {

	@Test
	public void thePanelShowsOneCellPerPersonUnderItsTitle() throws Exception {
		open();
		// open() leaves three persons on the panel, and the title and banner are checked against
		// their default strings.
		assertEquals(3, cells());
		assertEquals(panel.getString(R.string.system_name_nursing_mode), text(R.id.tv_title));
		assertEquals(panel.getString(R.string.websocket_connected), text(R.id.nv_msg));
	}

	@Test
	public void pushedHealthSignsShowInThePersonsCellAndNotInTheNextPersonItIsReusedFor() throws Exception {
		open();
		// A binary frame carrying a JSON array of signs for cp1 should put heart rate 72 into the
		// first cell.
		MockEcs.panel.send(ByteString.encodeUtf8("[{\"cid\":\"cp1\",\"hrCount\":72,\"brCount\":16,\"spo\":97,\"temperature\":36.5}]"));
		RecyclerView grid = panel.findViewById(R.id.recyclerView);
		until(() -> grid.getChildCount() > 0 && "72".contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_heart_rate)).getText()));
		assertEquals("72", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_heart_rate)).getText().toString());
		View cell = grid.getChildAt(0);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_spo).getVisibility());
		// Rebinding the same holder at position 1 is what RecyclerView does when it reuses a cell
		// for the next person, and the oxygen row must end up hidden for that person.
		grid.getAdapter().onBindViewHolder(grid.getChildViewHolder(cell), 1);
		assertEquals(View.GONE, cell.findViewById(R.id.ll_spo).getVisibility());
	}

	@Test
	public void pushedPersonsAreAddedAndDeletedAndAKickOutSignsOut() throws Exception {
		open();
		// retCode noticer_cpmsg_info carries a list of persons, each with an action; cp_add raises
		// the cell count from three to four.
		MockEcs.panel.send(ret("noticer_cpmsg_info", list(person("cp4", "赵德福", 1, "cp_add"))));
		until(() -> cells() == 4);
		MockEcs.panel.send(ret("noticer_cpmsg_info", list(person("cp1", "王秀英", 1, "cp_delete"))));
		until(() -> cells() == 3);
		assertEquals(3, cells());
		// An update for a person the panel lacks adds it as a fourth cell; the test also waits for
		// four laid-out children so that getChildAt(3) exists.
		MockEcs.panel.send(ret("noticer_cpmsg_info", list(person("cp9", "孙美兰", 1, "cp_update")))); // not on the panel yet
		RecyclerView grid = panel.findViewById(R.id.recyclerView);
		until(() -> cells() == 4 && grid.getChildCount() == 4);
		assertEquals("孙美兰", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_cp_name)).getText().toString());
		// The kick-out frame carries an empty JSON string as its value, and the panel finishes and
		// starts LoginActivity.
		MockEcs.panel.send(ret("noticer_sso_kickout", "\"\""));
		until(panel::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutKeepAliveTheBannerTurnsRedAndAnEmptyBinaryFrameShowsNoData() throws Exception {
		open();
		// An empty binary frame is shown as a no-data toast.
		MockEcs.panel.send(ByteString.EMPTY);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(panel.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		long sent = SystemClock.uptimeMillis();
		MockEcs.panel.send(ret("noticer_keep_alive", "\"1\""));
		// The keep-alive reschedules a timeout on the main looper; the test waits until the last
		// scheduled task lies at least 15 s after the send, then jumps 16 s with no further
		// keep-alive so the banner turns to disconnected.
		until(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= sent + 15000);
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertEquals(panel.getString(R.string.websocket_disconnected), text(R.id.nv_msg));
	}

	@Test
	public void aFailedConnectionTurnsTheBannerRedAndIsTriedOnceEveryTenSeconds() throws Exception {
		String url = SysConfig.WEB_SOCKET_URL;
		// The path no longer starts with /websocket and has no answer set, so MockEcs returns 404
		// and the connection fails.
		SysConfig.WEB_SOCKET_URL = url.replace("/websocket/", "/refused/"); // answered with 404
		try {
			controller = Robolectric.buildActivity(CpPanelMainActivity.class, new Intent().putExtra("session_id", "s1")).setup();
			panel = controller.get();
			until(() -> panel.getString(R.string.websocket_disconnected).equals(text(R.id.nv_msg)));
			assertEquals(panel.getString(R.string.websocket_disconnected), text(R.id.nv_msg));
			// Each round advances the looper 10 s, then lets 300 ms of real time pass so the retry
			// reaches MockEcs; the count goes 2, then 3. The counted path ends in noticer because
			// encodedPath leaves out the userName query.
			for (int tries = 2; tries <= 3; tries++) {
				ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
				MockEcs.run(300);
				assertEquals(tries, MockEcs.count("/refused/noticer"));
			}
		} finally {
			// SysConfig fields are static, and MockEcs.start() does not reset them once its server
			// runs, so later tests in the sandbox need the URL restored.
			SysConfig.WEB_SOCKET_URL = url;
		}
	}

	@Test
	public void anInvalidTokenSignsInAgain() throws Exception {
		// The unread request is answered gzipped with a failure value that this test expects to
		// send the panel back through sign-in.
		answerGzip(UNREAD, ret("fail", "\"0x8005\""));
		// The sign-in answers "s2#carer01", and the part before # becomes the new session id
		// asserted below.
		answer("/ECS/userwebservice/NoticerAuthenticate", ret("success", "\"s2#carer01\""));
		controller = Robolectric.buildActivity(CpPanelMainActivity.class, new Intent().putExtra("session_id", "s1")).setup();
		panel = controller.get();
		until(() -> "s2".equals(CpPanelMainActivity.getSessionId()));
		assertEquals("s2", CpPanelMainActivity.getSessionId());
	}

	@Test
	public void aLoopingOffBedAlarmIsSpokenUntilConfirmed() throws Exception {
		// The loop flag is a static on the application and is set before open() so the panel reads
		// it from the start.
		QinKeShiNoticerApplication._isLoopPlaySpeak_offbed = true;
		open();
		// Person cp2 with state 2 and dev_update raises the off-bed alarm dialog and its speech.
		MockEcs.panel.send(ret("noticer_cpmsg_info", list(person("cp2", "李建国", 2, "dev_update"))));
		// Speech is counted through log entries under the SpeechSynthesizer tag; two or more
		// utterances show that it repeats.
		until(() -> spoken("离床") >= 2);
		assertTrue(spoken("李建国") >= 2);
		Dialog alarm = ShadowDialog.getLatestDialog();
		alarm.findViewById(R.id.offbed_btn_sure).performClick();
		// Confirming asks again in a second dialog, which is answered by pressing its OK text.
		press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), panel.getString(R.string.OK));
		assertTrue(!alarm.isShowing());
		int before = spoken("离床");
		// After confirmation, 4 s of running (400 rounds of 10 ms) may finish at most one
		// utterance already under way.
		MockEcs.run(4000);
		assertTrue(spoken("离床") <= before + 1);
	}

	/**
	 * Counts log entries under the SpeechSynthesizer tag whose message contains the text; it
	 * counts occurrences rather than distinct alarms.
	 */
	int spoken(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
			n += item.msg.contains(text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void callsQueueInTheCallDialogAndACallWithNoNumberIsRecordedAsSuch() throws Exception {
		open();
		MockEcs.panel.send(ret("0", "{\"uid\":\"u1\",\"callDevId\":\"CB-201\",\"callDevName\":\"201\",\"content\":\"201 房 呼叫\",\"timestamp\":1}"));
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog call = ShadowDialog.getLatestDialog();
		// A second call arriving while the dialog is open is queued, and its device name shows in
		// the queue text.
		MockEcs.panel.send(ret("0", "{\"uid\":\"u2\",\"callDevId\":\"CB-305\",\"callDevName\":\"305\",\"content\":\"305 房 呼叫\",\"timestamp\":2}"));
		until(() -> ((TextView) call.findViewById(R.id.tv_call_queue)).getText().length() > 0);
		assertTrue(((TextView) call.findViewById(R.id.tv_call_queue)).getText().toString().contains("305"));
		// The first call has no phone number, so confirming it shows a toast and reports it as
		// handled through HANDLED.
		call.findViewById(R.id.btn_dialog_sure).performClick();
		assertEquals(panel.getString(R.string.no_phone_number), ShadowToast.getTextOfLatestToast());
		until(() -> MockEcs.count(HANDLED) == 1);
		String form = MockEcs.requests.get(MockEcs.requests.size() - 1).getBody().readUtf8();
		// The form names u1, the first call, with operator=3.
		assertTrue(form, form.contains("callerMsgIds=u1") && form.contains("operator=3"));
	}

	@Test
	public void systemSettingsFromTheMoreMenuAreSavedAndNameTheTitleAndThePanelModeChosenLastIsSaved() throws Exception {
		open();
		more(R.id.more_setting);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.ll_sys_setting).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		((TextView) settings.findViewById(R.id.et_sys_name)).setText("三楼护理站");
		settings.findViewById(R.id.btn_sure).performClick();
		assertEquals("三楼护理站", text(R.id.tv_title));
		// The name is written both to the title view and to the key_sys_name preference.
		assertEquals("三楼护理站", SharedPreUtil.getInstance(panel).getString("key_sys_name"));

		menu.findViewById(R.id.ll_panel_model).performClick();
		Dialog modes = ShadowDialog.getLatestDialog();
		modes.findViewById(R.id.tv_big_mode).performClick();
		// Big mode stores n=10 and normal mode stores 8; until() waits for each value before the
		// next click.
		until(() -> SharedPreUtil.getInstance(panel).getInt("n") == 10);
		modes.findViewById(R.id.tv_normal_mode).performClick();
		until(() -> SharedPreUtil.getInstance(panel).getInt("n") == 8);
		assertEquals(8, SharedPreUtil.getInstance(panel).getInt("n"));
	}

	@Test
	public void theSleepAlarmLegendShowsTheIconsOfTheSwitchedOnAlarmsOnly() throws Exception {
		open();
		until(() -> QinKeShiNoticerApplication._isAlarmUnback); // the config answers every alarm on but 呼吸
		more(R.id.more_setting);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_smb_alarm).performClick();
		View breathe = ShadowDialog.getLatestDialog().findViewById(R.id.imgv_smb_alarm_breathe);
		ViewGroup legend = (ViewGroup) breathe.getParent();
		// Counts icons in the breathe icon's row that are both visible and have a drawable; the
		// four expected are the switched-on alarms.
		int shown = 0;
		for (int i = 0; i < legend.getChildCount(); i++) {
			ImageView icon = (ImageView) legend.getChildAt(i);
			shown += icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null ? 1 : 0;
		}
		assertEquals(4, shown);
		assertEquals(View.GONE, breathe.getVisibility());
	}

	@Test
	public void anUpdateOnAMobileNetworkIsAskedTwiceThenDownloadedAndInstalled() throws Exception {
		// Gson.toJson on a String quotes and escapes it, so retValue arrives as a JSON string
		// holding the version object, not as an object.
		answer("/ECS/syswebservice/getApkLatestInfo", ret("success", new Gson().toJson("{\"versionName\":\"9.9\",\"versionCode\":\"999\"}")));
		answer("/download/", "apk of 9.9");
		open();
		more(R.id.more_setting);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_update_app).performClick();
		Dialog answered = null;
		// Three CustomDialogs come in turn; each wait requires a latest dialog other than the one
		// just answered, so an already pressed dialog is never pressed twice.
		for (int question = 0; question < 3; question++) { // the new version, the mobile network, the install
			Dialog before = answered;
			until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CustomDialog);
			answered = ShadowDialog.getLatestDialog();
			assertTrue(answered.isShowing());
			press(answered.getWindow().getDecorView(), "确定");
		}
		// The install intent is started from the application context, and its data points at the
		// downloaded file.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UpdateApkUtils.FILENAME, install.getData().getLastPathSegment());
		// Reading the file back proves that the body MockEcs served at /download/ was written to
		// that file.
		assertEquals("apk of 9.9", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8"));
	}

	@Test
	public void backTwiceWithinTwoSecondsQuits() throws Exception {
		open();
		panel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the toast.
		assertEquals(panel.getString(R.string.click_twice_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(!panel.isFinishing());
		// The second press within the two-second window finishes the panel.
		panel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(panel.isFinishing());
	}

	@Test
	public void aCallOnALockedScreenShowsTheScreenOffNoticeUntilClosed() throws Exception {
		open();
		// The screen-off broadcast comes first, so the call that follows starts the notice
		// activity on the application context.
		panel.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		MockEcs.panel.send(ret("0", "{\"uid\":\"u1\",\"callDevId\":\"CB-201\",\"callDevName\":\"201\",\"content\":\"201 房 呼叫\",\"timestamp\":1}"));
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The notice is built from the captured intent, so it shows the same extras the panel
		// sent.
		ScreenOffNoteInfoActivity notice = Robolectric.buildActivity(ScreenOffNoteInfoActivity.class, intent).setup().get();
		assertTrue(((TextView) notice.findViewById(R.id.tv_msg)).getText().toString().contains("201 房 呼叫"));
		notice.findViewById(R.id.btn_sure).performClick();
		assertTrue(notice.isFinishing());
	}
}
