/*
 * Turns an event map into JSON, drops black-listed names, and sends the body to the collector,
 * using SDKConfig.server plus /dlog when the url is empty. Only an answer of 200 counts as sent;
 * any other code or an exception appends the body and a newline to the failed preference, one
 * event per line. insertLogoutDataRequest writes the logout body ahead of time, and
 * logoutRequestData removes it after its own send attempt.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.BlackList.BlackListUtil;
import com.calbedex.v2.config.SDKConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/** Sends events as JSON; keeps the ones that fail ("failed") and the logout record ("logout"). */
public class HttpClientRequest {
	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dlog_data", Context.MODE_PRIVATE);
	}

	public static void requestData(Context context, String url, String method, LinkedHashMap<String, Object> map) {
		// Blocked events are dropped before serialisation and are not kept for a retry.
		if (BlackListUtil.isBlocked(map.get("event"))) {
			Log.d("Dsv2Trackstat", map.get("event") + " is on the black list");
			return;
		}
		sendOrKeep(context, url, method, new JSONObject(map).toString());
	}

	public static void logoutRequestData(Context context, String url, String method, LinkedHashMap<String, Object> map) {
		requestData(context, url, method, map);
		// Removed even if the send failed, since sendOrKeep has then queued the body under failed.
		prefs(context).edit().remove("logout").commit();
	}

	public static void insertLogoutDataRequest(Context context, String url, String method, LinkedHashMap<String, Object> map) {
		// commit writes synchronously, so the record is stored before the call returns.
		prefs(context).edit().putString("logout", new JSONObject(map).toString()).commit();
	}

	public static void sendOrKeep(Context context, String url, String method, String body) {
		try {
			// An empty or null url selects the collector's /dlog path, which needs
			// SDKConfig.server to be set already.
			HttpURLConnection c = (HttpURLConnection) new URL(TextUtils.isEmpty(url) ? SDKConfig.server + "/dlog" : url).openConnection();
			c.setRequestMethod(method);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			int code = c.getResponseCode();
			c.disconnect();
			if (code == 200) {
				return;
			}
			Log.e("Dsv2Trackstat", "collector answered " + code);
		} catch (Exception e) {
			Log.e("Dsv2Trackstat", "send failed: " + e);
		}
		SharedPreferences p = prefs(context);
		// The newline separates bodies because ODRAPI splits this string on \n when resending;
		// JSONObject.toString escapes newlines inside values, so each body stays on one line.
		p.edit().putString("failed", p.getString("failed", "") + body + "\n").commit();
	}
}
