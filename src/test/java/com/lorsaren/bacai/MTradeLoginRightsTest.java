/*
 * Runs a trade login on MTradeLoginPage against a trade stub on a free port and the coupon-account
 * stub on its default port. It polls until JMain is started, then checks the error code, market
 * flag and my-stock call that the login leaves behind. Both stubs are closed in finally, after
 * which the same DjApiClient calls must report failure.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorsaren.dfcf.R;
import com.net.push.DjApiClient;
import com.net.push.TradeConnection;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.dj.DjServer;
import stubs.trade.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class MTradeLoginRightsTest {
	/** The trade login (201 -> 406 -> 405, then 34821) fetches the quote rights from the coupon-account service, off the UI thread. */
	@Test
	public void tradeLoginThenUnpaidAccountGetsSimpleOrderMode() throws Exception {
		DjServer dj = new DjServer(DjServer.DEFAULT_PORT);
		TradeServer trade = new TradeServer(0, "stubs/data/trade.txt");
		try {
			MTradeLoginPage page = Robolectric.buildActivity(MTradeLoginPage.class).setup().get();
			// Cleared so the "8500" asserted later can only come from this login.
			TradeConnection.lastError = "";
			// Set after the page is built and before the click, so the login the click starts
			// connects to the stub's actual port.
			AppConfig.ColumnConfig.current.ip = "127.0.0.1";
			AppConfig.ColumnConfig.current.port = String.valueOf(trade.getPort());
			((EditText) page.findViewById(R.id.loginName)).setText("10001");
			((EditText) page.findViewById(R.id.loginPwd)).setText("123456");
			page.findViewById(R.id.btnLogin).performClick();
			// Nothing is started during the click itself, which shows the login runs off the UI
			// thread.
			assertNull(shadowOf(page).getNextStartedActivity());
			Intent next = null;
			// Up to 600 rounds of 50 ms virtual time plus a 20 ms real sleep each.
			for (int i = 0; i < 600 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
				next = shadowOf(page).getNextStartedActivity();
			}
			assertEquals(JMain.class.getName(), next.getComponent().getClassName());
			assertEquals("8500", TradeConnection.lastError);
			assertTrue(TradeClient.marketFlag);
			assertTrue(DjApiClient.addSelfStock("1", "600001"));
		} finally {
			trade.close();
			dj.close();
		}
		// the service gone: my-stock changes and the list report failure
		assertFalse(DjApiClient.addSelfStock("1", "600001"));
		assertFalse(DjApiClient.deleteSelfStock("1", "600001"));
		assertNull(DjApiClient.getSelfStockList());
	}
}
