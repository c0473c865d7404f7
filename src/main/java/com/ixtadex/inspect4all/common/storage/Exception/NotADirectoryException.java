/*
 * A checked, message-only exception; callers must catch or declare it.
 */
package com.ixtadex.inspect4all.common.storage.Exception;

/**
 * A path that should be a directory is not one.
 */
public class NotADirectoryException extends Exception {
    public NotADirectoryException(String message) {
        super(message);
    }
}
