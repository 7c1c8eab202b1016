/*
 * Part of the stand-in for the store's in-app billing helper (see IabHelper): one completed
 * purchase.
 */
package ir.talvetia.sahiferazavie.util;

public class Purchase {
	private String sku;
	private String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
