/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

/** A text on the inner border of a pie's centre circle, at one of its four sides, with an optional dot. */
public class CenterCircleInnerBorderText {
    private char[] textContent;
    private int textSize = 12;
    private boolean hasCircle;
    private int circleRadius;
    private int circleColor;
    private Direction direction = Direction.TOP;

    public char[] getTextContent() {
        return textContent;
    }

    public void setTextContent(char[] textContent) {
        this.textContent = textContent;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean hasCircle() {
        return hasCircle;
    }

    public void setHasCircle(boolean hasCircle) {
        this.hasCircle = hasCircle;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
