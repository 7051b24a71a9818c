/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

/** The four axes a chart may have. */
public abstract class ChartData {
    private Axis axisXBottom;
    private Axis axisYLeft;
    private Axis axisXTop;
    private Axis axisYRight;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisX) {
        this.axisXBottom = axisX;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisY) {
        this.axisYLeft = axisY;
    }

    public Axis getAxisXTop() {
        return axisXTop;
    }

    public void setAxisXTop(Axis axisX) {
        this.axisXTop = axisX;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(Axis axisY) {
        this.axisYRight = axisY;
    }
}
