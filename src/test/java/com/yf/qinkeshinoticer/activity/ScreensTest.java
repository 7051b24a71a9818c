/*
 * Builds two single-purpose screens directly with Robolectric instead of going through the panel:
 * one person's history chart and a retention device's settings. Each test starts MockEcs in
 * @Before and answers the path the screen requests. It then reads back the drawn chart or the
 * form, and the requests the screen sent in their recorded order.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import chartsLib.model.Line;
import chartsLib.view.LineChartView;

/** The screens the panel opens for one thing: the history chart, a retention device's settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void server() throws Exception {
		MockEcs.start();
	}

	@Test
	public void theHistoryChartDrawsTheServersReadingsOfTheLast12Hours() throws Exception {
		// Both readings are stamped one hour ago so that they fall inside the last 12 hours the
		// chart covers.
		long hourAgo = System.currentTimeMillis() - 3600000;
		answer("/ECS/cp/getHistoryData", ret("success", "{\"temperatureStickMsgList\":[{\"temperature\":36.5,\"time\":" + hourAgo
				+ "}],\"oximeterMsgList\":[{\"spo\":97,\"pulseRate\":72,\"time\":" + hourAgo + "}]}"));
		ConcernPersonMsg person = new ConcernPersonMsg();
		person.setCid("cp1");
		HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class,
				new Intent().putExtra("ConcernPersonMsg", person)).setup().get();
		LineChartView chart = history.findViewById(R.id.chart);
		until(() -> chart.getChartData() != null);
		List<Line> lines = chart.getChartData().getLines();
		assertEquals(4, lines.size());
		assertEquals(36.5f, lines.get(0).getValues().get(0).getY(), 0.01f);
		// With the reading one hour old, 660 equals 720 − 60, so x is expected in minutes across
		// the 12-hour span, with 1 as the tolerance.
		assertEquals(660, lines.get(1).getValues().get(0).getX(), 1);
		assertEquals(97f, lines.get(2).getValues().get(0).getY(), 0.01f);
		// The chart's request is the first one recorded, and its query names the person id cp1.
		String query = MockEcs.requests.get(0).getPath();
		assertTrue(query, query.contains("cpId=cp1"));
	}

	@Test
	public void aRetentionDevicesSettingsAreShownAndSaved() throws Exception {
		answer("/ECS/devicews/getRetentionDetectionConfig", ret("success", "{\"ampNum\":3,\"humanPara\":50,\"agcFlag\":1}"));
		answer("/ECS/devicews/updateRetentionDetectionConfig", ret("success", "\"\""));
		RetentionThermalImageryActivity screen = Robolectric.buildActivity(RetentionThermalImageryActivity.class,
				new Intent().putExtra("session_id", "s1").putExtra("devId", "RT-01").putExtra("name", "一楼卫生间")
						.putExtra("mac", "AA:BB:CC:00:00:01")).setup().get();
		TextView ampNum = screen.findViewById(R.id.et_amp_num);
		// The field fills only after the config answer arrives, so until() waits for any text.
		until(() -> ampNum.getText().length() > 0);
		assertEquals("3", ampNum.getText().toString());
		ampNum.setText("4");
		screen.findViewById(R.id.btn_sure).performClick();
		until(() -> MockEcs.count("/ECS/devicews/updateRetentionDetectionConfig") == 1);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		// Index 1 is the update request, after the config fetch at index 0; only ampNum changed,
		// and 50 and 1 go back unchanged.
		assertTrue(MockEcs.requests.get(1).getPath().endsWith("devId=RT-01&ampNum=4&humanPara=50&agcFlag=1"));
	}
}
