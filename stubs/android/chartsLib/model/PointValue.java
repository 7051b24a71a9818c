/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

/** A point of a line. Without animation, a target is taken at once. */
public class PointValue {
    private float x;
    private float y;
    private String label;
    private boolean hasCircle;
    private int maxCircleColor;
    private int minCircleColor;

    public PointValue() {
    }

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public PointValue setTarget(float targetX, float targetY) {
        return set(targetX, targetY);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue setY(float y) {
        this.y = y;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public boolean hasCircle() {
        return hasCircle;
    }

    public PointValue setHasCircle(boolean hasCircle) {
        this.hasCircle = hasCircle;
        return this;
    }

    /** The marked circle takes the max colour when one is set, else the min colour. */
    public int getCircleColor() {
        return maxCircleColor != 0 ? maxCircleColor : minCircleColor;
    }

    public PointValue setMaxCircleColor(int maxCircleColor) {
        this.maxCircleColor = maxCircleColor;
        return this;
    }

    public PointValue setMinCircleColor(int minCircleColor) {
        this.minCircleColor = minCircleColor;
        return this;
    }
}
