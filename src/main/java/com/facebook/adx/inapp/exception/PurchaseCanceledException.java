/*
 * Purchase failure with a fixed message for a dialog the user backed out of or canceled.
 */
package com.facebook.adx.inapp.exception;

public class PurchaseCanceledException extends PurchaseFailedException {
	public PurchaseCanceledException() {
		super("User pressed back or canceled a dialog");
	}
}
