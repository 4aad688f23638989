/*
 * Purchase failure raised when the billing API version does not support the requested type.
 */
package com.facebook.adx.inapp.exception;

public class BillingUnavailableException extends PurchaseFailedException {
        public BillingUnavailableException() {
        super("Billing API version is not supported for the type requested");
    }
}
