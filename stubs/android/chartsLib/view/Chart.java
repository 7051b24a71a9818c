/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data
 * and draw it plainly in their viewport, with no animation, zoom or scroll machinery beyond the flags.
 */
package chartsLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.gesture.ZoomType;
import chartsLib.model.Axis;
import chartsLib.model.AxisLine;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;
import chartsLib.model.Column;
import chartsLib.model.ColumnChartData;
import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.Mask;
import chartsLib.model.PointValue;
import chartsLib.model.SubcolumnValue;
import chartsLib.model.Viewport;

public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the data is drawn, inside the room the axis labels take. */
    protected final RectF content = new RectF();
    protected Viewport drawnViewport;
    private Viewport currentViewport;
    private Viewport maximumViewport;
    private boolean viewportCalculationEnabled = true;
    private boolean interactive = true;
    private boolean zoomEnabled = true;
    private ZoomType zoomType;
    private int maxZoom;
    private boolean containerScrollEnabled;
    private ContainerScrollType containerScrollType;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract ChartData getChartData();

    /** The smallest viewport that holds the origin and the data. */
    protected Viewport dataBounds() {
        return new Viewport();
    }

    protected static void include(Viewport bounds, float x, float y) {
        bounds.left = Math.min(bounds.left, x);
        bounds.right = Math.max(bounds.right, x);
        bounds.bottom = Math.min(bounds.bottom, y);
        bounds.top = Math.max(bounds.top, y);
    }

    protected static void include(Viewport bounds, LineChartData data) {
        for (Line line : data.getLines()) {
            for (PointValue point : line.getValues()) {
                include(bounds, point.getX(), point.getY());
            }
        }
    }

    protected static void include(Viewport bounds, ColumnChartData data) {
        List<Column> columns = data.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            float height = 0;
            for (SubcolumnValue value : columns.get(i).getValues()) {
                height = data.isStacked() ? height + value.getValue() : Math.max(height, value.getValue());
            }
            include(bounds, i - 0.5f, height);
            include(bounds, i + 0.5f, 0);
        }
    }

    protected abstract void drawData(Canvas canvas);

    public void setCurrentViewport(Viewport viewport) {
        currentViewport = viewport;
        invalidate();
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport = viewport;
        invalidate();
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Interactive is stored and reported by isInteractive, but this stub handles no touch input.
     * Values are therefore never selected by touch here, whereas the library lets the user select
     * values when this is on.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Zoom settings are only stored here, and nothing in this stub reads them. Because no touch
     * input is handled, the chart never zooms, unlike the library, which zooms on touch gestures
     * under these settings.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * This only stores both arguments. Because the stub handles no touch input, the setting
     * changes nothing here, whereas in the library it governs how scroll gestures pass to a
     * scrolling container.
     */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
        containerScrollType = type;
    }

    /**
     * This only redraws. The model stubs take each setTarget value at once, so there is nothing to
     * animate, whereas the library moves values toward their targets over time.
     */
    public void startDataAnimation() {
        invalidate();
    }

    /**
     * The duration is ignored, and this redraws at once like the overload above.
     */
    public void startDataAnimation(int duration) {
        invalidate();
    }

    /** The current viewport when one is set, else the data's bounds, or the maximum viewport when calculation is off. */
    protected Viewport viewport() {
        Viewport v = currentViewport;
        if (v == null) {
            v = viewportCalculationEnabled || maximumViewport == null ? dataBounds() : maximumViewport;
        }
        Viewport drawn = new Viewport();
        drawn.left = v.left;
        drawn.bottom = v.bottom;
        drawn.right = v.right > v.left ? v.right : v.left + 1;
        drawn.top = v.top > v.bottom ? v.top : v.bottom + 1;
        return drawn;
    }

    protected float toX(float x) {
        return content.left + (x - drawnViewport.left) * content.width() / (drawnViewport.right - drawnViewport.left);
    }

    protected float toY(float y) {
        return content.bottom - (y - drawnViewport.bottom) * content.height() / (drawnViewport.top - drawnViewport.bottom);
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ChartData data = getChartData();
        if (data == null) {
            return;
        }
        content.set(getPaddingLeft() + room(data.getAxisYLeft(), false), getPaddingTop() + room(data.getAxisXTop(), true),
                getWidth() - getPaddingRight() - room(data.getAxisYRight(), false),
                getHeight() - getPaddingBottom() - room(data.getAxisXBottom(), true));
        drawnViewport = viewport();
        drawAxis(canvas, data.getAxisXBottom(), true, content.bottom, 1);
        drawAxis(canvas, data.getAxisXTop(), true, content.top, -1);
        drawAxis(canvas, data.getAxisYLeft(), false, content.left, -1);
        drawAxis(canvas, data.getAxisYRight(), false, content.right, 1);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
    }

    /** Masks as shaded bands, then each line as joined points (filled below when asked), its points and marked circles. */
    protected void drawLines(Canvas canvas, LineChartData data) {
        Mask mask = data.getMask();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; mask != null && i < mask.getViewportList().size(); i++) {
            Viewport band = mask.getViewportList().get(i);
            paint.setColor(mask.getViewportColor().get(i));
            paint.setAlpha(Math.min(paint.getAlpha(), 96));
            canvas.drawRect(toX(band.left), toY(band.top), toX(band.right), toY(band.bottom), paint);
        }
        for (Line line : data.getLines()) {
            List<PointValue> points = line.getValues();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (PointValue point : points) {
                if (path.isEmpty()) {
                    path.moveTo(toX(point.getX()), toY(point.getY()));
                } else {
                    path.lineTo(toX(point.getX()), toY(point.getY()));
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(dp(line.getStrokeWidth()));
            paint.setStyle(Paint.Style.STROKE);
            if (line.hasLines()) {
                canvas.drawPath(path, paint);
            }
            if (line.isFilled()) {
                path.lineTo(toX(points.get(points.size() - 1).getX()), toY(0));
                path.lineTo(toX(points.get(0).getX()), toY(0));
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(64);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(sp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            for (PointValue point : points) {
                float x = toX(point.getX());
                float y = toY(point.getY());
                if (line.hasPoints()) {
                    paint.setColor(line.getPointColor());
                    canvas.drawCircle(x, y, dp(line.getPointRadius()), paint);
                }
                if (point.hasCircle()) {
                    paint.setColor(point.getCircleColor() != 0 ? point.getCircleColor() : line.getColor());
                    canvas.drawCircle(x, y, dp(4), paint);
                }
                if (line.hasLabels() && point.getLabel() != null) {
                    paint.setColor(line.getColor());
                    canvas.drawText(point.getLabel(), x, y - dp(6), paint);
                }
            }
        }
    }

    /** Each column as a bar at its index, its parts stacked when the data is. */
    protected void drawColumns(Canvas canvas, ColumnChartData data) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getColumns().size(); i++) {
            List<SubcolumnValue> values = data.getColumns().get(i).getValues();
            for (int j = 0; j < values.size(); j++) {
                paint.setColor(values.get(j).getColor());
                canvas.drawRect(subcolumnRect(data, i, j), paint);
            }
        }
    }

    /** Where a column's part is drawn: parts stack when the data is stacked, else stand side by side. */
    protected RectF subcolumnRect(ColumnChartData data, int column, int part) {
        List<SubcolumnValue> values = data.getColumns().get(column).getValues();
        float width = data.getFillRatio();
        float left = column - width / 2;
        float base = 0;
        if (data.isStacked()) {
            for (int i = 0; i < part; i++) {
                base += values.get(i).getValue();
            }
        } else {
            width /= values.size();
            left += part * width;
        }
        return new RectF(toX(left), toY(base + values.get(part).getValue()), toX(left + width), toY(base));
    }

    /** The margin an axis keeps for its labels: one line of text, or its max label chars. */
    private float room(Axis axis, boolean horizontal) {
        if (axis == null) {
            return dp(8);
        }
        paint.setTextSize(sp(axis.getTextSize()));
        return horizontal ? paint.getTextSize() * 1.5f + dp(4) : axis.getMaxLabelChars() * paint.measureText("0") + dp(8);
    }

    /** Grid lines (or short ticks), the separation line, the axis lines, the labels and the name of one axis. */
    private void drawAxis(Canvas canvas, Axis axis, boolean horizontal, float edge, int outward) {
        if (axis == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(axis.getLineColor());
        float tick = dp(6);
        List<AxisValue> labels = axis.getInitAxisValue();
        for (AxisValue value : labels) {
            float at = horizontal ? toX(value.getValue()) : toY(value.getValue());
            if (!axis.hasLines()) {
                continue;
            }
            if (horizontal) {
                canvas.drawLine(at, axis.isShortLine() ? edge - tick : content.top, at, edge, paint);
            } else {
                canvas.drawLine(axis.isShortLine() ? edge - tick : content.left, at, axis.isShortLine() ? edge + tick : content.right, at, paint);
            }
        }
        if (axis.hasSeparationLine()) {
            if (horizontal) {
                canvas.drawLine(content.left, edge, content.right, edge, paint);
            } else {
                canvas.drawLine(edge, content.top, edge, content.bottom, paint);
            }
        }
        for (AxisLine axisLine : axis.getAxisLineList()) {
            paint.setPathEffect(axisLine.isDashed() ? new DashPathEffect(new float[]{dp(4), dp(4)}, 0) : null);
            float y = toY(axisLine.getAxisValue().getValue());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(sp(axis.getTextSize()));
        paint.setTypeface(axis.getTypeface());
        paint.setTextAlign(horizontal ? Paint.Align.CENTER : outward < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = dp(4);
        for (AxisValue value : labels) {
            String label = value.getLabel();
            if (horizontal) {
                canvas.drawText(label, toX(value.getValue()), outward > 0 ? edge + gap + paint.getTextSize() : edge - gap, paint);
            } else {
                canvas.drawText(label, edge + outward * gap, toY(value.getValue()) + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.getName() != null) {
            paint.setTextAlign(horizontal ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(axis.getName(), horizontal ? content.right : edge, horizontal ? edge - gap : content.top - gap, paint);
        }
    }
}
