/*
 * Stand-in for the store's in-app billing helper: the billing service is not rebuilt here. It
 * answers unpaid: setup succeeds, the inventory holds no purchase and a purchase flow fails. Only a
 * test's own call to setPaysInTest(true) makes it pay.
 */
package ir.talvetia.sahiferazavie.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static boolean pays = false;
	/** What the store holds as bought, by SKU; it outlives each helper, as a store account does. */
	private static final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/**
	 * For a test's own call only: true makes purchases succeed; false, the default, refuses them
	 * and forgets earlier purchases, so the next test starts unpaid.
	 */
	public static void setPaysInTest(boolean paysInTest) {
		pays = paysInTest;
		if (!paysInTest)
			purchases.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
				"Inventory refresh successful."), new Inventory(new HashMap<String, Purchase>(purchases)));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!pays) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Purchase not completed: the billing stand-in answers unpaid."), null);
			return;
		}
		Purchase purchase = new Purchase(sku, extraData);
		purchases.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	/** The purchase flow opens no store screen here, so no activity result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Nothing was bound to a service, so there is nothing to release. */
	public void dispose() {
	}
}
