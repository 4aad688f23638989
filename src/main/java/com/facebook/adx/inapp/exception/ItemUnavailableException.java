/*
 * Purchase failure signalling that the requested product cannot be bought.
 */
package com.facebook.adx.inapp.exception;

public class ItemUnavailableException extends PurchaseFailedException {
	public ItemUnavailableException() {
		super("Requested product is not available for purchase");
	}
}
