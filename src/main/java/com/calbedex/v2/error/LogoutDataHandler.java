package com.calbedex.v2.error;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedex.v2.utils.HttpClientRequest;

/** Sends the logout record of a session that never logged out (the game was killed). */
public class LogoutDataHandler {
	public static void init(Context context) {
		SharedPreferences p = HttpClientRequest.prefs(context);
		String logout = p.getString("logout", null);
		if (logout != null) {
			HttpClientRequest.sendOrKeep(context, "", "POST", logout);
			p.edit().remove("logout").commit();
		}
	}
}
