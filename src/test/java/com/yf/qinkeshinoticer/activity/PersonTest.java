/*
 * Opens the second person's details dialog from the panel grid and follows it to the device list
 * and a device's health records, the mattress waveform screen and the camera video screen.
 * details() is the shared setup for both tests. It opens the panel, waits until the grid has laid
 * out three cells, clicks the second, and returns the dialog that the click showed.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.ui.realplay.EzRealPlayActivity;
import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A person's cell opens its details: messages, devices and their health records, video and waveform. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest extends SignedInPanel {

	Dialog details() throws Exception {
		open();
		RecyclerView grid = panel.findViewById(R.id.recyclerView);
		until(() -> grid.getChildCount() == 3);
		// The cell at index 1 belongs to cp2, as the waveform test's extra confirms.
		grid.getChildAt(1).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aCellShowsThePersonAndADevicesHealthRecordsOnceTheServerAnswers() throws Exception {
		Dialog details = details();
		assertEquals("李建国", ((TextView) details.findViewById(R.id.tv_cp_detail_name)).getText().toString());
		details.findViewById(R.id.btn_dev).performClick();
		ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.cp_bind_dev_list);
		assertEquals(2, devices.getAdapter().getCount());
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		// Uncaught exceptions from the app's worker threads are collected while the health request
		// gets a 404, and the previous handler is restored in finally so later tests keep it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
		try {
			// Clicking the second device before any answer is set makes MockEcs return 404.
			devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1); // no answer yet: a 404
			until(() -> MockEcs.count("/ECS/cp/getHealthData") == 1);
			// 500 ms (50 rounds) gives a failure on the 404 time to surface before crashes is
			// checked.
			MockEcs.run(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(0, crashes.size());
		answer("/ECS/cp/getHealthData", ret("success", "[{\"content\":\"体温 36.6℃\",\"devId\":\"TH-1\"}]"));
		// With the answer now set, the same click should open the records dialog with one entry.
		devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cp_health_record_list) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cp_health_record_list)).getAdapter() != null);
		ListView records = ShadowDialog.getLatestDialog().findViewById(R.id.cp_health_record_list);
		assertEquals(1, records.getAdapter().getCount());
		// The last request carries the clicked device's id, TH-1, in its query.
		assertTrue(MockEcs.requests.get(MockEcs.requests.size() - 1).getPath().contains("devId=TH-1"));
	}

	@Test
	public void thePersonsCameraPlaysAndItsMattressOpensTheWaveform() throws Exception {
		Dialog details = details();
		details.findViewById(R.id.btn_waveform).performClick();
		Intent waveform = shadowOf(panel).getNextStartedActivity();
		assertEquals(SmbRealTimeActivity.class.getName(), waveform.getComponent().getClassName());
		// The waveform screen receives the whole ConcernPersonMsg as a serializable extra, with
		// cid cp2.
		assertEquals("cp2", ((ConcernPersonMsg) waveform.getSerializableExtra("ConcernPersonMsg")).getCid());
		details.findViewById(R.id.btn_video).performClick();
		// The video screen starts only after some asynchronous step, so the test polls for the
		// started intent rather than reading it at once.
		until(() -> shadowOf(panel).peekNextStartedActivity() != null);
		Intent video = shadowOf(panel).getNextStartedActivity();
		assertEquals(EzRealPlayActivity.class.getName(), video.getComponent().getClassName());
	}
}
