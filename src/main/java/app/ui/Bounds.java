/*
 * Mutable holder for four integer edges; the constructor stores them without checks, so right may
 * be less than left.
 */
package app.ui;

public class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
