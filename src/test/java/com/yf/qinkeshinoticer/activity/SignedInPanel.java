/*
 * Sets up a carer who is already signed in. Before each test MockEcs is started and the
 * preferences get the user and auth info, with a blank company and system name. Three answers are
 * registered: the voice alarm config, the unread list holding three persons with smbEvent 1, and
 * the handled record. open() is left to the test, so any answers it registers first are in place
 * when the panel loads. more, text, cells and press then read and drive the open panel, and close
 * finishes it after the test.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.answerGzip;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.User;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A signed-in carer's panel against MockEcs, with three persons: where the panel's tests start. */
public abstract class SignedInPanel {
	static final String UNREAD = "/ECS/userwebservice/getUnreadJPushMsgList";
	static final String HANDLED = "/ECS/devicews/createCallMsgHandleRecord";
	/**
	 * Both stay null until open() runs; close relies on that to skip tests that never opened the
	 * panel.
	 */
	ActivityController<CpPanelMainActivity> controller;
	CpPanelMainActivity panel;

	/**
	 * Builds one person's JSON. devId and unreadPushMsgList are JSON text inside strings, so the
	 * app parses them a second time. A null operator is concatenated as the quoted text null, not
	 * a JSON null.
	 */
	static String person(String cid, String name, int smbEvent, String operator) {
		return "{\"cid\":\"" + cid + "\",\"concernPersonName\":\"" + name + "\",\"smbEvent\":" + smbEvent
				+ ",\"age\":80,\"gender\":1,\"phoneNumber\":\"138\",\"cameraId\":\"C" + cid + "\",\"cameraPwd\":\"ABC\",\"unreadPushMsgList\":\"[]\","
				+ "\"devId\":\"[{\\\"devId\\\":\\\"A1B2C3D4E5F6\\\",\\\"devType\\\":\\\"Mattress\\\"},{\\\"devId\\\":\\\"TH-1\\\",\\\"devType\\\":\\\"InfraThermo\\\"}]\",\"operator\":\"" + operator + "\"}";
	}

	static String list(String... items) {
		// Gson writes the joined array text as one JSON string literal with its quotes escaped, so
		// the list travels as a string value: the items {} and {} give the JSON string "[{},{}]"
		// in quotes.
		return new Gson().toJson("[" + String.join(",", items) + "]");
	}

	@Before
	public void signedIn() throws Exception {
		MockEcs.start();
		SharedPreUtil prefs = SharedPreUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putUserAuthInfo(new UserAuthInfo("t", "carer01", "123456", "n", "p", "Noticer", null));
		prefs.putUser(new User("t", "carer01", "123456", "n", "p", "Noticer", null));
		prefs.putString(SharedPreUtil.KEY_COMPANY, "");
		prefs.putString(SharedPreUtil.KEY_SYS_NAME, "");
		// Breath alarms are the one kind switched off in this config.
		answer("/ECS/devicews/getVoiceAlarmConfig", ret("success", "{\"offBed\":true,\"offLine\":true,\"rate\":true,\"breath\":false,\"offBedUnBack\":true}"));
		answerGzip(UNREAD, ret("success", list(person("cp1", "王秀英", 1, null), person("cp2", "李建国", 1, null), person("cp3", "张桂兰", 1, null))));
		answer(HANDLED, ret("success", "\"1\""));
	}

	@After
	public void close() {
		// Only a panel that was opened and has not finished itself is closed; pause after finish
		// moves it out of the resumed state.
		if (panel != null && !panel.isFinishing()) {
			panel.finish();
			controller.pause();
		}
	}

	void open() throws Exception {
		controller = Robolectric.buildActivity(CpPanelMainActivity.class, new Intent().putExtra("session_id", "s1")).setup();
		panel = controller.get();
		// Waits for both the three cells built from the unread list and MockEcs.panel being set.
		until(() -> cells() == 3 && MockEcs.panel != null);
	}

	/** Picks this item of the title bar's more menu. */
	void more(int item) {
		panel.findViewById(R.id.imgV_more).performClick();
		// The menu is a popup window, so the item is looked up in the latest popup's content, not
		// among the activity's views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	int cells() {
		RecyclerView grid = panel.findViewById(R.id.recyclerView);
		// Counts 0 while the grid has no adapter, so open() can poll it before the first load.
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
	}

	String text(int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	/** Clicks the button with this text, as the code-built CustomDialog gives its buttons no ids. */
	static boolean press(View view, String text) {
		// Searches depth first in child order and clicks the first Button whose text matches; the
		// result is that of performClick.
		if (view instanceof Button && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		// Views that are not groups skip the loop, so that branch of the search ends with false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (press(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
