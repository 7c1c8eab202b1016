package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.talvetia.sahiferazavie.util.IabHelper;
import ir.talvetia.sahiferazavie.util.IabResult;
import ir.talvetia.sahiferazavie.util.Inventory;
import ir.talvetia.sahiferazavie.util.Purchase;

/**
 * Shows whether the premium upgrade is owned and offers to buy it. A stored "full" flag skips
 * billing entirely; otherwise the inventory is queried through IabHelper before the UI is set.
 */
public class PurchaseApp extends Activity {
	SharedPreferences preferences = null;
	TextView app_status_tv, upgrade_title;
	Button cancel, back, buy_btn;

	static final String TAG = "CustomPremium";

	// SKU of the premium upgrade
	static final String SKU_PREMIUM = "Full_SahifeRazaviye";
	/**
	 * Request code handed to launchPurchaseFlow; the purchase result comes back to
	 * onActivityResult with this same code.
	 */
	static final int RC_REQUEST = 10001;

	// Developer payload sent with every purchase of the premium upgrade
	private static final String DEVELOPER_PAYLOAD = "ahsjahsdjnsxznxbsjdjlsadjksatr";

	// Does the user have the premium upgrade?
	public static boolean mIsPremium2 = false;

	// Shown while the inventory is being queried
	public ProgressDialog dialog;

	// The helper object
	IabHelper mHelper;

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				// The progress dialog is not cancelable, so every path out of this callback must
				// hide it or the screen stays blocked. On failure updateUi is not called, so the
				// layout keeps its default visibility.
				dialog.hide();
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			mIsPremium2 = inventory.hasPurchase(SKU_PREMIUM);
			Log.d(TAG, "User is " + (mIsPremium2 ? "PREMIUM" : "NOT PREMIUM"));

			dialog.hide();
			// When premium, updateUi also persists "full", so later launches skip billing.
			updateUi();
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}
			// Runs after the failure check; verifyDeveloperPayload also returns false for a null
			// purchase.
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Only the premium SKU changes the flag and the UI.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				mIsPremium2 = true;
				updateUi();
				setWaitScreen(false);
			}
		}
	};

	void setWaitScreen(boolean b) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_app);

		// ***************************
		// get font face to create
		// ***************************
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				Fonts.f_BDavat);
		// *************************
		// get items from layout
		// *************************
		app_status_tv = (TextView) findViewById(R.id.app_status_tv);
		app_status_tv.setTypeface(font);
		upgrade_title = (TextView) findViewById(R.id.upgrade_title);
		upgrade_title.setTypeface(font);
		buy_btn = (Button) findViewById(R.id.upgrade_app_btn);
		buy_btn.setTypeface(font);
		cancel = (Button) findViewById(R.id.Cancelupgrade_app_btn);
		cancel.setTypeface(font);
		back = (Button) findViewById(R.id.Backupgrade_app_btn);
		back.setTypeface(font);
		// ********************************
		// Handel Cancel button of layout
		// ********************************
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// ********************************
		// Handel Back button of layout
		// ********************************

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// *************************
		// get stored premium flag
		// *************************
		preferences = getSharedPreferences("Setting", MODE_PRIVATE);
		// On the stored-premium path no helper or dialog is created, so mHelper and dialog stay
		// null there; onDestroy checks mHelper for that.
		mIsPremium2 = preferences.getBoolean("full", false);
		// *********************************************
		// set purchase verification
		// *********************************************
		if (mIsPremium2)
			updateUi();
		else {
			// Created before setup starts because mGotInventoryListener hides it when the query
			// ends.
			dialog = new ProgressDialog(this);
			dialog.setMessage("loading...");
			dialog.setCancelable(false);
			dialog.setInverseBackgroundForced(false);
			dialog.show();
			String base64EncodedPublicKey = "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwCnX/xaJRK7FbFlNgjeXdx/25FXQtc7AEPew3C9C12R2jM58hNUiGPeeqHkD5u9YyAIdNrV9kPA46QbapRy163u/26GvMZ6RC9XRZMljrv2Bn22ZMQTeHpaVGc5fKbu0vokWSYXEiC+VC5QGa86mNftYfsVMvV9Clib04lY1xtnKD7Yt7foedz0J6SLrh5tsgEkHHwpSuQUR+lP4DVi6wd8kO0apNLYTt/JIdi3pPsCAwEAAQ==";

			// Create the helper, passing it our context and the public key to
			// verify signatures with
			mHelper = new IabHelper(this, base64EncodedPublicKey);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");

					if (!result.isSuccess()) {
						Log.d(TAG, "Problem setting up In-app Billing: "
								+ result);
					}

					// Get an inventory of stuff we own.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});
		}
	}

	/**
	 * Logs at error level, then shows the same text to the user in an alert.
	 */
	void complain(String message) {
		Log.e(TAG, "**** testbilling Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// User clicked the "Upgrade to Premium" button.
	public void onCustomPremiumAppButtonClicked(View arg0) {
		Log.d(TAG,
				"Upgrade button clicked; launching purchase flow for upgrade.");
		setWaitScreen(true);

		// Fixed developer payload sent with every purchase
		String payload = DEVELOPER_PAYLOAD;

		// The result arrives in onActivityResult, which passes it to the helper, which then calls
		// mPurchaseFinishedListener.
		mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/** Verifies the developer payload of a purchase against the one sent with the purchase flow. */
	boolean verifyDeveloperPayload(Purchase p) {
		// A null purchase counts as unverified.
		if (p == null) {
			return false;
		}
		String payload = p.getDeveloperPayload();

		// Calling equals on the constant gives false, not an exception, when the payload is null.
		return DEVELOPER_PAYLOAD.equals(payload);
	}
	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		Log.d(TAG, "Destroying helper.");
		// mHelper is null when onCreate took the stored-premium path.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	/**
	 * Switches between the back and upgrade containers. The premium branch also writes "full" =
	 * true with a synchronous commit; the other branch never writes false, so a stored premium
	 * flag is never cleared here.
	 */
	public void updateUi() {
		if (mIsPremium2) { // go to premium mode
			findViewById(R.id.Lback_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.Lupgrade_app_btn).setVisibility(View.GONE);
			app_status_tv.setText(R.string.custompremium);
			final SharedPreferences.Editor newtask = preferences.edit();
			newtask.putBoolean("full", true);
			newtask.commit();
		} else { // go to limit mode
			findViewById(R.id.Lback_btn).setVisibility(View.GONE);
			findViewById(R.id.Lupgrade_app_btn).setVisibility(View.VISIBLE);
			app_status_tv.setText(R.string.notpremium);
		}
	}
}
