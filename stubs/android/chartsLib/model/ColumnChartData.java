/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends ChartData {
    private List<Column> columns = new ArrayList<>();
    private boolean stacked;
    private float fillRatio = 0.75f;

    public ColumnChartData() {
    }

    public ColumnChartData(List<Column> columns) {
        this.columns = columns;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public ColumnChartData setColumns(List<Column> columns) {
        this.columns = columns;
        return this;
    }

    public boolean isStacked() {
        return stacked;
    }

    public ColumnChartData setStacked(boolean stacked) {
        this.stacked = stacked;
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
        return this;
    }
}
