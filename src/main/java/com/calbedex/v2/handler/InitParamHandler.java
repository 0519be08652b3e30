/*
 * Stores the SDK's common fields statically for AssembleHandler.head. init sets five of them, and
 * gameUid stays null until setGameUid.
 */
package com.calbedex.v2.handler;

import android.content.Context;

public class InitParamHandler {
	static String appId, appKey, channelId, deviceId, sdkVersion, gameUid;

	public static void init(Context context, String appId, String appKey, String channelID, String deviceId, String sdk_Version) {
		InitParamHandler.appId = appId;
		InitParamHandler.appKey = appKey;
		InitParamHandler.channelId = channelID;
		InitParamHandler.deviceId = deviceId;
		InitParamHandler.sdkVersion = sdk_Version;
	}

	/**
	 * Each call replaces the uid for every event built after it.
	 */
	public static void setGameUid(String uid) {
		gameUid = uid;
	}
}
