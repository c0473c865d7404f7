/*
 * Empty marker interface for draw-tool listeners; DrawView casts its listener to ImageEditFragment
 * before notifying it.
 */
package app.image.draw;

public interface DrawListener {

}
