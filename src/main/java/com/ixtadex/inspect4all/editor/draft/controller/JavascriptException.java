/*
 * Checked exception that carries only the editor page's error message, passed straight to
 * Exception.
 */
package com.ixtadex.inspect4all.editor.draft.controller;

/**
 * An error reported by the editor page through window.android.jsError, recorded by the tracker.
 */
public class JavascriptException extends Exception {
    public JavascriptException(String message) {
        super(message);
    }
}
