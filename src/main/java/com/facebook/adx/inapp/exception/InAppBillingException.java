/*
 * Checked base type of every billing failure, so one catch of it covers any Single from RxInApps
 * that fails; its constructors only pass message and cause on to Exception.
 */
package com.facebook.adx.inapp.exception;

/**
 * Base of the billing errors that RxInApps hands to its subscribers.
 */
public class InAppBillingException extends Exception {

  public InAppBillingException() {
  }

  public InAppBillingException(String message) {
    super(message);
  }

  public InAppBillingException(String message, Throwable cause) {
    super(message, cause);
  }

  public InAppBillingException(Throwable cause) {
    super(cause);
  }
}
