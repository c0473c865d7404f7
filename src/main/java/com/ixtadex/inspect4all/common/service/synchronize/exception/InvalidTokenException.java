/*
 * An exception for a rejected token that carries a Severity, so handlers can tell a recoverable
 * failure from a fatal one.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class InvalidTokenException extends Exception {

  public enum Severity {
    RECOVERABLE,
    FATAL
  }

  public Severity errorType;

  public InvalidTokenException(Severity type, String message) {
    super(message);
    this.errorType = type;
  }
}
