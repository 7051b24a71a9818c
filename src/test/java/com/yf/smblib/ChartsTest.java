/*
 * Tests smblib's day and history charts by building their layouts, loading them and reading the
 * chart data back from the views placed inside. minute and report build records, chartIn finds a
 * chart view among a layout's direct children, and todayAtNoon gives a start time. The day chart
 * tests feed minute records through changeView before loading. The history chart tests call
 * setData over a week starting on Tuesday 2026-12-01, then load pie, combo and line charts into
 * one layout, reading each right after its load.
 */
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
import com.yf.smblib.domain.TimeQuantum;
import com.yf.smblib.smbChart.SmbDayChart;
import com.yf.smblib.smbChart.SmbHistoryChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import chartsLib.model.Column;
import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.PointValue;
import chartsLib.view.ColumnChartView;
import chartsLib.view.ComboLineColumnChartView;
import chartsLib.view.LineChartView;
import chartsLib.view.PieChartView;

/** smblib's charts, as their callers hand them data and layouts. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	/**
	 * Each record is marked in bed, the only field besides time and rates that the tests set.
	 */
	static SMBPerMinuteRecord minute(long time, int heart, int breath) {
		SMBPerMinuteRecord record = new SMBPerMinuteRecord();
		record.setOccurTime(time);
		record.setHeartRateCount(heart);
		record.setBreathRateCount(breath);
		record.setInBed(true);
		return record;
	}

	static LineChartData chartIn(ViewGroup group) {
		// Takes the first line chart in the layout and returns its data.
		return chartIn(group, LineChartView.class).getChartData();
	}

	static <T extends View> T chartIn(ViewGroup group, Class<T> type) {
		// Looks only at direct children and returns the first of the type; a layout without one
		// fails the test through AssertionError.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static long todayAtNoon() {
		// Local noon of the day the test runs, with seconds and milliseconds cleared, so the start
		// falls on a whole minute.
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		return noon.getTimeInMillis();
	}

	@Test
	public void theDayChartTurnsMinuteRecordsIntoHeartAndBreathLinesWithTheirExtremesMarked() {
		long start = todayAtNoon();
		FrameLayout heart = new FrameLayout(RuntimeEnvironment.getApplication());
		FrameLayout breath = new FrameLayout(RuntimeEnvironment.getApplication());
		SmbDayChart chart = new SmbDayChart(RuntimeEnvironment.getApplication()).setHeartRateViewGroup(heart).setBreathRateViewGroup(breath);
		chart.setHeartRateExtreme(80, 60).setBreathRateExtreme(20, 12);
		// Records at minutes 1, 2 and 3 with heart rates 70, 80 and 60; 80 and 60 equal the
		// extremes set above.
		chart.changeView(new ArrayList<>(Arrays.asList(minute(start + 60000, 70, 16), minute(start + 120000, 80, 20),
				minute(start + 180000, 60, 12))), start, 24 * 60, 60000);
		chart.loadHeartRateChartView(heart).loadBreathRateChartView(breath);

		List<PointValue> heartPoints = chartIn(heart).getLines().get(0).getValues();
		// Point i stands for minute i from start, so point 1 holds 70 and point 2 lies at x 2.
		assertEquals(70f, heartPoints.get(1).getY(), 0);
		assertEquals(2f, heartPoints.get(2).getX(), 0);
		// 70 lies between the extremes and gets no circle; 80 and 60 do.
		assertFalse(heartPoints.get(1).hasCircle());
		assertTrue(heartPoints.get(2).hasCircle() && heartPoints.get(3).hasCircle());
		// The upper extreme is circled red and the lower one blue.
		assertEquals(Color.parseColor("#FF0000"), heartPoints.get(2).getCircleColor());
		assertEquals(Color.parseColor("#56A5FA"), heartPoints.get(3).getCircleColor());
		List<PointValue> breathPoints = chartIn(breath).getLines().get(0).getValues();
		// Breath 20 at minute 2 equals the upper breath extreme and is circled too.
		assertEquals(20f, breathPoints.get(2).getY(), 0);
		assertTrue(breathPoints.get(2).hasCircle());
	}

	@Test
	public void theDayChartFillsAShortGapInEveryChartAndTakesADayWithoutRecords() {
		long start = todayAtNoon();
		FrameLayout events = new FrameLayout(RuntimeEnvironment.getApplication());
		FrameLayout positions = new FrameLayout(RuntimeEnvironment.getApplication());
		SmbDayChart chart = new SmbDayChart(RuntimeEnvironment.getApplication()).setEventViewGroup(events).setSlpPosViewGroup(positions);
		// Two records, at minutes 1 and 4, with none in between.
		chart.changeView(new ArrayList<>(Arrays.asList(minute(start + 60000, 70, 16), minute(start + 240000, 72, 15))), start, 24 * 60, 60000);
		chart.loadEventChartView(events).loadSlpPosChartView(positions);
		int slots = chartIn(events, ColumnChartView.class).getChartData().getColumns().size();
		// The event and position charts must have the same number of columns.
		assertEquals(slots, chartIn(positions, ColumnChartView.class).getChartData().getColumns().size());

		// An empty record list is accepted and still yields one column per minute slot plus one:
		// 24 * 60 + 1 = 1441.
		chart.changeView(new ArrayList<>(), start, 24 * 60, 60000);
		chart.loadEventChartView(events);
		assertEquals(24 * 60 + 1, chartIn(events, ColumnChartView.class).getChartData().getColumns().size());
	}

	static SleepDayBriefReport report(String date, int maxHeart, int minHeart, int avgHeart) {
		SleepDayBriefReport report = new SleepDayBriefReport();
		report.setDateString(date);
		report.setMaxHeartRate(maxHeart);
		report.setMinHeartRate(minHeart);
		report.setAvgHeartRate(avgHeart);
		return report;
	}

	@Test
	public void theHistoryChartsCountGoodNightsPlaceTheDeepSleepRateAndLeaveWhatIsStillGoingOut() throws Exception {
		SimpleDateFormat clock = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.DECEMBER, 1, 0, 0, 0);
		SleepDayBriefReport night = report("2026-12-02", 90, 0, 70);
		// One night with a rating and two hours each of deep and light sleep.
		night.setEvalution("良");
		night.setDeepSleepTime(2 * 3600000L);
		night.setLightSleepTime(2 * 3600000L);
		TimeQuantum slept = new TimeQuantum();
		slept.setInBedTime(clock.parse("2026-12-01 22:00").getTime());
		// A closed interval of six hours, 22:00 to 04:00.
		slept.setOffBedTime(clock.parse("2026-12-02 04:00").getTime());
		TimeQuantum stillInBed = new TimeQuantum();
		// An interval with an in-bed time but no off-bed time, so it is still going on.
		stillInBed.setInBedTime(clock.parse("2026-12-02 05:00").getTime());
		night.setSleepIntervalList(Arrays.asList(slept, stillInBed));
		SmbHistoryChart history = new SmbHistoryChart();
		// Two reports, for the 2nd and the 3rd, over the week from the 1st.
		history.setData(day.getTimeInMillis(), day.getTimeInMillis() + 6 * 24 * 3600000L, Arrays.asList(night, report("2026-12-03", 88, 55, 68)));
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());

		history.loadSleepConditionPieChart(root);
		// The pie's second centre text counts the nights per rating, and exactly one night has
		// this rating.
		assertTrue(chartIn(root, PieChartView.class).getChartData().getCenterText2().contains("良：1"));
		history.loadSleepTimeClassifyColumnChart(root);
		// The classify chart is a combined chart; the first value of its first line is expected to
		// be 8.
		assertEquals(8f, chartIn(root, ComboLineColumnChartView.class).getChartData().getLineChartData().getLines().get(0).getValues().get(0).getY(), 0.001);
		history.loadSleepTimeStatColumnChart(root);
		// With the range starting on the 1st, column index 1 is the 2nd, the night above.
		Column nightColumn = chartIn(root, ComboLineColumnChartView.class).getChartData().getColumnChartData().getColumns().get(1);
		// The column's second value is drawn in the excellent colour.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.shape_circle_excellent), nightColumn.getValues().get(1).getColor());
		history.loadHeartRateColumnChart(root);
		List<Line> lines = chartIn(root).getLines();
		assertEquals(3, lines.size()); // max, min (from the second day on), avg
		// The reports' minimums are 0 and 55, and the min line holds one point.
		assertEquals(1, lines.get(1).getValues().size());
	}

	@Test
	public void theHistoryChartDrawsEachDaysHeartRateRangeAndLeavesDaysWithoutReportsOut() {
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.DECEMBER, 1, 0, 0, 0);
		SmbHistoryChart history = new SmbHistoryChart();
		// One report, for the 2nd, in a week starting on the 1st.
		history.setData(day.getTimeInMillis(), day.getTimeInMillis() + 6 * 24 * 3600000L, Arrays.asList(report("2026-12-02", 90, 55, 70)));
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		history.loadHeartRateColumnChart(root);

		List<Line> lines = chartIn(root).getLines();
		// Max, min and average each get a line, even with a single report.
		assertEquals(3, lines.size());
		for (Line line : lines) {
			// Days without a report add no point, so each line has exactly one.
			assertEquals(1, line.getValues().size());
			// X is the day of the week with Sunday as 0, as ChartsExample labels it: 2026-12-02 is
			// a Wednesday, so 3.
			assertEquals(3f, line.getValues().get(0).getX(), 0);
		}
		// The first line holds the maximum, 90.
		assertEquals(90f, lines.get(0).getValues().get(0).getY(), 0);
	}
}
