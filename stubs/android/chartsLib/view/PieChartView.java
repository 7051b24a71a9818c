/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import chartsLib.model.CenterCircleInnerBorderText;
import chartsLib.model.PieChartData;
import chartsLib.model.SliceValue;

/** Slices as arcs from the chart rotation on, the centre circle with its texts over them. */
public class PieChartView extends Chart {
    private PieChartData data;
    private int rotation;

    public PieChartView(Context context) {
        super(context);
    }

    @Override
    public PieChartData getChartData() {
        return data;
    }

    public void setChartData(PieChartData data) {
        this.data = data;
        invalidate();
    }

    public void setChartRotation(int rotation, boolean animated) {
        this.rotation = rotation;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float cx = content.centerX();
        float cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = 0;
        for (SliceValue slice : data.getValues()) {
            sum += Math.abs(slice.getValue());
        }
        float start = rotation;
        paint.setStyle(Paint.Style.FILL);
        for (SliceValue slice : data.getValues()) {
            float sweep = sum == 0 ? 0 : 360 * Math.abs(slice.getValue()) / sum;
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, start + data.getSlicesSpacing() / 2f, Math.max(sweep - data.getSlicesSpacing(), 0), true, paint);
            start += sweep;
        }
        if (!data.hasCenterCircle()) {
            return;
        }
        float centre = radius * data.getCenterCircleScale();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, centre, paint);
        if (data.hasInnerCenterCircle()) {
            paint.setColor(data.getInnerCenterCircleColor());
            canvas.drawCircle(cx, cy, centre * data.getInnerCenterCircleScale(), paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, data.getCenterText1(), data.getCenterText1FontSize(), cx, cy);
        float band = cy + centre - centre * 2 * data.getBottomRectHeightScale() / 100 / 2;
        drawText(canvas, data.getCenterText2(), data.getCenterText2FontSize(), cx - centre / 3, band);
        drawText(canvas, data.getCenterText3(), data.getCenterText3FontSize(), cx + centre / 3, band);
        for (CenterCircleInnerBorderText text : data.getCenterCircleInnerBorderTextList()) {
            float dx = 0;
            float dy = 0;
            switch (text.getDirection()) {
                case TOP: dy = -1; break;
                case BOTTOM: dy = 1; break;
                case LEFT: dx = -1; break;
                default: dx = 1;
            }
            if (text.hasCircle()) {
                paint.setColor(text.getCircleColor());
                canvas.drawCircle(cx + dx * centre, cy + dy * centre, dp(text.getCircleRadius()), paint);
            }
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(dx < 0 ? Paint.Align.LEFT : dx > 0 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            float inset = dp(text.getCircleRadius()) + dp(4);
            drawText(canvas, new String(text.getTextContent()), text.getTextSize(),
                    cx + dx * (centre - inset), cy + dy * (centre - inset - sp(text.getTextSize()) / 2));
        }
    }

    /** A text whose middle is at (x, y). */
    private void drawText(Canvas canvas, String text, int size, float x, float y) {
        if (text == null) {
            return;
        }
        paint.setTextSize(sp(size));
        canvas.drawText(text, x, y + paint.getTextSize() / 3, paint);
    }
}
