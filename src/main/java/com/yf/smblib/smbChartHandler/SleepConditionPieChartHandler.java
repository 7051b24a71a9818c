/*
 * Shows a pie ring summarising how many days fall into each sleep quality. loadView clears the
 * container and reuses or recreates the view. arrangeSleepCondition counts the qualities and
 * writes three center texts and a color back into sleepCondition. initChartData then builds a
 * single slice from that color and those texts. The arrange step must come first, because
 * initChartData reads what it writes.
 */
package com.yf.smblib.smbChartHandler;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.model.ChartData;
import chartsLib.model.PieChartData;
import chartsLib.model.SliceValue;
import chartsLib.view.PieChartView;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SmbSleepCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SleepConditionPieChartHandler extends AbstractSmbChartHandler implements SmbChartLoader<SmbSleepCondition> {

    private PieChartView pieChartView;
    private PieChartData pieChartData;
    private SmbSleepCondition sleepCondition;

    @Override
    void initChartData() {

        // New data is created on every call, so earlier values are not carried over.
        pieChartData = new PieChartData();
        pieChartData.setValues(transformChartModel());
        //设置中心圆
        pieChartData.setHasCenterCircle(true);
        //设置中心底下部门的高度百分比
        pieChartData.setBottomRectHeightScale(23);
        //设置中心圆的大小
        pieChartData.setCenterCircleScale(0.9f);
        //配置文字的大小
        pieChartData.setCenterText1FontSize(15);
        pieChartData.setCenterText2FontSize(10);
        pieChartData.setCenterText3FontSize(10);

        pieChartData.setCenterText1(sleepCondition.getText1());
        pieChartData.setCenterText2(sleepCondition.getText2());
        pieChartData.setCenterText3(sleepCondition.getText3());

        pieChartView.setInteractive(false);
        pieChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);

        pieChartView.setChartData(pieChartData);
        pieChartView.startDataAnimation();
    }

    public void arrangeSleepCondition() {
        List<Point<Long, String>> points = sleepCondition.getPointList();
        String week;
        //时间跨度超过8天按月显示
        if (sleepCondition.getEndTime() - sleepCondition.getStartTime() > 691200000L) {
            week = context.getString(R.string.smb_chart_month_sleep_condition);
        } else {
            week = context.getString(R.string.smb_chart_week_sleep_condition);
        }

        int excellent = 0;
        int good = 0;
        int middling = 0;
        int bad = 0;

        if (points != null && points.size() != 0) {
            for (Point<Long, String> point : points) {

                // Empty qualities are skipped. Strings that match no case also pass through
                // without being counted.
                if (TextUtils.isEmpty(point.getY())) {
                    continue;
                }

                switch (point.getY()) {
                    case "优":
                        excellent++;
                        break;
                    // "良" as the line chart handler matches it, and "良好".
                    case "良":
                    case "良好":
                        good++;
                        break;
                    case "一般":
                        middling++;
                        break;
                    case "差":
                        bad++;
                        break;

                }
            }
        }

        StringBuilder builder = new StringBuilder();

        builder.append(context.getString(R.string.smb_chart_excellent)).append("：").append(excellent).append(context.getString(R.string.days));
        builder.append(" | ");
        builder.append(context.getString(R.string.smb_chart_good)).append("：").append(good).append(context.getString(R.string.days));

        String text2 = builder.toString();

        // The builder is cleared so the second line is built from empty.
        builder.delete(0, builder.length());

        builder.append(context.getString(R.string.smb_chart_middling)).append("：").append(middling).append(context.getString(R.string.days));
        builder.append(" | ");
        builder.append(context.getString(R.string.smb_chart_bad)).append("：").append(bad).append(context.getString(R.string.days));

        String text3 = builder.toString();

        sleepCondition.setText1(week);
        sleepCondition.setText2(text2);
        sleepCondition.setText3(text3);

        // Written into the model because transformChartModel reads the slice color from
        // sleepCondition.
        sleepCondition.setColor(getColor(excellent, good, middling, bad));
    }

    public int getColor(int excellent, int good, int middling, int bad) {
        //始终返回优的颜色
        return context.getResources().getColor(R.color.shape_circle_excellent);
    }


    /**
     * A pie chart has no axes, so nothing is set here.
     */
    @Override
    void initAxis(ChartData chartData) {

    }

    @Override
    List transformChartModel() {
        List<SliceValue> values = new ArrayList<>();
        // A single slice with value 360 in the model's color, so the whole ring is one color.
        SliceValue value = new SliceValue(360, sleepCondition.getColor());
        Random random = new Random();
        value.setTarget(random.nextInt() * 100);
        values.add(value);
        return values;
    }

    /**
     * Left empty, and loadView adds no legend for this chart.
     */
    @Override
    void addLegend(LinearLayout llLegend) {

    }

    @Override
    public void loadView(SmbSleepCondition sleepCondition, LinearLayout llContent) {
        //首先删掉内容
        llContent.removeAllViews();
        context = llContent.getContext();
        boolean flag = false;

        // Same reuse rule as the line handler: only a view attached elsewhere is recreated.
        if (pieChartView == null || pieChartView.getParent() != null) {
            pieChartView = new PieChartView(context);
            flag = true;
        }

        llContent.addView(pieChartView);

        if (this.sleepCondition == sleepCondition && !flag) {
            ViewCompat.postInvalidateOnAnimation(pieChartView);
            return;
        }
        this.sleepCondition = sleepCondition;
        // Must run before initChartData, which reads the texts and color set here.
        arrangeSleepCondition();
        initChartData();
    }
}
