/*
 * Draws a scrolling line chart of integer samples. setLinePoint thins incoming samples, floors low
 * values to zero, trims the oldest points when full and redraws at set intervals. onDraw spreads
 * the kept points across the width and scales them against a fixed top value. The setters change
 * these rules for samples that arrive after them.
 */
package com.yf.smblib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动的心电(波形)线: 每次追加一个采样点并重画；点数达到上限时丢弃最早的若干点
 */
public class ELGView extends View {
    /**
     * Kept samples, oldest first.
     */
    private final List<Integer> _points = new ArrayList<Integer>();
    private final Paint _linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int _maxPointAmount = 350;
    private int _removedPointNum = 5;
    private int _everyNPoint = 1;
    private int _everyNPointRefresh = 1;
    private int _effectiveValue = 0;
    private int _maxYNumber = 4000;
    private String _xUnitName = "";
    private String _yUnitName = "";
    /**
     * Counts every sample passed to setLinePoint, kept or not, for the every-n check.
     */
    private int _added = 0;

    public ELGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _linePaint.setStrokeWidth(2);
        _textPaint.setTextSize(20);
    }

    public void setMaxPointAmount(int maxPointAmount) {
        _maxPointAmount = maxPointAmount;
    }

    public void setRemovedPointNum(int removedPointNum) {
        _removedPointNum = removedPointNum;
    }

    // 每 n 个采样取一个点
    public void setEveryNPoint(int everyNPoint) {
        // Values below 1 become 1, keeping the modulo in setLinePoint from dividing by zero.
        _everyNPoint = Math.max(1, everyNPoint);
    }

    // 每加入 n 个点重画一次
    public void setEveryNPointRefresh(int everyNPointRefresh) {
        _everyNPointRefresh = Math.max(1, everyNPointRefresh);
    }

    // 有效值: 低于它的采样画在基线上
    public void setEffectiveValue(int effectiveValue) {
        _effectiveValue = effectiveValue;
    }

    public void setMaxYNumber(int maxYNumber) {
        _maxYNumber = maxYNumber;
    }

    public void setXUnitName(String xUnitName) {
        _xUnitName = xUnitName;
    }

    public void setYUnitName(String yUnitName) {
        _yUnitName = yUnitName;
    }

    // 参数为颜色资源 id
    public void setLineColor(int colorResId) {
        // Takes a color resource id; the unit labels reuse the same color.
        _linePaint.setColor(getResources().getColor(colorResId));
        _textPaint.setColor(_linePaint.getColor());
    }

    public void setLinePoint(int value) {
        // With everyNPoint 3, samples 0, 3, 6 and so on are kept and the rest dropped before any
        // other check.
        if (_added++ % _everyNPoint != 0) {
            return;
        }
        if (_points.size() >= _maxPointAmount) {
            // When full, drops the oldest removedPointNum points at once, e.g. 350 points less 5
            // leaves 345 before the new one is added; min guards a removal count larger than the
            // list.
            _points.subList(0, Math.min(_removedPointNum, _points.size())).clear();
        }
        // Values under the effective value become 0, e.g. with 100 set, 60 becomes 0 while 100 is
        // kept.
        _points.add(value < _effectiveValue ? 0 : value);
        if (_points.size() % _everyNPointRefresh == 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawText(_yUnitName, 4, 24, _textPaint);
        canvas.drawText(_xUnitName, w - _textPaint.measureText(_xUnitName) - 4, h - 4, _textPaint);
        // Spaces maxPointAmount points edge to edge, e.g. 350 points on a 698px view gives 2px;
        // max avoids division by zero when the limit is 1 or less.
        float step = (float) w / Math.max(1, _maxPointAmount - 1);
        for (int i = 1; i < _points.size(); i++) {
            // 0 sits on the bottom edge and maxYNumber on the top, e.g. height 400 and value 2000
            // of 4000 plots at 200.
            canvas.drawLine((i - 1) * step, h - (float) h * _points.get(i - 1) / _maxYNumber,
                    i * step, h - (float) h * _points.get(i) / _maxYNumber, _linePaint);
        }
    }
}
