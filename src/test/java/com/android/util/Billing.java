/*
 * Helpers shared by the billing tests: bind makes Robolectric answer a bindService for the BIND
 * action on the com.android.vending package with a given binder, and await pumps the main looper
 * until a condition holds. bought builds a purchase result from JSON and SIG, and Paid is a
 * BillingStandIn that hands back a buy intent and reports one owned purchase.
 */
package com.android.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

// Test tools: binding a billing stand-in, waiting on the main looper, a stand-in acting paid.
public class Billing {
	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"com.jalrenex.1usd\",\"purchaseToken\":\"t\"}";
	// A signature of no key the app trusts.
	public static final String SIG = "c2lnbmF0dXJl";

	public static void bind(IBinder service) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingStandIn"), service);
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 250 rounds of idling the main looper and then sleeping 20 ms, about 5 s in all;
		// idling first lets posted callbacks run before each check.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a condition that never came true fails the test
		// here.
		assertTrue(condition.getAsBoolean());
	}

	public static Intent bought() {
		return new Intent().putExtra("INAPP_PURCHASE_DATA", JSON).putExtra("INAPP_DATA_SIGNATURE", SIG);
	}

	public static class Paid extends BillingStandIn {
		public String payload;

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			// Records the payload so that a test can check what the app sent.
			payload = developerPayload;
			Bundle b = response(0);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle b = response(0);
			// The two lists hold one entry each at the same index, pairing the purchase JSON with
			// its signature.
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(List.of(JSON)));
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(List.of(SIG)));
			return b;
		}
	}
}
