/*
 * Maps productId to verified Purchase; getPurchase returns null for any productId not in the map.
 */
package com.android.util;

import java.util.HashMap;

public class Inventory {
	final HashMap<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
