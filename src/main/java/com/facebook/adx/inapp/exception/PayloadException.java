/*
 * Billing exception type carrying no extra fields; each constructor forwards its message and cause
 * to InAppBillingException.
 */
package com.facebook.adx.inapp.exception;

@SuppressWarnings("unused") public class PayloadException extends InAppBillingException {

  public PayloadException() {
  }

  public PayloadException(String message) {
    super(message);
  }

  public PayloadException(String message, Throwable cause) {
    super(message, cause);
  }

  public PayloadException(Throwable cause) {
    super(cause);
  }
}
