/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import chartsLib.model.LineChartData;
import chartsLib.model.Viewport;

public class LineChartView extends Chart {
    private LineChartData data;

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineChartData getChartData() {
        return data;
    }

    public void setChartData(LineChartData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected Viewport dataBounds() {
        Viewport bounds = new Viewport();
        include(bounds, data);
        return bounds;
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawLines(canvas, data);
    }
}
