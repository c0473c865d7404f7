/*
 * PageListener whose every method does nothing, so it can stand in wherever a PageListener is
 * required but page events should be ignored.
 */
package app.image.model;

import java.util.ArrayList;

public class NoOpPageListener implements PageListener {

    @Override
    public void onPathChanged(String newPath) {}

    @Override
    public void onImagesChanged(ArrayList<ImageItem> images) {}

    @Override
    public void onRefresh() {}

    @Override
    public void onFileSelected(String fullPath) {}

    @Override
    public void onReset() {}

    @Override
    public void onDismiss() {}

    @Override
    public void closeEditor() {}
}
