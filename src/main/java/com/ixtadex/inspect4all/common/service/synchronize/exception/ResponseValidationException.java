package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class ResponseValidationException extends Exception {
  public static final int DEFAULT_CODE = 0;

  public enum ResponseErrorCode {
    NO_ERROR,
    ERROR_NO_SUBSCRIPTION

  }

  public ResponseErrorCode errorCode;

  public ResponseValidationException(String message) {
    super(message);
    errorCode = ResponseErrorCode.NO_ERROR;
  }

  public ResponseValidationException(ResponseErrorCode errorCode) {
    super();
    this.errorCode = errorCode;
  }
}
