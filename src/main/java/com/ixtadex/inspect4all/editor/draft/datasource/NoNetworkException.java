/*
 * Checked exception with a fixed message and no cause, for data source requests.
 */
package com.ixtadex.inspect4all.editor.draft.datasource;

/**
 * No network is available for a data source request.
 */
public class NoNetworkException extends Exception {
    public NoNetworkException() {
        super("No network available");
    }
}
