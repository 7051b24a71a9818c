package com.yf.smblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yf.smblib.domain.SMBPerMinuteRecord;
import com.yf.smblib.domain.SleepDayBriefReport;
import com.yf.smblib.smbChart.SmbDayChart;
import com.yf.smblib.smbChart.SmbHistoryChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.PointValue;
import chartsLib.view.LineChartView;

/** smblib's charts, as their callers hand them data and layouts. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	static SMBPerMinuteRecord minute(long time, int heart, int breath) {
		SMBPerMinuteRecord record = new SMBPerMinuteRecord();
		record.setOccurTime(time);
		record.setHeartRateCount(heart);
		record.setBreathRateCount(breath);
		record.setInBed(true);
		return record;
	}

	static LineChartData chartIn(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof LineChartView) {
				return ((LineChartView) child).getChartData();
			}
		}
		throw new AssertionError("no line chart");
	}

	@Test
	public void theDayChartTurnsMinuteRecordsIntoHeartAndBreathLinesWithTheirExtremesMarked() {
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		long start = noon.getTimeInMillis();
		FrameLayout heart = new FrameLayout(RuntimeEnvironment.getApplication());
		FrameLayout breath = new FrameLayout(RuntimeEnvironment.getApplication());
		SmbDayChart chart = new SmbDayChart(RuntimeEnvironment.getApplication()).setHeartRateViewGroup(heart).setBreathRateViewGroup(breath);
		chart.setHeartRateExtreme(80, 60).setBreathRateExtreme(20, 12);
		chart.changeView(new ArrayList<>(Arrays.asList(minute(start + 60000, 70, 16), minute(start + 120000, 80, 20),
				minute(start + 180000, 60, 12))), start, 24 * 60, 60000);
		chart.loadHeartRateChartView(heart).loadBreathRateChartView(breath);

		List<PointValue> heartPoints = chartIn(heart).getLines().get(0).getValues();
		assertEquals(70f, heartPoints.get(1).getY(), 0);
		assertEquals(2f, heartPoints.get(2).getX(), 0);
		assertFalse(heartPoints.get(1).hasCircle());
		assertTrue(heartPoints.get(2).hasCircle() && heartPoints.get(3).hasCircle());
		assertEquals(Color.parseColor("#FF0000"), heartPoints.get(2).getCircleColor());
		assertEquals(Color.parseColor("#56A5FA"), heartPoints.get(3).getCircleColor());
		List<PointValue> breathPoints = chartIn(breath).getLines().get(0).getValues();
		assertEquals(20f, breathPoints.get(2).getY(), 0);
		assertTrue(breathPoints.get(2).hasCircle());
	}

	@Test
	public void theHistoryChartDrawsEachDaysHeartRateRangeAndLeavesDaysWithoutReportsOut() {
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.DECEMBER, 1, 0, 0, 0);
		SleepDayBriefReport report = new SleepDayBriefReport();
		report.setDateString("2026-12-02");
		report.setMaxHeartRate(90);
		report.setMinHeartRate(55);
		report.setAvgHeartRate(70);
		SmbHistoryChart history = new SmbHistoryChart();
		history.setData(day.getTimeInMillis(), day.getTimeInMillis() + 6 * 24 * 3600000L, Arrays.asList(report));
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		history.loadHeartRateColumnChart(root);

		List<Line> lines = chartIn(root).getLines();
		assertEquals(3, lines.size());
		for (Line line : lines) {
			assertEquals(1, line.getValues().size());
			assertEquals(3f, line.getValues().get(0).getX(), 0);
		}
		assertEquals(90f, lines.get(0).getValues().get(0).getY(), 0);
	}
}
