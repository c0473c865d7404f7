package app.image.model;

import java.util.ArrayList;

/**
 * Events a page reports to its host. NoOpPageListener implements every one as empty.
 */
public interface PageListener {

    void onPathChanged(String newPath);

    void onImagesChanged(ArrayList<ImageItem> images);

    void onRefresh();

    void onFileSelected(String fullPath);

    void onReset();

    void onDismiss();

    /**
     * Leaves the edit page and shows the preview again.
     */
    void closeEditor();

}
