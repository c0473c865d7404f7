/*
 * An exception for a server response that fails validation. It carries either a message with
 * NO_ERROR or an ErrorType with no message.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class ResponseValidationException extends Exception {
  public static final int DEFAULT_CODE = 0;

  public enum ErrorType {
    NO_ERROR,
    ERROR_NO_SUBSCRIPTION

  }

  public ErrorType errorType;

  public ResponseValidationException(String message) {
    super(message);
    errorType = ErrorType.NO_ERROR;
  }

  /**
   * No message is set here, so getMessage returns null and the error type alone describes the
   * failure.
   */
  public ResponseValidationException(ErrorType errorCode) {
    super();
    this.errorType = errorCode;
  }
}
