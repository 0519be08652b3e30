/*
 * Plays Unity's part: starts MainActivity under Robolectric as the host does, with the stand-ins of
 * stubs/ (billing service, collector and payment server), makes the game's calls into it and prints
 * each answer and each UnitySendMessage.  Run: mvn -B -ntp test -Dtest=UnityExample
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.vending.billing.BillingStandIn;
import com.main.support.DLogManager;
import com.main.support.GoogleInApp;
import com.main.support.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	/**
	 * Base address of the StandInServer that playUnity starts on port 18080; the purchase and
	 * order calls add /pay to it, so this port and the constructor's port must match.
	 */
	private static final String SERVER = "http://127.0.0.1:18080";
	/**
	 * Number of Unity-tagged log items that settle has already printed; ShadowLog keeps every item
	 * for the test, so this index lets each settle print only the new ones.
	 */
	private int shown = 0;

	// lets the app's threads and the main looper work, then prints what Unity received meanwhile
	private void settle(int millis) throws InterruptedException {
		// Polls in 50 ms steps and idles the main looper before each sleep, so work that
		// background threads post back gets run; settle(0) still makes one pass, and settle(1000)
		// makes 21 passes (waited 0, 50, …, 1000).
		for (int waited = 0; waited <= millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
		for (; shown < unity.size(); shown++) {
			System.out.println("   Unity <- " + unity.get(shown).msg);
		}
	}

	private static void say(String line) {
		System.out.println(line);
	}

	@Test
	public void playUnity() throws Exception {
		// The file is passed to StandInServer and read back at the end, so deleting it first keeps
		// an earlier run's file out of the printout.
		File events = new File("target/example-events.jsonl");
		events.delete();
		StandInServer server = new StandInServer(18080, events, new File("stubs/blacklist.txt"));
		Application app = RuntimeEnvironment.getApplication();
		// Routes the billing BIND intent for package com.android.vending to a BillingStandIn
		// instance; IabHelper.startSetup builds this same intent, so its connection receives this
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingStandIn"), new BillingStandIn());
		// Sets the signature list that the package manager reports for this app, before the
		// activity is built, so anything that reads it during startup sees it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("308201a53082010ea003020102") };

		// setup() drives the activity through create, start, postCreate, resume and visible.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		settle(1000);
		say("MainActivity started: content view " + shadowOf(activity).getContentView().getClass().getSimpleName()
				+ ", full screen " + ((activity.getWindow().getAttributes().flags & 0x400) != 0)
				+ ", billing set up " + GoogleInApp.iap_is_ok);
		// Prints the first item logged under the CLG tag; get(0) throws if startup logged none.
		say("   log: " + ShadowLog.getLogsForTag("CLG").get(0).msg.trim());

		say("getBundleVersion -> " + activity.getBundleVersion());
		say("getAppVersionCode -> " + activity.getAppVersionCode());
		say("getDeviceVersionInfo -> " + activity.getDeviceVersionInfo());
		// One-slot array, because the lambda can capture only effectively final locals; it carries
		// back either the result or the exception text.
		final String[] guest = new String[1];
		// registGuestID runs on a separate thread, as it would from Unity's thread; join waits for
		// it before the result is printed.
		Thread unityThread = new Thread(() -> {
			try {
				guest[0] = activity.registGuestID();
			} catch (Exception e) {
				guest[0] = e.toString();
			}
		});
		unityThread.start();
		unityThread.join();
		say("registGuestID -> " + guest[0]);
		activity.showToast("Welcome back");
		settle(0);
		say("showToast -> toast shown: " + ShadowToast.getTextOfLatestToast());

		say("getSkuInfo");
		activity.getSkuInfo();
		settle(1000);
		say("purchase t5.arab.usd0.99");
		// Every log line under GoogleInApp so far is scanned, earlier steps included, and only
		// those that mention nativeRecharge are echoed.
		activity.purchase("t5.arab.usd0.99", SERVER + "/pay", 1, 1001, "udid-1");
		settle(1000);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleInApp")) {
			if (item.msg.contains("nativeRecharge")) {
				say("   " + item.msg);
			}
		}
		say("rechargeIssueOrder");
		activity.rechargeIssueOrder(SERVER + "/pay", "code-1", "order-1", "signature-1");
		settle(0);

		say("addPush 'Troops ready' in 60 s and 'Harvest done' in 120 s");
		// With auto-schedule on, the alarms that addPush sets fire once the looper clock passes
		// their trigger time.
		ShadowAlarmManager.setAutoSchedule(true);
		activity.addPush("Troops ready", 60, false);
		activity.addPush("Harvest done", 120, false);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each round moves the main looper's clock on by 61 s: after round 1 (61 s) only the 60 s
		// push is due, and after round 2 (122 s) both the 60 s and the 120 s pushes are due.
		for (int minute = 1; minute <= 2; minute++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			say("   after " + minute + " min: " + shadowOf(nm).size() + " notification(s)");
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				say("      " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
			}
		}

		say("DLogManager.startSetup + InitDlog, LoginEvent, CurrencyFlow");
		DLogManager.startSetup(activity);
		DLogManager.InitDlog(activity.getPackageName());
		DLogManager.LoginEvent("s1", "user-42", "zone-1", 7, 3, "", "open-42", "game-user-42", "role-9", "",
				"0", "vip", 0, "channel-open-42");
		DLogManager.CurrencyFlow(150, 50, 2, 0, 1, 1, 7, "");
		say("back key");
		// The key event goes straight to onKeyDown, not through the window's dispatch.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(0);
		say("stop and restart");
		// Pause and stop, then restart, start and resume, as when the app goes to the background
		// and comes back; settle(2000) then makes 41 passes for whatever that triggers.
		controller.pause().stop();
		controller.restart().start().resume();
		settle(2000);
		say("events at the stand-in collector:");
		// Each line the collector wrote is printed as it stands, before the server is stopped.
		for (String line : Files.readAllLines(events.toPath())) {
			say("   " + line);
		}
		server.stop();
	}
}
