/*
 * Inflates every layout resource the app declares under Robolectric, failing with that resource's
 * field name if one comes back null. It then checks that a few view ids resolve to the widget
 * types the app's code casts them to: the panel grid, the call dialog's queue badge and confirm
 * button, a small person cell's oxygen field, and the call-records list.
 */
package com.yf.qinkeshinoticer;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.widget.DraggableFlagView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeCasts() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// Reflection over the public int fields of R.layout reaches every layout without naming
		// each one, and a layout that throws while inflating fails the test as well.
		for (Field field : R.layout.class.getFields()) {
			assertTrue(field.getName(), inflater.inflate(field.getInt(null), null) != null);
		}
		View panel = inflater.inflate(R.layout.activity_cp_panel_main, null);
		assertTrue(panel.findViewById(R.id.recyclerView) instanceof RecyclerViewTV);
		View call = inflater.inflate(R.layout.dialog_call_record, null);
		assertTrue(call.findViewById(R.id.dfv_queue_num) instanceof DraggableFlagView);
		assertTrue(call.findViewById(R.id.btn_dialog_sure) instanceof Button);
		assertTrue(inflater.inflate(R.layout.item_concernperson_small, null).findViewById(R.id.tv_spo) instanceof TextView);
		assertTrue(inflater.inflate(R.layout.dialog_call_records, null).findViewById(R.id.list_view) instanceof ListView);
	}
}
