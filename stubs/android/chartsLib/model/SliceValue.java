/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

import android.graphics.Color;

/** One slice of a pie. Without animation, a target is taken at once. */
public class SliceValue {
    private float value;
    private int color = Color.DKGRAY;

    public SliceValue() {
    }

    public SliceValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public SliceValue setValue(float value) {
        this.value = value;
        return this;
    }

    public SliceValue setTarget(float target) {
        return setValue(target);
    }

    public int getColor() {
        return color;
    }

    public SliceValue setColor(int color) {
        this.color = color;
        return this;
    }
}
