package com.main.support;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.UUID;

/* 这个文件将用来实现取得合法的GoogleAdvertisingID，用来作为用户登录的id，在游客登录的时候起认证作用 */
public class GuestIdentity {

	/*
	 * 获取合法的GoogleAdvertisingID（去掉"-"），
	 * 取不到时生成一个随机GUID返回
	 * 这个调用会阻塞，需要等一会才能返回
	 */
	public static String getIdThread(Context context)
			throws IllegalStateException, GooglePlayServicesRepairableException {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException e) {
			// Unrecoverable error connecting to Google Play services (e.g.,
			// the old version of the service doesn't support getting AdvertisingId).
		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
		}
		String strID = adInfo == null ? null : adInfo.getId();
		if (strID == null) {
			return UUID.randomUUID().toString();
		}
		return strID.replace("-", "");
	}

	// 调用unity端的回调，返回游客id
	protected static void sendIDToUnity(String info) {
		UnityPlayer.UnitySendMessage("SDKMgr", "GernerateGuestIDCallback",
				info);
	}
}
