/*
 * Part of the stand-in for the store's in-app billing helper (see IabHelper): what the user owns.
 */
package ir.talvetia.sahiferazavie.util;

import java.util.Map;

public class Inventory {
	private Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
