/*
 * Called by BaseCursorAdapter2 after each non-null cursor is installed.
 */
package app.ui2.adapter.header;

/**
 * Updates what a list shows around its rows (headers, hints) once the list has new data.
 */
public interface HeaderUpdater {

    void updateHeader();
}
