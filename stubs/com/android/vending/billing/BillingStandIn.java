/*
 * Stand-in for Google Play's billing service, not Google's code: in-app billing (API 3) is
 * supported, product details come from /catalogue.json, and it answers unpaid: no buy goes
 * through and no purchase is owned.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingStandIn extends IInAppBillingService.Stub {
	static final int OK = 0, BILLING_UNAVAILABLE = 3, ERROR = 6, ITEM_NOT_OWNED = 8;

	/**
	 * Google Play also accepts API versions above 3 and the subs type, but here each of those
	 * answers BILLING_UNAVAILABLE.
	 */
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> details = new ArrayList<String>();
		try (InputStream in = BillingStandIn.class.getResourceAsStream("/catalogue.json")) {
			JSONArray catalogue = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
			for (int i = 0; i < catalogue.length(); i++) {
				JSONObject product = catalogue.getJSONObject(i);
				if (asked.contains(product.getString("productId")))
					details.add(product.toString());
			}
		} catch (Exception e) {
			return response(ERROR);
		}
		Bundle b = response(OK);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return response(ERROR);
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = response(OK);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return b;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return ITEM_NOT_OWNED;
	}

	protected static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
