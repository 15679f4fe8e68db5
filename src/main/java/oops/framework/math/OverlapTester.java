package oops.framework.math;

public class OverlapTester {
    /**
     * True when the point lies inside the rectangle or on its edge.
     */
    public static boolean pointInRectangle(Rectangle r, Vector2 p) {
        return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
                && r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
    }
}
