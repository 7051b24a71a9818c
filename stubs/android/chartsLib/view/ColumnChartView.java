/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

import chartsLib.listener.ColumnChartOnValueSelectListener;
import chartsLib.model.ColumnChartData;
import chartsLib.model.SubcolumnValue;
import chartsLib.model.Viewport;

/** Columns as bars; a touch on a bar is handed to the value touch listener. */
public class ColumnChartView extends Chart {
    private ColumnChartData data;
    private ColumnChartOnValueSelectListener onValueTouchListener;

    public ColumnChartView(Context context) {
        super(context);
    }

    @Override
    public ColumnChartData getChartData() {
        return data;
    }

    public void setChartData(ColumnChartData data) {
        this.data = data;
        invalidate();
    }

    public void setOnValueTouchListener(ColumnChartOnValueSelectListener listener) {
        onValueTouchListener = listener;
    }

    @Override
    protected Viewport dataBounds() {
        Viewport bounds = new Viewport();
        include(bounds, data);
        return bounds;
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawColumns(canvas, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInteractive() || onValueTouchListener == null || data == null || drawnViewport == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < data.getColumns().size(); i++) {
                List<SubcolumnValue> values = data.getColumns().get(i).getValues();
                for (int j = 0; j < values.size(); j++) {
                    if (subcolumnRect(data, i, j).contains(event.getX(), event.getY())) {
                        onValueTouchListener.onValueSelected(i, j, values.get(j));
                        return true;
                    }
                }
            }
            onValueTouchListener.onValueDeselected();
        }
        return true;
    }
}
