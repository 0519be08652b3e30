/*
 * Binds to the Play billing service, confirms billing support, then runs inventory queries,
 * purchases and consumes over that binder, and checks each purchase's signature against the app's
 * public key. startSetup must succeed first, because the other operations call mService directly.
 * mAsyncOp admits one operation at a time: flagStartAsync sets it, and post or
 * handleActivityResult clears it. A purchase stays open until the activity hands its result to
 * handleActivityResult.
 */
package com.android.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

// Talks to Google Play's billing service (in-app billing API 3). One asynchronous operation at a
// time; listeners are called on the main thread.
public class IabHelper {
	/**
	 * OK is 0, the value isSuccess compares against; the negative codes are set in this class for
	 * failures it finds itself.
	 */
	static final int OK = 0;
	static final int ERROR = -1001;
	static final int BAD_RESPONSE = -1002;
	static final int VERIFICATION_FAILED = -1003;
	static final int USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	final Context mContext;
	final String mKey;
	/**
	 * Main-looper handler, used for the failed-bind result and by post.
	 */
	final Handler mMain = new Handler(Looper.getMainLooper());
	boolean mDebug;
	IInAppBillingService mService;
	ServiceConnection mConnection;
	/**
	 * Name of the running operation, or null; it is read and written only through the synchronized
	 * flag methods.
	 */
	String mAsyncOp;
	/**
	 * Request code of the pending purchase; handleActivityResult ignores results that carry any
	 * other code.
	 */
	int mRequestCode;
	/**
	 * Set only after the buy intent has been started; non-null means a purchase result is still
	 * awaited.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		mContext = context.getApplicationContext();
		mKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	public IInAppBillingService getService() {
		return mService;
	}

	void log(String msg) {
		if (mDebug)
			Log.d("IabHelper", msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// asInterface gives null for a null binder, which leaves response at ERROR.
				mService = IInAppBillingService.Stub.asInterface(binder);
				int response = ERROR;
				try {
					// Asks for API version 3 and the inapp type; an exception leaves response at
					// ERROR.
					if (mService != null)
						response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				} catch (Exception e) {
					log("isBillingSupported: " + e);
				}
				// mService is cleared unless support is confirmed, so later operations end in
				// their catch branches: BAD_RESPONSE for inventory, ERROR for purchase and
				// consume.
				if (response != OK)
					mService = null;
				listener.onIabSetupFinished(new IabResult(response,
						response == OK ? "Setup successful" : "In-app billing unavailable"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When binding fails, the listener still gets a result, posted to the main looper rather
		// than called inside startSetup; mConnection is cleared so dispose does not unbind a
		// connection that was never bound.
		if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mConnection = null;
			mMain.post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(ERROR, "Billing service can't be bound"));
				}
			});
		}
	}

	public void dispose() {
		if (mConnection != null)
			mContext.unbindService(mConnection);
		mConnection = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * A second operation while one runs throws IllegalStateException on the caller's thread,
	 * before any thread is started or service call made.
	 */
	synchronized void flagStartAsync(String op) {
		if (mAsyncOp != null)
			throw new IllegalStateException("Can't start " + op + ": " + mAsyncOp + " is in progress");
		mAsyncOp = op;
		log("Starting " + op);
	}

	public synchronized void flagEndAsync() {
		mAsyncOp = null;
	}

