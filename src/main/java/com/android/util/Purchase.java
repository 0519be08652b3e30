/*
 * Parses one purchase's JSON and keeps the raw text and the signature unchanged so they can be
 * passed on.
 */
package com.android.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	final String mJson, mSignature, mSku, mOrderId, mPayload, mToken;

	/**
	 * productId is required, so JSON without it throws JSONException; orderId, developerPayload
	 * and purchaseToken become empty strings when absent, under optString's rule.
	 */
	public Purchase(String json, String signature) throws JSONException {
		JSONObject o = new JSONObject(json);
		mJson = json;
		mSignature = signature;
		mSku = o.getString("productId");
		mOrderId = o.optString("orderId");
		mPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getDeveloperPayload() {
		return mPayload;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getOriginalJson() {
		return mJson;
	}
}
