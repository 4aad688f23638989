/*
 * Billing exception type with no added state; its four constructors pass message and cause
 * straight to InAppBillingException.
 */
package com.facebook.adx.inapp.exception;

@SuppressWarnings("unused") public class MerchantIdException extends InAppBillingException {

  public MerchantIdException() {
  }

  public MerchantIdException(String message) {
    super(message);
  }

  public MerchantIdException(String message, Throwable cause) {
    super(message, cause);
  }

  public MerchantIdException(Throwable cause) {
    super(cause);
  }
}