	// Ends the asynchronous operation and runs its listener on the main thread.
	void post(final Runnable listenerCall) {
		// flagEndAsync runs before the listener, so a listener can start the next operation, for
		// example consumeAsync from an inventory listener, without hitting flagStartAsync's
		// exception.
		mMain.post(new Runnable() {
			public void run() {
				flagEndAsync();
				listenerCall.run();
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		flagStartAsync("queryInventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// Passes a null continuation token and reads the answer once, so only the
					// first page of owned purchases is seen.
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
					result = new IabResult(owned.getInt("RESPONSE_CODE"), "Inventory");
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> sigs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The loop stops on a non-OK response. Unverified purchases are logged and
					// left out, so getPurchase returns null for them, and a repeated productId
					// overwrites the earlier entry.
					for (int i = 0; result.isSuccess() && i < data.size(); i++) {
						if (verify(data.get(i), sigs.get(i))) {
							Purchase p = new Purchase(data.get(i), sigs.get(i));
							inv.mPurchases.put(p.mSku, p);
						} else {
							log("Purchase signature verification failed: " + data.get(i));
						}
					}
				} catch (Exception e) {
					// A missing list or any service exception becomes BAD_RESPONSE; inv keeps
					// whatever was added before the failure.
					result = new IabResult(BAD_RESPONSE, "Inventory: " + e);
				}
				final IabResult r = result;
				post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(r, inv);
					}
				});
			}
		}).start();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		// The flag is set before the service call, so every failure path below has to end the
		// operation, and the post at the end does that.
		flagStartAsync("launchPurchaseFlow");
		int response = ERROR;
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
			response = buy.getInt("RESPONSE_CODE");
			if (response == OK) {
				PendingIntent pi = buy.getParcelable("BUY_INTENT");
				// Request code and listener are stored before the sender starts, so
				// handleActivityResult can match the result when it comes.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				activity.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				// On success the operation stays open until handleActivityResult; this return
				// skips the failure post.
				return;
			}
		} catch (Exception e) {
			log("launchPurchaseFlow: " + e);
		}
		// Reports the response read from the buy bundle, or ERROR if the call threw before it was
		// read, with a null purchase.
		final IabResult r = new IabResult(response, "Unable to buy " + sku);
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(r, null);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for results that belong elsewhere, so the caller can handle them; the
		// listener is taken and cleared first, so a second delivery is ignored.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		flagEndAsync();
		// A missing RESPONSE_CODE extra counts as OK; null data counts as BAD_RESPONSE.
		int response = data == null ? BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", OK);
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String sig = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		Purchase p = null;
		IabResult result;
		// Checks in this order: cancel beats any code; then a non-OK result code or response,
		// using ERROR when the response itself was OK; then the signature; then JSON parsing. For
		// example, RESULT_OK with RESPONSE_CODE 7 gives response 7, "Purchase refused". A null
		// json or sig fails verify and gives VERIFICATION_FAILED.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(USER_CANCELLED, "Purchase cancelled");
		} else if (resultCode != Activity.RESULT_OK || response != OK) {
			result = new IabResult(response == OK ? ERROR : response, "Purchase refused");
		} else if (!verify(json, sig)) {
			result = new IabResult(VERIFICATION_FAILED, "Signature verification failed");
		} else {
			try {
				p = new Purchase(json, sig);
				result = new IabResult(OK, "Purchase successful");
			} catch (Exception e) {
				result = new IabResult(BAD_RESPONSE, "Bad purchase data");
			}
		}
		// Called directly on the thread that delivered the activity result, not through post.
		listener.onIabPurchaseFinished(result, p);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// Consumes by purchaseToken, which optString read as an empty string if the
					// JSON lacked it.
					int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.mToken);
					result = new IabResult(response, "Consume " + purchase.mSku);
				} catch (Exception e) {
					result = new IabResult(ERROR, "Consume " + purchase.mSku + ": " + e);
				}
				final IabResult r = result;
				post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, r);
					}
				});
			}
		}).start();
	}

	// SHA1withRSA over the purchase JSON, against the base64 X.509 key given to the constructor.
	boolean verify(String json, String signature) {
		try {
			// Any failure, such as a bad key, a null or non-Base64 signature, or a null json,
			// returns false instead of throwing; the key is decoded and parsed again on every
			// call.
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mKey))));
			s.update(json.getBytes("UTF-8"));
			return s.verify(Base64.decode(signature));
		} catch (Exception e) {
			log("verify: " + e);
			return false;
		}
	}
}
