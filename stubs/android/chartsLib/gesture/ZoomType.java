/*
 * Stand-in for chartsLib, the maker's modified chart library, which no registry serves: a plain stand-in
 * for a renderer with the members this app calls. Models hold what they are given; views keep their data.
 */
package chartsLib.gesture;

public enum ZoomType {
    HORIZONTAL
}
