/*
 * Holds a list of image items; one constructor keeps the caller's list itself, the other starts an
 * empty one.
 */
package app.editor.gallery;

import app.image.model.ImageItem;

import java.util.ArrayList;

public class ImageBatch {
    public final ArrayList<ImageItem> items;

    public ImageBatch(boolean isCaptured, ArrayList<ImageItem> items){
        this.items = items;
    }

    public ImageBatch(String Id){
        this.items = new ArrayList<>();
    }
}
