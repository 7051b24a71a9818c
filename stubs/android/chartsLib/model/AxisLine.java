/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

public class AxisLine {
    private AxisValue axisValue;
    private boolean dashed;

    public AxisValue getAxisValue() {
        return axisValue;
    }

    public AxisLine setAxisValue(AxisValue axisValue) {
        this.axisValue = axisValue;
        return this;
    }

    public boolean isDashed() {
        return dashed;
    }

    public AxisLine setDashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }
}
