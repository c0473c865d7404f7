/*
 * Callers hand over the title text; how it is shown is left to the implementing screen.
 */
package app.inspect.core.common.ui.title;

/**
 * A screen whose toolbar shows a title.
 */
public interface TitleHolder {
  void setToolbarTitle(String title);
}
