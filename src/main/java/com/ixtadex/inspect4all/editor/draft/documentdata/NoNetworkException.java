/*
 * Distinct from the datasource class of the same name, so a catch for one does not catch the
 * other.
 */
package com.ixtadex.inspect4all.editor.draft.documentdata;

/**
 * No network is available for a document data request.
 */
public class NoNetworkException extends Exception {
    public NoNetworkException() {
        super("No network available");
    }
}
