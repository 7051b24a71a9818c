/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.view;

import android.content.Context;
import android.graphics.Canvas;

import chartsLib.model.ComboLineColumnChartData;
import chartsLib.model.Viewport;

/** Columns with lines drawn over them. */
public class ComboLineColumnChartView extends Chart {
    private ComboLineColumnChartData data;

    public ComboLineColumnChartView(Context context) {
        super(context);
    }

    @Override
    public ComboLineColumnChartData getChartData() {
        return data;
    }

    public void setChartData(ComboLineColumnChartData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected Viewport dataBounds() {
        Viewport bounds = new Viewport();
        include(bounds, data.getColumnChartData());
        include(bounds, data.getLineChartData());
        return bounds;
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawColumns(canvas, data.getColumnChartData());
        drawLines(canvas, data.getLineChartData());
    }
}
