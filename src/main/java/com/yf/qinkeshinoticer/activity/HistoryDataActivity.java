/*
 * Shows a person's last 12 hours of temperature, pulse rate and SpO2 readings as a line chart.
 * onCreate reads the person from the intent and starts DataTask. In the background, DataTask calls
 * initTime to fix the window, fetches JSON and parses it. On the UI thread it builds lines with
 * getLines and then the axes with initChartView. Every x position is whole minutes since
 * startTime, so initTime must run before getLines and getAxisValuesX. getAxisValuesX also fills
 * the shared hour-mark list that initChartView uses.
 */
package com.yf.qinkeshinoticer.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import chartsLib.model.Axis;
import chartsLib.model.AxisValue;
import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.PointValue;
import chartsLib.model.ValueShape;
import chartsLib.view.LineChartView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.HistoryData;
import com.yf.qinkeshinoticer.domain.OximeterMsg;
import com.yf.qinkeshinoticer.domain.TemperatureStickMsg;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.JacksonUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class HistoryDataActivity extends FragmentActivity {

    LineChartView chart;
    LineChartData data;

    ConcernPersonMsg concernPersonMsg;


    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

    /**
     * Written by initTime on the background thread and read later on the UI thread to turn
     * timestamps into minute indexes.
     */
    long startTime;
    long endTime;
    /**
     * Filled by getAxisValuesX with only the on-the-hour x values and then handed to the X axis as
     * its initial values.
     */
    List<AxisValue> array = new ArrayList<>();

    /**
     * 60,000 ms: one x-axis unit.
     */
    public static final long ONE_MINUTE = 1000 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_data);

        chart = (LineChartView) findViewById(R.id.chart);

        // The extra must be present: its cid is used in the request.
        concernPersonMsg = (ConcernPersonMsg) getIntent().getSerializableExtra("ConcernPersonMsg");
        new DataTask().execute();
    }

    public class DataTask extends AsyncTask<Void, Void, RetTemplate<HistoryData>> {
        @Override
        protected RetTemplate<HistoryData> doInBackground(Void... voids) {
            // The request window and the chart indexes must share one startTime, so it is set here
            // before fetching.
            initTime();
            String ret = ECSService.getHistoryData(CpPanelMainActivity.getSessionId(),
                    concernPersonMsg.getCid(), startTime, endTime);
            // No response yields null, so onPostExecute draws nothing.
            if (ret == null) return null;

            RetTemplate<HistoryData> retTemplate = null;

            try {
                retTemplate = JacksonUtil.getObjMapperInst().readValue(ret,
                        new TypeReference<RetTemplate<HistoryData>>() {
                        });
            } catch (IOException e) {
                // A parse failure leaves retTemplate null, so the chart likewise stays empty.
                e.printStackTrace();
            }


            return retTemplate;
        }

        @Override
        protected void onPostExecute(RetTemplate<HistoryData> historyDataRetTemplate) {
            super.onPostExecute(historyDataRetTemplate);
            if (historyDataRetTemplate == null || historyDataRetTemplate.getRetValue() == null)
                return;
            List<Line> lines = getLines(historyDataRetTemplate.getRetValue().getTemperatureStickMsgList(), historyDataRetTemplate.getRetValue().getOximeterMsgList());
            LineChartData lineChartData = new LineChartData();
            lineChartData.setLines(lines);
            initChartView(lineChartData);
        }
    }


    void initChartView(LineChartData data) {

        chart.setZoomEnabled(true);
        chart.startDataAnimation(1000);
        chart.setViewportCalculationEnabled(true);


        final Axis axisY = new Axis().setHasLines(true);
        Axis axisX = new Axis();
        axisX.setName("过去12小时");
        // Calling this also fills array, which must happen before setInitAxisValue below.
        axisX.setValues(getAxisValuesX());
        axisX.setTextSize(14);
        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setHasLines(true);
        axisX.setHasSeparationLine(true);
        axisX.setMaxLabelChars(5);
        axisX.setLineColor(Color.GRAY);
        axisX.setTextColor(Color.BLACK);
        axisY.setLineColor(Color.GRAY);
        axisY.setTextColor(Color.BLACK);
        axisY.setHasLines(true);
        axisY.setValues(getAxisValuesY());
        axisY.setMaxLabelChars(5);
        axisY.setName("血氧、体温、脉搏");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        // The same axis object serves as both the left and the right Y axis.
        data.setAxisYRight(axisY);
        axisX.setInitAxisValue(array);
        chart.setChartData(data);

    }

    void initTime() {
        Calendar calendar = Calendar.getInstance();
        endTime = calendar.getTimeInMillis();
        // Calendar is lenient by default, so a negative hour rolls back into the previous day. For
        // example, at 08:30 the hour becomes -4, giving 20:30 the day before. Minutes, seconds and
        // milliseconds are kept, so the window is normally exactly 720 minutes.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - MEASURE_TIME);
        startTime = calendar.getTimeInMillis();
    }

    final int MEASURE_TIME = 12;

    List<AxisValue> getAxisValuesY() {
        List<AxisValue> y = new ArrayList<>();
        // Labels 0 to 199, one per integer value.
        for (int i = 0; i < 200; i++) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(i + "");
            y.add(axisValue);
        }
        return y;
    }


    List<AxisValue> getAxisValuesX() {
        List<AxisValue> x = new ArrayList<>();

        long tmpTime = startTime;

        // Adds one value per minute, with both ends included, so a 720-minute window gives indexes
        // 0 to 720, or 721 values.
        while (tmpTime <= endTime) {
            // The cast applies to the difference before dividing, e.g. 43,200,000 ms / 60,000 =
            // 720; the difference fits in an int for a 12-hour span.
            int index = (int) (tmpTime - startTime) / ((int) ONE_MINUTE);
            AxisValue axisValue = new AxisValue(index);
            String label = simpleDateFormat.format(tmpTime);
            axisValue.setLabel(label);
            // With "HH:mm", only full hours such as "14:00" end in "00", so array collects one
            // value per hour.
            if (label.endsWith("00")) {
                array.add(axisValue);
            }
            x.add(axisValue);
            tmpTime += ONE_MINUTE;
        }

        return x;
    }


    List<Line> getLines(List<TemperatureStickMsg> temperatureStickMsgs,
                        List<OximeterMsg> oximeterMsgs
    ) {
        List<Line> lines = new ArrayList<>();
        if (temperatureStickMsgs != null && temperatureStickMsgs.size() > 0) {
            List<PointValue> temperatureDatas = new ArrayList<>();
            for (TemperatureStickMsg temperatureStickMsg : temperatureStickMsgs) {
                // Integer division truncates to the minute, and a reading before startTime gets a
                // negative index.
                int index = (int) (temperatureStickMsg.getTime() - startTime) / ((int) ONE_MINUTE);
                PointValue pointValue = new PointValue(index, temperatureStickMsg.getTemperature());
                pointValue.setLabel(temperatureStickMsg.getTemperature() + "℃");
                pointValue.setHasCircle(false);
                temperatureDatas.add(pointValue);
            }
            lines.add(getLine(temperatureDatas, Color.parseColor("#06B666")));
        }

        if (oximeterMsgs != null && oximeterMsgs.size() > 0) {
            List<PointValue> pulseRateData = new ArrayList<>();
            List<PointValue> spo2Data = new ArrayList<>();


            for (OximeterMsg oximeterMsg : oximeterMsgs) {
                // Each reading gives a pulse point and an SpO2 point at the same minute index.
                int index = (int) (oximeterMsg.getTime() - startTime) / ((int) ONE_MINUTE);

                PointValue pulseRatePoint = new PointValue(index, oximeterMsg.getPulseRate());
                pulseRatePoint.setHasCircle(false);
                pulseRateData.add(pulseRatePoint);

                PointValue spo2Point = new PointValue(index, oximeterMsg.getSpo());
                spo2Point.setHasCircle(false);
                spo2Data.add(spo2Point);
            }
            lines.add(getLine(pulseRateData, Color.parseColor("#ADAB47")));
            lines.add(getLine(spo2Data, Color.parseColor("#FF6655")));
        }

        // Always added, even with no readings. It runs from index 0 at value 0 to the last minute
        // index at 120, so the data always spans the whole window and a 0–120 value range. Color 0
        // is fully transparent in Android's ARGB colors.
        lines.add(getBlackLine());
        return lines;
    }


    private Line getBlackLine() {
        List<PointValue> x = Arrays.asList(new PointValue(0, 0), new PointValue((int) (endTime - startTime) / ((int) ONE_MINUTE), 120));

        return getLine(x, 0);

    }


    /**
     * Shared styling for every series; only the line color varies.
     */
    private Line getLine(List<PointValue> pointValues, int color) {
        Line line = new Line(pointValues);
        line.setColor(color);                  //折线的颜色
        line.setStrokeWidth(5);                //折线宽度
        line.setFilled(false);
        line.setCubic(false);                   //曲线是否平滑，即是曲线还是折线
        line.setPointColor(Color.RED);          //画点的颜色
        line.setPointRadius(2);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        return line;

    }


}
