/*
 * Starts MainActivity as the host would, after giving the package a signing certificate, and
 * checks what it exposes: the Unity view shown full screen, the billing helper, the logged hash
 * key, version and device strings, guest ids, toasts and local pushes. Messages meant for Unity
 * are read back as log entries under the Unity tag, and time-based behaviour is driven by idling
 * the main looper.
 */
package com.main.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startAsTheHostDoes() {
		Application app = RuntimeEnvironment.getApplication();
		// a phone's package always has a signing certificate
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// setup() runs create, start and resume, so each test begins with a resumed activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startShowsUnityFullScreenSetsUpBillingAndLogsHashKey() {
		assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(GoogleInApp.mHelper != null);
		String hash = MainActivity.getHashKey(activity, activity.getPackageName());
		// A SHA-1 digest is 20 bytes, which Base64 writes in 28 characters; the newline makes 29.
		assertEquals(29, hash.length()); // SHA-1 in Base64 and its newline
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CLG")) {
			logged |= item.msg.endsWith(hash);
		}
		assertTrue(logged);
		// An empty package name gives an empty string rather than an exception.
		assertEquals("", MainActivity.getHashKey(activity, ""));
	}

	@Test
	public void lifecycleReachesUnity() {
		// Pausing and then stopping sends AppOnStopMethod; restarting sends AppOnRestartMethod.
		controller.pause().stop();
		assertTrue(unityMessages().contains("EventRecordManager.AppOnStopMethod( )"));
		controller.restart().start().resume();
		assertTrue(unityMessages().contains("EventRecordManager.AppOnRestartMethod( )"));

		KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, press);
		// The same key repeated (repeat count 1) is ignored, so two calls give one AppBackOnPress.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(press, 1, 1));
		int backs = 0;
		for (String message : unityMessages()) {
			backs += message.equals("EventRecordManager.AppBackOnPress( )") ? 1 : 0;
		}
		assertEquals(1, backs);

		View player = shadowOf(activity).getContentView();
		// Width is forced to 1 so the check shows that the configuration change set it back to the
		// screen width.
		player.getLayoutParams().width = 1;
		activity.onConfigurationChanged(new Configuration());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, player.getLayoutParams().width);

		activity.exitConfirmed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionAndDeviceInfoComeFromResourcesAndDevice() {
		assertEquals("1.0", activity.getAppVersionCode());
		// Six fields joined with ==; version 1.0 appears both here and in getAppVersionCode.
		assertEquals("YOUR_APP_ID==YOUR_CHANNEL==market://details?id=com.jalrenex.mrwc==YOUR_UPDATE_LINK==1.0==YOUR_CHECK_VERSION_LINK",
				activity.getBundleVersion());
		// Spaces are stripped from the whole string, the model included.
		assertEquals(("device=" + android.os.Build.MODEL + "&osType=android&osVersion=" + android.os.Build.VERSION.RELEASE)
				.replaceAll(" ", ""), activity.getDeviceVersionInfo());
	}

	@Test
	public void guestIdFallsBackToARandomId() throws Exception {
		final String[] ids = new String[2];
		// Unity calls it off the main thread
		Thread unity = new Thread(() -> {
			try {
				ids[0] = activity.registGuestID();
				ids[1] = activity.registGuestID();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		unity.start();
		// Waits at most 10 s; if the thread has not finished, ids[0] is still null and the match
		// below throws.
		unity.join(10000);
		// A lowercase hex UUID in 8-4-4-4-12 groups; the two calls differ, so each call makes a
		// fresh id.
		assertTrue(ids[0].matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertFalse(ids[0].equals(ids[1]));
	}

	@Test
	public void showToast() {
		activity.showToast("hello");
		// The toast is posted to the main looper, so it appears only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void addPushShowsEachNotificationWhenItsTimeComes() {
		// Auto-schedule lets alarms fire as the looper's clock advances.
		ShadowAlarmManager.setAutoSchedule(true);
		activity.addPush("Troops ready", 60, false);
		activity.addPush("Harvest done", 120, false);
		// At 59 s neither push is due; at 61 s the 60 s one has fired, and at 121 s the 120 s one
		// has too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, shadowOf(notifications()).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, shadowOf(notifications()).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(2, shadowOf(notifications()).size());
		// Both pushes carry the title MRWC; index 1 is the later one, Harvest done.
		assertEquals("MRWC", shadowOf(shadowOf(notifications()).getAllNotifications().get(1)).getContentTitle());
		assertEquals("Harvest done", shadowOf(shadowOf(notifications()).getAllNotifications().get(1)).getContentText());
	}

	@Test
	public void removePushCancelsPushesNotShownYet() {
		ShadowAlarmManager.setAutoSchedule(true);
		activity.addPush("Troops ready", 60, false);
		// Cancelled before the alarm fires, so 120 s of idling shows nothing.
		activity.removePush();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals(0, shadowOf(notifications()).size());
	}
}
