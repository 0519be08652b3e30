package com.calbedex.v2.odr;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedex.v2.utils.HttpClientRequest;

/** Sends again the events whose sending failed; those that fail again are kept again. */
public class ODRAPI {
	public static void initialize(Context context) {
		SharedPreferences p = HttpClientRequest.prefs(context);
		String[] failed = p.getString("failed", "").split("\n");
		p.edit().remove("failed").commit();
		for (String body : failed) {
			if (!body.isEmpty()) {
				HttpClientRequest.sendOrKeep(context, "", "POST", body);
			}
		}
	}
}
