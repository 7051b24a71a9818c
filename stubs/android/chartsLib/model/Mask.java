/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.model;

import java.util.ArrayList;
import java.util.List;

public class Mask {
    private List<Viewport> viewportList = new ArrayList<>();
    private List<Integer> viewportColor = new ArrayList<>();

    public List<Viewport> getViewportList() {
        return viewportList;
    }

    public void setViewportList(List<Viewport> viewportList) {
        this.viewportList = viewportList;
    }

    public List<Integer> getViewportColor() {
        return viewportColor;
    }

    public void setViewportColor(List<Integer> viewportColor) {
        this.viewportColor = viewportColor;
    }
}
