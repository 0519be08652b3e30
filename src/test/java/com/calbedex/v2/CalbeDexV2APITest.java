/*
 * Drives the logging SDK through DLogManager and CalbeDexV2API against a StandInServer on port
 * 18080 and asserts on the events it records. setUp starts the server before initialising, then
 * waits for the first DeviceStart, so every test begins once init has reached the collector. await
 * and arrived read the events file, one JSON object per line, and the file named black lets a test
 * blacklist events. The later tests check the rules: dropped logins, blacklisting, and events sent
 * again at the next InitDlog.
 */
package com.calbedex.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.calbedex.v2.vo.*;
import com.main.support.DLogManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import standin.StandInServer;

/** The dlog calls as Unity makes them, then the SDK's rules; asserts on what the stand-in collector gets. */
@RunWith(RobolectricTestRunner.class)
public class CalbeDexV2APITest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File events, black;
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		events = tmp.newFile();
		black = tmp.newFile();
		server = new StandInServer(18080, events, black);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DLogManager.startSetup(activity);
		DLogManager.InitDlog("dev-1");
		// This DeviceStart is #1, so a test that initialises again waits for #2.
		await("DeviceStart", 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The n-th event of that name that reached the collector, waiting up to 5 s. */
	private JSONObject await(String event, int n) throws Exception {
		// 100 tries of 50 ms each; every try rereads the whole file and counts matches in order,
		// so n = 2 returns the second line with that event name.
		for (int t = 0; t < 100; t++) {
			int i = 0;
			for (String line : Files.readAllLines(events.toPath())) {
				JSONObject o = new JSONObject(line);
				if (o.getString("event").equals(event) && ++i == n) {
					return o;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(event + " #" + n + " did not arrive");
	}

	private boolean arrived(String event) throws Exception {
		// It does not wait: callers first await an event sent after the one they check, and only
		// then assert that this one is absent.
		return new String(Files.readAllBytes(events.toPath())).contains("\"event\":\"" + event + "\"");
	}

	@Test
	public void initSendsDeviceStart() throws Exception {
		JSONObject o = await("DeviceStart", 1);
		assertEquals("YOUR_GAME_ID", o.getString("game_id"));
		assertEquals("YOUR_CHANNEL_ID", o.getString("channel_id"));
		assertEquals("dev-1", o.getString("device_id"));
		assertEquals("1.0", o.getString("sdk_version"));
	}

	@Test
	public void initOnBackgroundUsesSavedParameters() throws Exception {
		// Reflection clears the static success flag so that initApiOnBackground runs its full init
		// again.
		Field done = CalbeDexV2API.class.getDeclaredField("mInitSuccess");
		done.setAccessible(true);
		done.set(null, false); // as in a new process
		// commit writes synchronously, so the saved device_id is stored before the background init
		// reads it.
		activity.getSharedPreferences("dlog_APlan", 0).edit().putString("device_id", "saved").commit();
		CalbeDexV2API.initApiOnBackground(activity.getApplicationContext());
		assertEquals("saved", await("DeviceStart", 2).getString("device_id"));
	}

	@Test
	public void loginAndLogout() throws Exception {
		DLogManager.LoginEvent("s1", "u1", "z1", 3, 4, "x", "o1", "g1", "r1", "e1", "b1", "p1", 1, "c1");
		JSONObject o = await("PlayerLogin", 1);
		assertEquals("u1", o.getString("vUsersid"));
		assertEquals(3, o.getInt("level"));
		assertEquals("YOUR_GAME_ID", o.getString("vGameId"));
		assertEquals("c1", o.getString("channelOpenId"));
		// JavaLogOut and JavaLogin take no arguments, yet they send the role and extension values
		// of the earlier LoginEvent.
		DLogManager.JavaLogOut();
		assertEquals("r1", await("PlayerLogout", 1).getString("roleId"));
		DLogManager.JavaLogin();
		assertEquals("e1", await("PlayerLogin", 2).getString("innerExtProps"));
		DLogManager.Logout("s1", "u1", "z1", 5, 4, "r1", "e1");
		assertEquals(5, await("PlayerLogout", 2).getInt("level"));
		// RegisterEvent reaches the collector as a third PlayerLogin, carrying its fourth argument
		// as vGameUsersid.
		DLogManager.RegisterEvent("s2", "u2", "z2", "g2");
		assertEquals("g2", await("PlayerLogin", 3).getString("vGameUsersid"));
	}

	@Test
	public void flows() throws Exception {
		DLogManager.CurrencyFlow(100, 10, 1, 2, 0, 7, 3, "m");
		DLogManager.ItemFlow(1, 55, 9, 2, 1, 2, 1, "i");
		DLogManager.ItemMoneyFlow(1, 55, 2, 30, 3, 7, "im");
		DLogManager.CustomEventFlow("ev1", "param", "value", "c");
		// Each await rescans the file, so the four events can be checked in any order.
		JSONObject o = await("MoneyFlow", 1);
		assertEquals(100, o.getInt("afterMoney"));
		assertEquals(7, o.getInt("iMoneyType"));
		assertEquals("m", o.getString("extStr1"));
		o = await("ItemFlow", 1);
		assertEquals(55, o.getInt("iGoodsId"));
		assertEquals(9, o.getInt("afterCount"));
		assertEquals(2, o.getInt("count"));
		o = await("ItemMoneyFlow", 1);
		assertEquals(2, o.getInt("count"));
		assertEquals(30, o.getInt("iMoney"));
		o = await("CustomEventFlow", 1);
		assertEquals("ev1", o.getString("eventId"));
		assertEquals("value", o.getString("eventParamValue"));
	}

	@Test
	public void otherFlows() throws Exception {
		RequestVo r = new RequestVo();
		r.setvUsersid("u3");
		// Set before the events, so each of them carries game_uid uid9.
		CalbeDexV2API.setGameUid("uid9");
		CalbeDexV2API.PlayerRegister(r);
		CalbeDexV2API.EnterCompletedFlow(r);
		CalbeDexV2API.LoadingCompleted(80);
		CalbeDexV2API.PlayerExpFlow(new PlayerExpVo());
		CalbeDexV2API.SnsFlow(new SnsVo());
		CalbeDexV2API.RoundFlow(new RoundVo());
		CalbeDexV2API.RoleFlow(new RoleVo());
		CalbeDexV2API.LevelTaskFlow(new LevelTaskVo());
		LinkedHashMap<String, Object> m = new LinkedHashMap<>();
		m.put("event", "Mutable");
		m.put("k", "v");
		// The map's event entry names the event; the other entries, here k, arrive as fields.
		CalbeDexV2API.MutableFlow(m);
		assertEquals("u3", await("PlayerRegister", 1).getString("vUsersid"));
		assertEquals("uid9", await("EnterCompletedFlow", 1).getString("game_uid"));
		assertEquals(80, await("LoadingCompleted", 1).getInt("loading_progress"));
		for (String e : new String[] {"PlayerExpFlow", "SnsFlow", "RoundFlow", "RoleFlow", "LevelTaskFlow"}) {
			assertEquals("uid9", await(e, 1).getString("game_uid"));
		}
		assertEquals("v", await("Mutable", 1).getString("k"));
	}

	// The rules

	@Test
	public void loginWithoutUserIdIsDropped() throws Exception {
		DLogManager.LoginEvent("s1", "", "z1", 3, 4, "x", "o1", "g1", "r1", "e1", "b1", "p1", 1, "c1");
		// This later event is awaited first, so the absence check runs only after the SDK has had
		// time to send the login.
		DLogManager.CustomEventFlow("after", "p", "v", "");
		await("CustomEventFlow", 1);
		assertFalse(arrived("PlayerLogin"));
	}

	@Test
	public void blackListedEventIsNotSent() throws Exception {
		// One line of app key and event name; it takes effect after the InitDlog that follows.
		Files.writeString(black.toPath(), "YOUR_APP_KEY ItemFlow\n");
		DLogManager.InitDlog("dev-1");
		DLogManager.ItemFlow(1, 55, 9, 2, 1, 2, 1, "i");
		DLogManager.CustomEventFlow("after", "p", "v", "");
		await("CustomEventFlow", 1);
		assertFalse(arrived("ItemFlow"));
	}

	@Test
	public void logoutOfKilledSessionIsSentAtNextInit() throws Exception {
		DLogManager.LoginEvent("s1", "u7", "z1", 3, 4, "x", "o1", "g1", "r1", "e1", "b1", "p1", 1, "c1");
		await("PlayerLogin", 1);
		// Initialising again with no logout for u7 makes the SDK send that PlayerLogout itself.
		DLogManager.InitDlog("dev-1");
		assertEquals("u7", await("PlayerLogout", 1).getString("vUsersid"));
	}

	@Test
	public void failedEventIsSentAtNextInit() throws Exception {
		// With the server stopped the send fails, and the SDK keeps the event under the failed key
		// of the dlog_data preferences.
		server.stop();
		DLogManager.CustomEventFlow("lost", "p", "v", "");
		Context app = activity.getApplicationContext();
		for (int t = 0; t < 100 && !app.getSharedPreferences("dlog_data", 0).contains("failed"); t++) {
			Thread.sleep(50);
		}
		assertTrue("kept for resending", app.getSharedPreferences("dlog_data", 0).contains("failed"));
		// Same port and files, so the resent event lands in the same events log.
		server = new StandInServer(18080, events, black);
		DLogManager.InitDlog("dev-1");
		// It is CustomEventFlow #1 because the first attempt never reached a collector.
		assertEquals("lost", await("CustomEventFlow", 1).getString("eventId"));
	}
}
