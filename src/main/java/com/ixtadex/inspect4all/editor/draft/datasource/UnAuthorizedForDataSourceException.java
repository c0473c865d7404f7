/*
 * Catching DataSourceException also catches this, and the implicit super call keeps the parent's
 * fixed message.
 */
package com.ixtadex.inspect4all.editor.draft.datasource;

/**
 * The data source answered with the status "unauthorized": the user has to authorize it first.
 */
public class UnAuthorizedForDataSourceException extends DataSourceException {
    public UnAuthorizedForDataSourceException() {
    }
}
