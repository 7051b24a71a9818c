/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices round a centre circle. The centre circle holds text 1 in its middle and texts 2 and 3 in a band at
 * its foot (the band's height in percent of the circle), an inner circle, and texts on its inner border.
 */
public class PieChartData extends ChartData {
    private List<SliceValue> values = new ArrayList<>();
    private int slicesSpacing;
    private boolean hasCenterCircle;
    private float centerCircleScale = 0.6f;
    private boolean hasInnerCenterCircle;
    private int innerCenterCircleColor = Color.WHITE;
    private float innerCenterCircleScale;
    private String centerText1;
    private String centerText2;
    private String centerText3;
    private int centerText1FontSize = 42;
    private int centerText2FontSize = 16;
    private int centerText3FontSize = 16;
    private int bottomRectHeightScale = 25;
    private List<CenterCircleInnerBorderText> centerCircleInnerBorderTextList = new ArrayList<>();

    public List<SliceValue> getValues() {
        return values;
    }

    public PieChartData setValues(List<SliceValue> values) {
        this.values = values;
        return this;
    }

    public int getSlicesSpacing() {
        return slicesSpacing;
    }

    public PieChartData setSlicesSpacing(int slicesSpacing) {
        this.slicesSpacing = slicesSpacing;
        return this;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
        return this;
    }

    public float getCenterCircleScale() {
        return centerCircleScale;
    }

    public PieChartData setCenterCircleScale(float centerCircleScale) {
        this.centerCircleScale = centerCircleScale;
        return this;
    }

    public boolean hasInnerCenterCircle() {
        return hasInnerCenterCircle;
    }

    public PieChartData setHasInnerCenterCircle(boolean hasInnerCenterCircle) {
        this.hasInnerCenterCircle = hasInnerCenterCircle;
        return this;
    }

    public int getInnerCenterCircleColor() {
        return innerCenterCircleColor;
    }

    public PieChartData setInnerCenterCircleColor(int innerCenterCircleColor) {
        this.innerCenterCircleColor = innerCenterCircleColor;
        return this;
    }

    public float getInnerCenterCircleScale() {
        return innerCenterCircleScale;
    }

    public PieChartData setInnerCenterCircleScale(float innerCenterCircleScale) {
        this.innerCenterCircleScale = innerCenterCircleScale;
        return this;
    }

    public String getCenterText1() {
        return centerText1;
    }

    public PieChartData setCenterText1(String centerText1) {
        this.centerText1 = centerText1;
        return this;
    }

    public String getCenterText2() {
        return centerText2;
    }

    public PieChartData setCenterText2(String centerText2) {
        this.centerText2 = centerText2;
        return this;
    }

    public String getCenterText3() {
        return centerText3;
    }

    public PieChartData setCenterText3(String centerText3) {
        this.centerText3 = centerText3;
        return this;
    }

    public int getCenterText1FontSize() {
        return centerText1FontSize;
    }

    public PieChartData setCenterText1FontSize(int centerText1FontSize) {
        this.centerText1FontSize = centerText1FontSize;
        return this;
    }

    public int getCenterText2FontSize() {
        return centerText2FontSize;
    }

    public PieChartData setCenterText2FontSize(int centerText2FontSize) {
        this.centerText2FontSize = centerText2FontSize;
        return this;
    }

    public int getCenterText3FontSize() {
        return centerText3FontSize;
    }

    public PieChartData setCenterText3FontSize(int centerText3FontSize) {
        this.centerText3FontSize = centerText3FontSize;
        return this;
    }

    public int getBottomRectHeightScale() {
        return bottomRectHeightScale;
    }

    public PieChartData setBottomRectHeightScale(int bottomRectHeightScale) {
        this.bottomRectHeightScale = bottomRectHeightScale;
        return this;
    }

    public List<CenterCircleInnerBorderText> getCenterCircleInnerBorderTextList() {
        return centerCircleInnerBorderTextList;
    }

    public PieChartData setCenterCircleInnerBorderTextList(List<CenterCircleInnerBorderText> list) {
        this.centerCircleInnerBorderTextList = list;
        return this;
    }
}
