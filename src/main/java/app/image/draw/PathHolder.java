/*
 * Mutable holder for a single path string, so the path can be replaced in place.
 */
package app.image.draw;

public class PathHolder {

    public String path;

    public PathHolder(String path) {
        this.path = path;
    }
}
