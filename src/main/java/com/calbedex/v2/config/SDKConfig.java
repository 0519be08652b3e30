package com.calbedex.v2.config;

import android.content.Context;
import android.content.res.Resources;

public class SDKConfig {
	/** The collector's address, from the app's string resource dlog_server. */
	public static String server;

	public static void checkConfigIgnoreServer(Context context) {
		Resources res = context.getResources();
		server = res.getString(res.getIdentifier("dlog_server", "string", context.getPackageName()));
	}
}
