/*
 * A checked exception, so sync code that can throw it must catch or declare it.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

/**
 * Thrown when no account is selected, so no token can be read.
 */
public class InvalidAccountException extends Exception {

  public InvalidAccountException(String message) {
    super(message);
  }
}
