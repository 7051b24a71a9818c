/*
 * Prints, without asserting, what smblib's charts hold once fed as a caller would. A day of 1440
 * minute records goes through SmbDayChart's setters, changeView and the two load calls into heart
 * and breath layouts, and each line's point count, range and circled values are printed. A week of
 * day reports with one day left out goes through SmbHistoryChart.setData and the heart-rate load,
 * and each line's points are printed. Lines are found with ChartsTest.chartIn.
 */
package com.yf.smblib;

import android.widget.LinearLayout;

import com.yf.smblib.domain.SMBPerMinuteRecord;
import com.yf.smblib.domain.SleepDayBriefReport;
import com.yf.smblib.domain.chartModel.SmbChartViewPort;
import com.yf.smblib.smbChart.SmbDayChart;
import com.yf.smblib.smbChart.SmbHistoryChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.DoubleSummaryStatistics;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import chartsLib.model.Line;
import chartsLib.model.PointValue;

/** smblib's day and history charts fed as an embedding program feeds them, and what each then holds; asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChartsExample {

	@Test
	public void run() {
		// Local midnight at the start of that day; every time below is counted from it.
		long start = new GregorianCalendar(2026, Calendar.DECEMBER, 7).getTimeInMillis();
		// One day of minute records (2026-12-07): the rates rise and fall through the day.
		List<SMBPerMinuteRecord> minutes = new ArrayList<>();
		for (int minute = 0; minute < 24 * 60; minute++) {
			SMBPerMinuteRecord record = new SMBPerMinuteRecord();
			record.setOccurTime(start + minute * 60000L);
			// Heart rate follows a sine over the day: 70 at minute 0, 85 at minute 360 and 55 at
			// minute 1080, the same bounds as the extremes set below.
			record.setHeartRateCount(70 + (int) Math.round(15 * Math.sin(minute * Math.PI / 720)));
			// Breath rate follows a cosine twice as fast: 20 at minutes 0 and 720, 12 at minutes
			// 360 and 1080, again the extremes set below.
			record.setBreathRateCount(16 + (int) Math.round(4 * Math.cos(minute * Math.PI / 360)));
			minutes.add(record);
		}
		LinearLayout heart = new LinearLayout(RuntimeEnvironment.getApplication()), breath = new LinearLayout(RuntimeEnvironment.getApplication());
		SmbChartViewPort<Long, Float> viewport = new SmbChartViewPort<>();
		viewport.left = start;
		// The viewport spans the whole day on x and 0 to 100 on y.
		viewport.right = start + 24 * 3600000L;
		viewport.top = 100f;
		viewport.bottom = 0f;
		SmbDayChart dayChart = new SmbDayChart(RuntimeEnvironment.getApplication()).setHeartRateViewGroup(heart).setBreathRateViewGroup(breath);
		dayChart.setHeartRateExtreme(85, 55).setBreathRateExtreme(20, 12).setCurrentViewport(viewport);
		// Passes the records, the day start, a slot count of 1440 and a slot width of 60000 ms.
		dayChart.changeView(minutes, start, 24 * 60, 60000);
		dayChart.loadHeartRateChartView(heart).loadBreathRateChartView(breath);
		System.out.println("== SmbDayChart");
		for (LinearLayout group : new LinearLayout[] {heart, breath}) {
			for (Line line : ChartsTest.chartIn(group).getLines()) {
				DoubleSummaryStatistics y = line.getValues().stream().mapToDouble(PointValue::getY).summaryStatistics();
				// Distinct y values of the circled points, printed as the marked extremes.
				List<Integer> marked = line.getValues().stream().filter(PointValue::hasCircle).map(point -> (int) point.getY()).distinct().collect(Collectors.toList());
				System.out.println(String.format("%s: %d points, y %.0f to %.0f, marked extremes %s", group == heart ? "heart rate" : "breath rate",
						y.getCount(), y.getMin(), y.getMax(), marked));
			}
		}

		// A week of day reports, 2026-12-07 (a Monday) to 2026-12-13, with the 10th missing.
		List<SleepDayBriefReport> reports = new ArrayList<>();
		for (int date = 7; date <= 13; date++) {
			SleepDayBriefReport report = new SleepDayBriefReport();
			report.setDateString(String.format("2026-12-%02d", date));
			// For day d the maximum is 80 + d, the minimum 50 + d and the average 65 + d: the 7th
			// gives 87, 57 and 72.
			report.setMaxHeartRate(80 + date);
			report.setMinHeartRate(50 + date);
			report.setAvgHeartRate(65 + date);
			// The 10th is built but never added, so the week has a gap.
			if (date != 10) {
				reports.add(report);
			}
		}
		SmbHistoryChart history = new SmbHistoryChart();
		// The range runs from the 7th to the start of the 13th, six days after start.
		history.setData(start, start + 6 * 24 * 3600000L, reports);
		LinearLayout week = new LinearLayout(RuntimeEnvironment.getApplication());
		history.loadHeartRateColumnChart(week);
		System.out.println("== SmbHistoryChart: heart-rate lines (max, min, average), day of the week (0 is Sunday): value");
		for (Line line : ChartsTest.chartIn(week).getLines()) {
			StringBuilder points = new StringBuilder("line");
			for (PointValue point : line.getValues()) {
				points.append(String.format("  %.0f: %.0f", point.getX(), point.getY()));
			}
			System.out.println(points);
		}
	}
}
