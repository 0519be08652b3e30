/*
 * Fetches from the collector a JSON array of event names and lets isBlocked test event names
 * against it. One instance exists, holding the first context and app key it was given. getConfig
 * makes a blocking network read; on any failure it logs and keeps the previous set, which starts
 * empty.
 */
package com.calbedex.v2.BlackList;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/** The event names that this app key must not send, as the collector lists them. */
public class BlackListUtil {
	private static BlackListUtil instance;
	/**
	 * Replaced as a whole rather than changed in place, so isBlocked sees either the old set or
	 * the new one.
	 */
	private static Set<String> names = new HashSet<>();
	private final Context context;
	private final String appKey;

	private BlackListUtil(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	/**
	 * Later calls return the first instance and ignore their context and appKey arguments.
	 */
	public static BlackListUtil getInstance(Context context, String appKey) {
		if (instance == null) {
			instance = new BlackListUtil(context.getApplicationContext(), appKey);
		}
		return instance;
	}

	public void getConfig() {
		// runs before initApi reads the settings, so it reads the collector's address itself
		SDKConfig.checkConfigIgnoreServer(context);
		// The app key is URL-encoded into the query; the \A delimiter makes next() return the
		// whole body up to end of input.
		try (InputStream in = new URL(SDKConfig.server + "/blacklist?app_key=" + URLEncoder.encode(appKey, "UTF-8")).openStream()) {
			JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			Set<String> s = new HashSet<>();
			for (int i = 0; i < a.length(); i++) {
				s.add(a.getString(i));
			}
			names = s;
		} catch (Exception e) {
			Log.e("Dsv2Trackstat", "black list not read: " + e);
		}
	}

	/**
	 * Takes an Object so the map's event value can be passed unchanged; a name not in the set, or
	 * null, is not blocked.
	 */
	public static boolean isBlocked(Object event) {
		return names.contains(event);
	}
}
