/*
 * Billing exception subclass without extra state, built from an optional message and cause passed
 * to InAppBillingException.
 */
package com.facebook.adx.inapp.exception;

@SuppressWarnings("unused") public class SignatureException extends InAppBillingException {

  public SignatureException() {
  }

  public SignatureException(String message) {
    super(message);
  }

  public SignatureException(String message, Throwable cause) {
    super(message, cause);
  }

  public SignatureException(Throwable cause) {
    super(cause);
  }
}
