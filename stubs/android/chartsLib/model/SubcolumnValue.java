/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

import android.graphics.Color;

/** One part of a column. Without animation, a target is taken at once. */
public class SubcolumnValue {
    private float value;
    private int color = Color.DKGRAY;
    private int darkenColor = Color.BLACK;

    public SubcolumnValue() {
    }

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public SubcolumnValue setValue(float value) {
        this.value = value;
        return this;
    }

    public SubcolumnValue setTarget(float target) {
        return setValue(target);
    }

    public int getColor() {
        return color;
    }

    public SubcolumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    public SubcolumnValue setDarkenColor(int darkenColor) {
        this.darkenColor = darkenColor;
        return this;
    }
}
