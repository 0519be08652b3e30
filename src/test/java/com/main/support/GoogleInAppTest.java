/*
 * Runs MainActivity's billing path under Robolectric and asserts on log lines under the
 * GoogleInApp and Unity tags. start clears the static iap_is_ok, gives the package a signature,
 * binds the given BillingStandIn if there is one, builds the activity and waits for the log line
 * that ends setup. The tests then purchase, query, consume and post orders, and count the messages
 * that result.
 */
package com.main.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;

import com.android.util.Billing;
import com.android.vending.billing.BillingStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppTest {
	/**
	 * Answers only while a StandInServer runs on port 18080, as rechargeIssueOrderPostsToServer
	 * arranges.
	 */
	static final String PAY = "http://127.0.0.1:18080/pay";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static long count(String tag, String text) {
		// Counts every entry logged under tag in this test whose message contains text.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
	}

	static void awaitLog(String tag, String text) throws Exception {
		Billing.await(() -> count(tag, text) > 0);
	}

	// Starts the activity as the host does, with this billing stand-in bound (null: none).
	static MainActivity start(BillingStandIn standIn) throws Exception {
		GoogleInApp.iap_is_ok = false;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		if (standIn != null)
			Billing.bind(standIn);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setup logs onQueryInventoryFinished when a service is bound, and "Setup failed." when
		// none is.
		awaitLog("GoogleInApp", standIn != null ? "onQueryInventoryFinished" : "Setup failed.");
		return a;
	}

	@Test
	public void startSetsUpBilling() throws Exception {
		start(new BillingStandIn());
		assertTrue(GoogleInApp.iap_is_ok);
	}

	@Test
	public void getSkuInfoSendsCataloguePrices() throws Exception {
		MainActivity a = start(new BillingStandIn());
		// responseList is static, so it is emptied before the catalogue is asked for again.
		GoogleInApp.responseList.clear();
		a.getSkuInfo();
		// Each product is written as id==currency==price, joined with &&; the four come in this
		// order.
		awaitLog("Unity", "SDKMgr.GetAllProductsInfoBack(com.jalrenex.1usd==USD==$0.99&&com.jalrenex.5usd==USD==$4.99"
				+ "&&com.jalrenex.b1usd==USD==$0.99&&com.jalrenex.kweekfood==USD==$4.99)");
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		start(new BillingStandIn()).purchase("t5.arab.usd0.99", PAY, 1, 2, "udid");
		// Item t5.arab.usd0.99 is bought as product com.jalrenex.1usd, which a plain
		// BillingStandIn refuses.
		awaitLog("GoogleInApp", "nativeRechargeFailedUnable to buy com.jalrenex.1usd");
	}

	@Test
	public void purchaseBeforeSetupSetsUpAgain() throws Exception {
		MainActivity a = start(null);
		assertFalse(GoogleInApp.iap_is_ok);
		Billing.Paid paid = new Billing.Paid();
		Billing.bind(paid);
		a.purchase("t5.arab.usd0.99", PAY, 3, 2, "udid");
		// Buying before setup logs exactly one failure, then sets up again with the Paid binder
		// just bound.
		assertEquals(1, count("GoogleInApp", "nativeRechargeFailedPurchase Error!"));
		Billing.await(() -> paid.payload != null);
		// The payload joins the two ints, the item, the pay address and the device id with commas:
		// 3,2,item,address,udid.
		assertEquals("3,2,t5.arab.usd0.99," + PAY + ",udid", paid.payload);
	}

	@Test
	public void paidResultWithoutTrustedSignatureFails() throws Exception {
		Billing.Paid paid = new Billing.Paid();
		MainActivity a = start(paid);
		a.purchase("t5.arab.usd0.99", PAY, 1, 2, "udid");
		a.onActivityResult(GoogleInApp.RC_REQUEST, Activity.RESULT_OK, Billing.bought());
		assertEquals(1, count("GoogleInApp", "nativeRechargeFailedSignature verification failed"));
		// No sendHttp entry means nothing is posted to the server after the failed check.
		assertEquals(0, count("GoogleInApp", "sendHttp"));
	}

	@Test
	public void queryAndConsumeFindNothingOwned() throws Exception {
		start(new BillingStandIn());
		GoogleInApp.query();
		// The count is two because start's setup logged the first; consume then triggers a third
		// query.
		Billing.await(() -> count("GoogleInApp", "onQueryInventoryFinished") == 2);
		GoogleInApp.consume("GPA.1");
		Billing.await(() -> count("GoogleInApp", "onQueryInventoryFinished") == 3);
		GoogleInApp.alert("Thanks");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		GoogleInApp.onDestroy();
		assertNull(GoogleInApp.mHelper);
	}

	@Test
	public void rechargeIssueOrderPostsToServer() throws Exception {
		MainActivity a = start(new BillingStandIn());
		StandInServer server = new StandInServer(18080, tmp.newFile(), tmp.newFile());
		try {
			a.rechargeIssueOrder(PAY, "c1", "o1", "s1");
			String sent = ShadowLog.getLogsForTag("Unity").get(0).msg;
			// A reply joins address, code, order and signature with ___ and ends with the result,
			// here received followed by the server's text echoing the three values.
			assertTrue(sent, sent.startsWith("SDKMgr.PayProductCallback(" + PAY + "___c1___o1___s1___received ")
					&& sent.contains("code=c1") && sent.contains("order=o1") && sent.contains("signature=s1"));
			a.rechargeIssueOrder("http://127.0.0.1:18080/x", "c1", "o1", "s1");
			assertEquals(1, count("Unity", "(http://127.0.0.1:18080/x___c1___o1___s1___fail)"));
		} finally {
			server.stop();
		}
		// With the server stopped, the same call ends in fail.
		a.rechargeIssueOrder(PAY, "c1", "o1", "s1");
		assertEquals(1, count("Unity", "(" + PAY + "___c1___o1___s1___fail)"));
	}
}
