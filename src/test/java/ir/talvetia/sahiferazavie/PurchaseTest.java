/*
 * Exercises the paid gate: item 34 opens for free, while item 100 finishes Single and starts
 * PurchaseApp. PurchaseApp's upgrade button either leaves the free state, or, when
 * IabHelper.setPaysInTest(true) makes the store pay, stores full=true in the Setting preferences
 * and unlocks item 100.
 */
package ir.talvetia.sahiferazavie;

import static ir.talvetia.sahiferazavie.ReadTest.settings;
import static ir.talvetia.sahiferazavie.ReadTest.single;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import ir.talvetia.sahiferazavie.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * setPaysInTest is a static switch, so it is reset after every test; otherwise a paid run
	 * could leave later tests paid.
	 */
	@After
	public void storeAnswersUnpaidAgain() {
		IabHelper.setPaysInTest(false);
	}

	/**
	 * Reads the status label, which both purchase tests compare with the notpremium and
	 * custompremium strings.
	 */
	private static String status(PurchaseApp purchase) {
		return ((TextView) purchase.findViewById(R.id.app_status_tv)).getText().toString();
	}

	@Test
	public void aFreeItemOpensAndAnotherOpensThePurchaseScreen() {
		assertFalse(single("34").get().isFinishing());

		Single locked = single("100").get();
		assertTrue(locked.isFinishing());
		assertEquals(PurchaseApp.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unpaidTheUpgradeButtonLeavesTheFreeVersion() {
		PurchaseApp purchase = Robolectric.buildActivity(PurchaseApp.class).setup().get();
		assertEquals(purchase.getString(R.string.notpremium), status(purchase));
		assertEquals(View.VISIBLE, purchase.findViewById(R.id.Lupgrade_app_btn).getVisibility());
		assertEquals(View.GONE, purchase.findViewById(R.id.Lback_btn).getVisibility());

		purchase.findViewById(R.id.upgrade_app_btn).performClick();
		assertEquals(purchase.getString(R.string.notpremium), status(purchase));
		assertFalse(settings().getBoolean("full", false));
		// Single is opened after the failed upgrade to show that the lock on item 100 still holds.
		// The "full" flag above is read with a default of false, so an unset key counts as unpaid.
		assertTrue(single("100").get().isFinishing());
	}

	@Test
	public void aPaidPurchaseStoresTheFullVersionAndOpensEveryItem() {
		IabHelper.setPaysInTest(true);
		PurchaseApp purchase = Robolectric.buildActivity(PurchaseApp.class).setup().get();
		assertEquals(purchase.getString(R.string.notpremium), status(purchase));

		purchase.findViewById(R.id.upgrade_app_btn).performClick();
		assertTrue(settings().getBoolean("full", false));
		assertEquals(purchase.getString(R.string.custompremium), status(purchase));
		assertEquals(View.VISIBLE, purchase.findViewById(R.id.Lback_btn).getVisibility());
		assertEquals(View.GONE, purchase.findViewById(R.id.Lupgrade_app_btn).getVisibility());
		assertFalse(single("100").get().isFinishing());
	}
}
