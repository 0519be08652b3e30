/*
 * Bridges a Unity game to Google Play in-app billing through a static IabHelper, keeping all state
 * in static fields. startSetup fills the product list and the two-way ID map, binds the Activity
 * and creates the helper. iapInit then runs setup on a worker thread; on success it sets iap_is_ok
 * and queries the inventory. purchase maps the game's product ID to a Play SKU and launches the
 * purchase flow with a comma-joined payload. The purchase and inventory listeners consume each
 * purchase and post its JSON, its signature and an RSA-encrypted order string to the game server;
 * getIAPPrice sends SKU prices to Unity, and the host Activity must forward onActivityResult and
 * onDestroy here.
 */
package com.main.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.util.AsynHttpPost;
import com.android.util.Base64;
import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInApp {
	/**
	 * Controls LOG_D output and, once in startSetup, the helper's own debug logging.
	 */
	public static boolean IS_DEBUG = true;
	public static final String PUBLICKEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	public static final String TAG = "GoogleInApp";
	/**
	 * Set only by a successful setup callback and never cleared here, so it stays true after
	 * onDestroy disposes the helper.
	 */
	public static boolean iap_is_ok = false;
	public static Activity mActivity = null; // 与游戏通信的activity对象
	public static ArrayList<String> productList = new ArrayList<String>(); // 商品列表
	/**
	 * Filled once by getIAPPrice; while it holds any entry, later price requests stop before
	 * building a reply.
	 */
	public static ArrayList<String> responseList = new ArrayList<String>(); // 获取到的商品信息

	/**
	 * Passed to launchPurchaseFlow so the helper can recognise the result that onActivityResult
	 * forwards.
	 */
	public static final int RC_REQUEST = 10001; // Request code for the in-app
												// purchase;
	// The helper object
	public static IabHelper mHelper;

	// 此处设置商品ID
	private static String ProductID_FOH_1 = "com.jalrenex.1usd";
	private static String ProductID_FOH_2 = "com.jalrenex.2usd";
	private static String ProductID_FOH_3 = "com.jalrenex.3usd";
	private static String ProductID_FOH_5 = "com.jalrenex.5usd";
	private static String ProductID_FOH_10 = "com.jalrenex.10usd";
	private static String ProductID_FOH_20 = "com.jalrenex.20usd";
	private static String ProductID_FOH_50 = "com.jalrenex.50usd";
	private static String ProductID_FOH_100 = "com.jalrenex.100usd";
	private static String ProductID_Common_1 = "com.jalrenex.b1usd";

	// 此处设置礼包ID
	private static String ProductID_FOH_WEEKFOOD = "com.jalrenex.kweekfood";
	private static String ProductID_FOH_WEEKWOOD = "com.jalrenex.kweekwood";
	private static String ProductID_FOH_WEEKSTONE = "com.jalrenex.kweekstone";
	private static String ProductID_FOH_WEEKIRON = "com.jalrenex.kweekiron";
	private static String ProductID_FOH_WEEKGOLD = "com.jalrenex.kweekgold";
	private static String ProductID_FOH_WEEKSPEED = "com.jalrenex.kweekspeed";
	private static String ProductID_FOH_MONTHDIAMOND = "com.jalrenex.kmonthdiamond";

	// 平台商品id与服务器商品id的双向对应表
	static HashMap<String, String> ProductID_Map = new HashMap<String, String>();
	static HashMap<String, String> Price_Map = new HashMap<String, String>();

	// 与服务器通信用的变量
	private static String mHTTP; // 服务器地址
	private static String mSignature; // 签名
	private static String mOriginalJson; // Json格式的订单
	private static String mProductID; // 当前购买的商品id
	/**
	 * mShopid, mPlayerID, mProductID, mHTTP and mUdid are written by purchase and again from each
	 * payload in the inventory listener; sendHttp reads them only when its thread runs, not when
	 * it is started.
	 */
	private static int mShopid; // 商店id
	private static int mPlayerID; // 用户id
	private static String mUdid;

	/**
	 * Set by purchase when setup has not succeeded; the inventory listener clears it and calls
	 * purchaseAgain, so that purchase is retried once setup finishes.
	 */
	private static boolean m_reInit = false; // 是否失败重新初始化的标记

	/**
	 * @param content
	 *            实时打log
	 */
	public static void LOG_D(String content) {
		if (IS_DEBUG)
			Log.i(TAG, "==========" + content);
	}

	/**
	 * @param context
	 *            初始化方法，在需要使用SDK功能前调用，传入的参数要用Activity
	 */
	public static void startSetup(Context context) {

		// Clearing keeps the list free of duplicates when startSetup runs again; map entries are
		// simply overwritten.
		productList.clear();
		// 此处添加商品
		productList.add(ProductID_FOH_1);
		productList.add(ProductID_FOH_2);
		productList.add(ProductID_FOH_3);
		productList.add(ProductID_FOH_5);
		productList.add(ProductID_FOH_10);
		productList.add(ProductID_FOH_20);
		productList.add(ProductID_FOH_50);
		productList.add(ProductID_FOH_100);
		productList.add(ProductID_Common_1);
		productList.add(ProductID_FOH_WEEKFOOD);
		productList.add(ProductID_FOH_WEEKWOOD);
		productList.add(ProductID_FOH_WEEKSTONE);
		productList.add(ProductID_FOH_WEEKIRON);
		productList.add(ProductID_FOH_WEEKGOLD);
		productList.add(ProductID_FOH_WEEKSPEED);
		productList.add(ProductID_FOH_MONTHDIAMOND);

		// 平台商品id -> 服务器商品id
		ProductID_Map.put(ProductID_FOH_1, "t5.arab.usd0.99");
		ProductID_Map.put(ProductID_FOH_2, "t5.arab.usd1.99");
		ProductID_Map.put(ProductID_FOH_3, "t5.arab.usd2.99");
		ProductID_Map.put(ProductID_FOH_5, "t5.arab.usd4.99");
		ProductID_Map.put(ProductID_FOH_10, "t5.arab.usd9.99");
		ProductID_Map.put(ProductID_FOH_20, "t5.arab.usd19.99");
		ProductID_Map.put(ProductID_FOH_50, "t5.arab.usd49.99");
		ProductID_Map.put(ProductID_FOH_100, "t5.arab.usd99.99");
		ProductID_Map.put(ProductID_Common_1, "com.chest.0.99");
		ProductID_Map.put(ProductID_FOH_WEEKFOOD, "com.dr.weekfood");
		ProductID_Map.put(ProductID_FOH_WEEKWOOD, "com.dr.weekwood");
		ProductID_Map.put(ProductID_FOH_WEEKSTONE, "com.dr.weekstone");
		ProductID_Map.put(ProductID_FOH_WEEKIRON, "com.dr.weekiron");
		ProductID_Map.put(ProductID_FOH_WEEKGOLD, "com.dr.weekgold");
		ProductID_Map.put(ProductID_FOH_WEEKSPEED, "com.dr.weekspeeds");
		ProductID_Map.put(ProductID_FOH_MONTHDIAMOND, "com.dr.monthdiamond");

		// 服务器商品id -> 平台商品id
		ProductID_Map.put("t5.arab.usd0.99", ProductID_FOH_1);
		// Reverse entries let purchase turn the ID the game passes into a Play SKU, e.g.
		// "t5.arab.usd0.99" resolves to the value of ProductID_FOH_1; both directions share one
		// map, which needs every server ID to differ from every platform ID.
		ProductID_Map.put("t5.arab.usd1.99", ProductID_FOH_2);
		ProductID_Map.put("t5.arab.usd2.99", ProductID_FOH_3);
		ProductID_Map.put("t5.arab.usd4.99", ProductID_FOH_5);
		ProductID_Map.put("t5.arab.usd9.99", ProductID_FOH_10);
		ProductID_Map.put("t5.arab.usd19.99", ProductID_FOH_20);
		ProductID_Map.put("t5.arab.usd49.99", ProductID_FOH_50);
		ProductID_Map.put("t5.arab.usd99.99", ProductID_FOH_100);
		ProductID_Map.put("com.chest.0.99", ProductID_Common_1);
		ProductID_Map.put("com.dr.weekfood", ProductID_FOH_WEEKFOOD);
		ProductID_Map.put("com.dr.weekwood", ProductID_FOH_WEEKWOOD);
		ProductID_Map.put("com.dr.weekstone", ProductID_FOH_WEEKSTONE);
		ProductID_Map.put("com.dr.weekiron", ProductID_FOH_WEEKIRON);
		ProductID_Map.put("com.dr.weekgold", ProductID_FOH_WEEKGOLD);
		ProductID_Map.put("com.dr.weekspeeds", ProductID_FOH_WEEKSPEED);
		ProductID_Map.put("com.dr.monthdiamond", ProductID_FOH_MONTHDIAMOND);

		// The cast requires an Activity; any other Context throws ClassCastException here, after
		// the list and map are already filled.
		mActivity = (Activity) context;

		// 生成google payment helper
		mHelper = new IabHelper(
				context,
				"YOUR_GOOGLE_PLAY_PUBLIC_KEY");

		// 打开log
		mHelper.enableDebugLogging(IS_DEBUG);

		LOG_D("Starting setup.");
		// Setup completes asynchronously, so iap_is_ok is still false when this returns.
		iapInit(); // 初始化
	}

	/**
	 * 初始化
	 */
	public static void iapInit() {
		// Each call starts a new thread running startSetup on the same helper, including the
		// repeat call made by purchase.
		new Thread() {
			@Override
			public void run() {
				super.run();
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						LOG_D("Setup finished.");
						if (!result.isSuccess()) {
							LOG_D("Setup failed.");
							LOG_D("Problem setting up in-app billing: " + result);
							return;
						}
						// 设置成功
						iap_is_ok = true;
						try {
							// The inventory query consumes purchases left unconsumed and also
							// triggers the retry of a purchase requested before setup finished.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IllegalStateException e) {
							LOG_D("queryInventoryAsync failed");
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 发起购买；未初始化成功时重新初始化，初始化完成后再次购买
	 */
	public static void purchase(String game_pid, String url, int shopid,
			int playerID, String udid) {
		mProductID = game_pid;
		mPlayerID = playerID;
		mHTTP = url;
		mUdid = udid;
		mShopid = shopid;

		if (iap_is_ok) {
			LOG_D("mHTTP = " + mHTTP + " mProductID = " + mProductID
					+ " _shopid = " + mShopid + " udid= " + udid);
			// Layout is shopid,playerID,productID,url,udid; e.g. shop 3, player 42, ID
			// "t5.arab.usd0.99", url U and empty udid give "3,42,t5.arab.usd0.99,U,", which the
			// inventory listener splits by position.
			String payload = mShopid + "," + mPlayerID + "," + mProductID + ","
					+ mHTTP + "," + mUdid;
			try {
				// The result arrives in mPurchaseFinishedListener only after the Activity forwards
				// its onActivityResult call.
				mHelper.launchPurchaseFlow(mActivity,
						ProductID_Map.get(mProductID), RC_REQUEST,
						mPurchaseFinishedListener, payload);
			} catch (IllegalStateException e) {
				nativeRechargeFailed("Purchase Error!");
			}
		} else {
			// 没有完成初始化是无法处理充值请求的。
			m_reInit = true;
			// Failure is reported at once; the purchase is retried later from the inventory
			// listener only if this new setup succeeds.
			iapInit();

			LOG_D("init failed");
			nativeRechargeFailed("Purchase Error!");
		}
	}

	/**
	 * Relaunches with the fields saved by the last purchase call; unlike purchase it does not
	 * restart setup when setup still has not succeeded.
	 */
	public static void purchaseAgain() {
		if (iap_is_ok) {
			String payload = mShopid + "," + mPlayerID + "," + mProductID + ","
					+ mHTTP + "," + mUdid;
			try {
				mHelper.launchPurchaseFlow(mActivity,
						ProductID_Map.get(mProductID), RC_REQUEST,
						mPurchaseFinishedListener, payload);
			} catch (IllegalStateException e) {
				nativeRechargeFailed("Purchase Error!");
			}
		} else {
			LOG_D("init failed");
			nativeRechargeFailed("Purchase Error!");
		}
	}

	// 获取价格列表，并把结果发给Unity
	public static void getIAPPrice() {
		LOG_D("getIAPPrice");
		if (!iap_is_ok) {
			Log.i(TAG, "未初始化成功");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Returns quietly if onDestroy has run before this thread starts.
				if (mHelper == null) {
					return;
				}
				IInAppBillingService mService = mHelper.getService();
				if (mService == null) {
					return;
				}
				Bundle skusToQuery = new Bundle();
				// getSkuDetails with API version 3 and type "inapp" returns a Bundle whose
				// DETAILS_LIST holds one JSON string per SKU found.
				skusToQuery.putStringArrayList("ITEM_ID_LIST", productList);
				try {
					LOG_D("getIAPPrice 1");
					Bundle skuDetails = mService.getSkuDetails(
							3,
							mActivity.getPackageName(),
							"inapp", skusToQuery);
					if (responseList == null) {
						return;
					}
					if (responseList.size() != 0) {
						return;
					}
					responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");
					String response = null; // 要返回给Unity的字段
					// Builds "sku==currency==price" entries joined by "&&", e.g. two SKUs give
					// "a==USD==$0.99&&b==USD==$1.99"; with an empty list, response stays null and
					// null is sent.
					for (String thisResponse : responseList) {
						JSONObject object = new JSONObject(thisResponse);
						String sku = object.getString("productId");
						String price = object.getString("price");
						String price_ccc = object
								.getString("price_currency_code");
						if (response == null) {
							response = sku + "==" + price_ccc + "=="
									+ price;
						} else {
							response += "&&" + sku + "==" + price_ccc
									+ "==" + price;
						}
					}
					sendProductInfoToUnity(response);
				} catch (RemoteException e) {
					// On either exception Unity receives no message.
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 查询未消耗的订单
	 */
	public static void query() {
		// Consumption and server reporting happen in mGotInventoryListener; nativeRechargeFailed
		// only logs.
		if (iap_is_ok) {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} else {
			nativeRechargeFailed("Query Error!");
		}
	}

	/**
	 * @param order
	 *            未使用；与query()相同，查询并消耗未消耗的订单
	 */
	public static void consume(String order) {
		if (iap_is_ok) {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} else {
			nativeRechargeFailed("Query Error!");
		}
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return 这个方法需要在Activity的onActivityResult里被调用
	 */
	public static boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper == null) {
			// With no helper, the result is reported as handled.
			return true;
		} else {
			return mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 退出时的操作
	 */
	public static void onDestroy() {
		if (mHelper != null)
			mHelper.dispose();
		// Clearing the reference makes the listeners and the price thread return early.
		mHelper = null;
	}

	/**
	 * 警告框实现方法
	 * 
	 * @param message
	 */
	public static void alert(String message) {
		// Must run on the UI thread, because a dialog needs a Looper thread to be shown.
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	/**
	 * @param result
	 * @param purchase
	 *            利用mPurchaseFinishedListener接口实现支付的返回通知
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			if (mHelper == null) {
				return;
			}
			// Marks the helper's current async operation as ended before consumeAsync starts
			// another one.
			mHelper.flagEndAsync();
			if (result.isFailure()) {
				LOG_D("onIabPurchaseFinished isFailure");
				nativeRechargeFailed(result.getMessage());
				return;
			}

			LOG_D("onIabPurchaseFinished isSuccsess");

			// Consumption and server verification start independently, and success is reported
			// before either finishes.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

			// Here the shop, player and URL sent to the server are the fields left by the last
			// purchase call, not ones parsed from this purchase's payload.
			verifyPurchase(purchase);
			nativeRechargeSuccess();
		}
	};

	/**
	 * @param result
	 * @param inventory
	 *            查询成功后，把未消耗的订单发给服务器验证并消耗
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (mHelper == null) {
				return;
			}
			// After a failure no retry happens and m_reInit stays set.
			if (result.isFailure()) {
				LOG_D("QueryInventoryFinishedListener failed");
				System.out.println("Failed to query inventory: " + result);
				return;
			}

			LOG_D("onQueryInventoryFinished");

			// Only SKUs in productList are checked; each purchase found is consumed whether or not
			// its payload could be parsed.
			for (String product : productList) {
				Purchase curPurchase = inventory.getPurchase(product);
				if (curPurchase != null) {
					System.out.println("purchase" + curPurchase.getOrderId());
					// 从developer payload里取出购买时保存的信息
					String payInfo = curPurchase.getDeveloperPayload();
					String[] info = payInfo.split(",");
					// A payload with fewer than four fields is consumed without being reported to
					// the server.
					if (info.length >= 4) {
						mShopid = Integer.parseInt(info[0]);
						mPlayerID = Integer.parseInt(info[1]);
						mProductID = info[2];
						mHTTP = info[3];
						// split drops a trailing empty udid
						mUdid = info.length > 4 ? info[4] : "";
						verifyPurchase(curPurchase);
					}
					mHelper.consumeAsync(inventory.getPurchase(product),
							mConsumeFinishedListener);
				}
			}

			// Reached only after a successful query, so purchaseAgain finds iap_is_ok already
			// true.
			if (m_reInit) {
				//这个标记只在购买逻辑启动时重启初始化更改
				//使得再次执行购买逻辑
				m_reInit = false;
				purchaseAgain();
			}
		}
	};

	/**
	 * @param purchase
	 * @param result
	 *            利用mConsumeFinishedListener来实现消耗是否成功返回通知
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// A failure is only logged through nativeRechargeFailed; the server report already
			// started by verifyPurchase still goes out.
			if (result.isSuccess()) {
				LOG_D("OnConsumeFinishedListener isSuccess");
			} else {
				LOG_D("OnConsumeFinishedListener failed");
				nativeRechargeFailed(result.getMessage());
			}
		}
	};

	/**
	 * @param purchase
	 *            支付时进行验证
	 */
	static void verifyPurchase(Purchase purchase) {
		// Stored in shared fields that the sendHttp thread reads later.
		mSignature = purchase.getSignature();
		mOriginalJson = purchase.getOriginalJson();
		sendHttp();
	}

	/**
	 * 这个方法用来给服务器发送用户支付信息，在异步线程中执行
	 */
	static void sendHttp() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				AsynHttpPost requestPost = new AsynHttpPost();
				// Only shop, player and product are encrypted; the Play JSON and signature are
				// posted as they are, to the URL in mHTTP.
				String orderStr = RSA(mShopid + "," + mPlayerID + ","
						+ mProductID);

				LOG_D("sendHttp mHTTP = " + mHTTP + " =====orderStr = "
						+ orderStr + " =====mOriginalJson = " + mOriginalJson
						+ "======mSignature = " + mSignature);
				requestPost.requestPost(mHTTP, orderStr, mOriginalJson,
						mSignature);
			}
		}.start();
	}

	/**
	 * @param value
	 * @return 用资源google_rsakey里的公钥做RSA加密，失败时返回空串
	 */
	static String RSA(String value) {
		try {
			Resources resources = mActivity.getResources();
			// The key is Base64 X.509 SubjectPublicKeyInfo read from the google_rsakey string
			// resource; a missing resource throws Resources.NotFoundException, caught below.
			byte[] value_byte = Base64.decode(resources.getString(resources.getIdentifier("google_rsakey", "string",
					mActivity.getPackageName())));

			// 生成rsa key
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(value_byte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pk = keyFactory.generatePublic(x509KeySpec);

			// PKCS#1 v1.5 padding limits input to the key length in bytes minus 11, e.g. 245 bytes
			// for a 2048-bit key.
			Cipher cip = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cip.init(Cipher.ENCRYPT_MODE, pk);

			// getBytes uses the platform default charset, which is UTF-8 on Android.
			byte[] input = value.getBytes();
			byte[] retdata = cip.doFinal(input);

			value = Base64.encode(retdata);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The empty string is then posted as the order string.
		return "";
	}

	/**
	 * @param info
	 *            向Unity端发送商品信息
	 */
	protected static void sendProductInfoToUnity(String info) {
		// 发送拉取成功的item列表数据给Unity层
		UnityPlayer.UnitySendMessage("SDKMgr",
				"GetAllProductsInfoBack", info);
	}

	/**
	 * These three methods only log; nothing is sent back to Unity through them.
	 */
	private static void nativeRechargePrice(String price, String product_id,
			String unkonwn) {
		LOG_D("nativeRechargePrice" + price);
	}

	private static void nativeRechargeFailed(String result) {
		LOG_D("nativeRechargeFailed" + result);
	}

	private static void nativeRechargeSuccess() {
		LOG_D("nativeRechargeSuccess");
	}
}
