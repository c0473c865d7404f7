package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class InvalidTokenException extends Exception {

  public enum TokenErrorLevel {
    RECOVERABLE,
    FATAL
  }

  public TokenErrorLevel type;

  public InvalidTokenException(TokenErrorLevel type, String message) {
    super(message);
    this.type = type;
  }
}
