/*
 * Carries the service's non-OK response code in its message, as in "Billing service answered 6".
 */
package com.facebook.adx.inapp.exception;

/**
 * A purchase or a billing request that the billing service refused.
 */
public class PurchaseFailedException extends InAppBillingException {
	public PurchaseFailedException(String message) {
		super(message);
	}
}
