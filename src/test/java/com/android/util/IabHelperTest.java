/*
 * Checks IabHelper's rules under Robolectric: each test first binds the billing binder it needs
 * and then calls setUp, which starts setup and waits for its result.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.BillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The helper's rules.
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	IabResult result;
	Inventory inventory;
	IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "YOUR_GOOGLE_PLAY_PUBLIC_KEY");

	void setUp() throws Exception {
		result = null;
		helper.startSetup(r -> result = r);
		Billing.await(() -> result != null);
	}

	@Test
	public void purchaseResultForAnotherCodeOrCancelled() throws Exception {
		Billing.bind(new Billing.Paid());
		setUp();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		result = null;
		helper.launchPurchaseFlow(activity, "com.jalrenex.1usd", 7, (r, p) -> result = r, "");
		// Request code 8 is not the 7 given to launchPurchaseFlow, so the result is not handled
		// and the listener is not called.
		assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, Billing.bought()));
		assertNull(result);
		assertTrue(helper.handleActivityResult(7, Activity.RESULT_CANCELED, null));
		assertEquals(IabHelper.USER_CANCELLED, result.mResponse);
	}

	@Test
	public void ownedPurchaseWithBadSignatureDoesNotCount() throws Exception {
		Billing.bind(new Billing.Paid());
		setUp();
		helper.queryInventoryAsync((r, inv) -> inventory = inv);
		Billing.await(() -> inventory != null);
		// Paid reports the purchase with SIG, which fails verification, so the inventory leaves it
		// out.
		assertNull(inventory.getPurchase("com.jalrenex.1usd"));
	}

	@Test
	public void oneAsynchronousOperationAtATime() throws Exception {
		Billing.bind(new BillingStandIn());
		setUp();
		Purchase p = new Purchase(Billing.JSON, Billing.SIG);
		helper.queryInventoryAsync((r, inv) -> inventory = inv);
		// A consume started while the inventory query is still running throws instead of queuing.
		assertThrows(IllegalStateException.class, () -> helper.consumeAsync(p, (x, r) -> {}));
		Billing.await(() -> inventory != null);
		result = null;
		helper.consumeAsync(p, (x, r) -> result = r);
		Billing.await(() -> result != null);
		assertTrue(result.isFailure());
	}

	@Test
	public void serviceThatCantBeBoundFailsSetup() throws Exception {
		// Nothing is bound at first, and after the action is declared unbindable, setup fails
		// again.
		setUp();
		assertTrue(result.isFailure());
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Billing.BIND);
		setUp();
		assertTrue(result.isFailure());
	}
}
