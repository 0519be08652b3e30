/*
 * Pairs a billing response code with a message that includes it, so (3, "Inventory") gives
 * "Inventory (response 3)"; success means the code equals IabHelper.OK.
 */
package com.android.util;

public class IabResult {
	final int mResponse;
	final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response " + response + ")";
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return mMessage;
	}

	public String toString() {
		return "IabResult: " + mMessage;
	}
}
