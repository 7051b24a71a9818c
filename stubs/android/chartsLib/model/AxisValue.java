/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

public class AxisValue implements Cloneable {
    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label != null ? label : String.valueOf((int) value);
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public AxisValue clone() {
        return new AxisValue(value).setLabel(label);
    }
}
