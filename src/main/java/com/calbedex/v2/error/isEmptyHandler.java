/*
 * Checks the fields an event requires: it returns the map when every listed key holds a non-empty
 * string, and null otherwise.
 */
package com.calbedex.v2.error;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/** null when a field that the event can't go without is empty, else the map. */
public class isEmptyHandler {
	/**
	 * A missing key counts as empty, and a value that is not a String throws ClassCastException at
	 * the cast; for example, a map whose device_id is "" gives null.
	 */
	private static LinkedHashMap<String, Object> need(LinkedHashMap<String, Object> m, String... keys) {
		for (String k : keys) {
			if (TextUtils.isEmpty((String) m.get(k))) {
				return null;
			}
		}
		return m;
	}

	public static LinkedHashMap<String, Object> DeviceStartIsEmpty(LinkedHashMap<String, Object> m) {
		return need(m, "game_id", "device_id");
	}

	public static LinkedHashMap<String, Object> PlayerLoginIsEmpty(LinkedHashMap<String, Object> m) {
		return need(m, "vUsersid");
	}

	public static LinkedHashMap<String, Object> PlayerLogoutIsEmpty(LinkedHashMap<String, Object> m) {
		return need(m, "vUsersid");
	}
}
