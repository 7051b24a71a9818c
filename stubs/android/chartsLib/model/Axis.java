/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    private List<AxisValue> values = new ArrayList<>();
    private List<AxisValue> initAxisValue;
    private List<AxisLine> axisLineList = new ArrayList<>();
    private String name;
    private int textColor = Color.LTGRAY;
    private int lineColor = Color.LTGRAY;
    private int textSize = 12;
    private Typeface typeface;
    private boolean hasLines;
    private boolean hasSeparationLine = true;
    private boolean shortLine;
    private int maxLabelChars = 3;

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        this.values = values;
        return this;
    }

    /** The labels drawn, when given; otherwise the labels of the values. */
    public List<AxisValue> getInitAxisValue() {
        return initAxisValue != null ? initAxisValue : values;
    }

    public Axis setInitAxisValue(List<AxisValue> initAxisValue) {
        this.initAxisValue = initAxisValue;
        return this;
    }

    public List<AxisLine> getAxisLineList() {
        return axisLineList;
    }

    public Axis setAxisLineList(List<AxisLine> axisLineList) {
        this.axisLineList = axisLineList;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Axis setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean isShortLine() {
        return shortLine;
    }

    public Axis setShortLine(boolean shortLine) {
        this.shortLine = shortLine;
        return this;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }
}
