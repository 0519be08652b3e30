/*
 * Runs the Unity player as a fullscreen Android activity and adds a set of public helpers for
 * purchases, toasts, local push, guest IDs, and app and device info. onCreate sets up the window
 * before setContentView, records the display's pixel size, and starts GoogleInApp setup.
 * onConfigurationChanged writes that stored size back to the player view, and onActivityResult
 * offers results to GoogleInApp.mHelper first, so both depend on onCreate having run. Stop,
 * restart and back-key events are sent as messages to the "EventRecordManager" object through
 * UnitySendMessage. getHashKey returns a Base64 SHA digest of the app's first signing certificate.
 */
package com.main.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.util.AsynHttpPost;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.jalrenex.mrwc.resources.R;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends MessagingUnityPlayerActivity {

	/**
	 * Screen size in pixels, read only once in onCreate; onConfigurationChanged puts these values
	 * back onto the player view, so a 1080x1920 start size is still used after a rotation.
	 */
	private int width;
	private int height;

	/**
	 * Set in onCreate; addPush and getAppVersionCode use mActivity, so they need onCreate to have
	 * run first.
	 */
	Activity mActivity = null;
	Context mContext = null;
	final String TAG = "MainActivity";
	private final GCMBroadcastReceiver mGcmConnectionStatusReceiver = new GCMBroadcastReceiver();

	// Store target size in onCreate; when the configuration changes,
	// set the view's layout params accordingly in onConfigurationChanged
	protected void onCreate(Bundle savedInstanceState) {

		// Android only accepts window features before content is added, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		// If the "hide_status_bar" setting is missing, this defaults to true and the activity goes
		// fullscreen.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		mActivity = this;//当前activity
		mContext = this;
		// This sets up GoogleInApp.mHelper, which onActivityResult uses later, so it must run
		// before any purchase result comes back.
		GoogleInApp.startSetup(this);
		Log.i("CLG","把这个hashkey填入FB后台:"+getHashKey( this,getPackageName()));
	}

	// Pass configuration change to UnityPlayer so that it can be made available to the engine APIs
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The same layout params object is changed in place, keeping the startup width and height
		// whatever size the new configuration reports.
		mUnityPlayer.getView().getLayoutParams().width = width;
		mUnityPlayer.getView().getLayoutParams().height = height;
		Log.v("unity",width+" "+height);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	protected void onStop() {
		super.onStop();
		// onStop and onRestart come in pairs: logout and the stop message here, then login and the
		// restart message when the activity comes back.
		DLogManager.JavaLogOut();
		UnityPlayer.UnitySendMessage("EventRecordManager",
				"AppOnStopMethod", " ");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		DLogManager.JavaLogin();
		UnityPlayer.UnitySendMessage("EventRecordManager",
				"AppOnRestartMethod", " ");
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        // A repeat count of 0 means the message is sent once per press, not again for each
	        // auto-repeat while the key is held; the key is still passed on to super either way.
	        if (event.getRepeatCount() == 0) {
	            UnityPlayer.UnitySendMessage("EventRecordManager",
						"AppBackOnPress", " ");
	        }
	    }

	    // Always pass the key on to the original method.
	    return super.onKeyDown(keyCode, event);
	}

	public void exitConfirmed() {
		finish();
	}

	public static void main(String[] args) {

	}

	// ---------------------------------------------------------------------------------------------------
	// UnityPlugin functions

	public void purchase(String chargingPointID, String url,int shopid,int playerID,String udid) {
		Log.d(TAG, "purchase");
		Log.i(TAG, "purchase111");
		GoogleInApp.purchase(chargingPointID, url,shopid,playerID,udid);
	}
	
	public void showToast(final String str){
		// Toasts have to be shown on the UI thread, and the caller may be on another thread, so
		// the work is posted with runOnUiThread.
		MainActivity.this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
				
			}
		});
	} 
	
	public void registGCM(final String senderId){
	}
	
	public void addPush(final String message,final int time,final boolean isUirPush){
		Log.d(TAG, "addPush");
		// The notification title comes from the app_name resource, and the last argument is an
		// empty string.
		LocalPushNotificationsManager.sendPushNotification(mActivity,message, time,isUirPush,
				mActivity.getString(R.string.app_name), "");
	}
	
	public void removePush(){
		Log.d(TAG, "removePush");
		LocalPushNotificationsManager.stopNotificationsService();
	}
	
	public String registGuestID() throws IllegalStateException, GooglePlayServicesRepairableException{
		Log.d(TAG, "registGuestID");
		// No exception is caught here, so IllegalStateException and
		// GooglePlayServicesRepairableException go straight to the caller.
		return GuestIdentity.getIdThread(this);
	}
	
	public void getSkuInfo(){
		GoogleInApp.getIAPPrice();
	}

	// 获取apk版本號碼
	public String getAppVersionCode() {
		Log.i(TAG, "getAppVersionCode");
		// "1.0" is the fallback when getPackageInfo throws or versionName is null or empty.
		String strAppVersionCode = "1.0";
		try {
			PackageInfo packageInfo = mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(), 0);
			strAppVersionCode = packageInfo.versionName;
			Log.i(TAG, strAppVersionCode);
			if (strAppVersionCode == null || strAppVersionCode.length() <= 0) {
				Log.i(TAG, "getBundleVersion versionName == null");
				return "1.0";
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}
		return strAppVersionCode;
	}

	// 获取设备信息
	public String getDeviceVersionInfo() {
		Log.i(TAG, "getDeviceVersionInfo");
		String strDeviceVersionInfo = "device=unknown&osType=android&osVersion=5.0";
		try {
			strDeviceVersionInfo = "device=" + android.os.Build.MODEL
					+ "&osType=android&osVersion="
					+ android.os.Build.VERSION.RELEASE;
			// Spaces are removed, so a model such as "Pixel 7" becomes
			// "device=Pixel7&osType=android&osVersion=…".
			strDeviceVersionInfo = strDeviceVersionInfo.replaceAll(" ", "");
		} catch (Exception e) {
			Log.e("DeviceInfo", "Exception", e);
		}
		return strDeviceVersionInfo;
	}

	/**
	 * 获取包信息
	 */
	public String getBundleVersion() {
		Log.i(TAG, "getBundleVersion");
		Resources resources = getResources();
		// Each resource is looked up by name; if a name is missing, getIdentifier returns 0 and
		// getString throws Resources.NotFoundException.
		String bundleAppidID = resources.getString(resources.getIdentifier(
				"ilead_appid", "string", getPackageName()));
		String bundleChannelID = resources.getString(resources.getIdentifier(
				"app_channel", "string", getPackageName()));
		String bundleStoreID = resources.getString(resources.getIdentifier(
				"store_link", "string", getPackageName()));
		String bundleUpdateUrl = resources.getString(resources.getIdentifier(
				"update_link", "string", getPackageName()));
		String bundleTestUrl = resources.getString(resources.getIdentifier(
				"check_version", "string", getPackageName()));
		// Six fields are joined with "==" in this order: appid, channel, store link, update link,
		// app version, check-version URL.
		String strInfo = String.format("%s==%s==%s==%s==%s==%s", bundleAppidID,
				bundleChannelID, bundleStoreID, bundleUpdateUrl,
				getAppVersionCode(), bundleTestUrl);
		Log.i(TAG, strInfo);
		return strInfo;
	}

	// 提交android订单

	public void rechargeIssueOrder(String mHTTP, String orderStr,
			String mOriginalJson, String mSignature) {
		// A new poster is created for each order, so calls do not share any request state.
		AsynHttpPost mAsynHttpPost = new AsynHttpPost();
		Log.i(TAG, "sendHttp mHTTP = " + mHTTP + " =====orderStr = " + orderStr
				+ " =====mOriginalJson = " + mOriginalJson
				+ "======mSignature = " + mSignature);
		mAsynHttpPost.requestPost(mHTTP, orderStr, mOriginalJson, mSignature);

	}

	// ---------------------------------------------------------------------------------------------------

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A true result means the billing helper handled the result; anything else falls back to
		// the default handling.
		if (!GoogleInApp.mHelper.handleActivityResult(requestCode, resultCode,
				data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("IAB", "onActivityResult handled by IABUtil.");
		}

	}
	
	public static String getHashKey(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pInfo.signatures;

            // An empty signature array gives an empty string, the same result as an empty package
            // name or a caught exception.
            if (signatures.length == 0) {
                return "";
            }

            // use only signatures[0]
            Signature signature = signatures[0];
            // The "SHA" name gives SHA-1, a 20-byte digest; Base64.DEFAULT encodes it as 28
            // characters followed by a line break.
            MessageDigest hash = MessageDigest.getInstance("SHA");
            hash.update(signature.toByteArray());

            return Base64.encodeToString(hash.digest(), Base64.DEFAULT);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }
}
