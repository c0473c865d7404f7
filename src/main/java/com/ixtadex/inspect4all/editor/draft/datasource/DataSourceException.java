/*
 * Checked exception with one fixed message, which subclasses such as the unauthorized case reuse.
 */
package com.ixtadex.inspect4all.editor.draft.datasource;

/**
 * The data source answered with the status "error".
 */
public class DataSourceException extends Exception {
    public DataSourceException() {
        super("The data source reported an error");
    }
}
