package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.net.push.TradeConnection;
import com.tordevik.trade.TradeClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.dj.DjServer;

@RunWith(RobolectricTestRunner.class)
public class MTradeLoginRightsTest {
	/** After the trade login (34821) the quote rights come from the coupon-account service, off the UI thread. */
	@Test
	public void unpaidAccountGetsSimpleOrderMode() throws Exception {
		DjServer dj = new DjServer(DjServer.DEFAULT_PORT);
		try {
			MTradeLoginPage page = Robolectric.buildActivity(MTradeLoginPage.class).setup().get();
			TradeConnection.lastError = "";
			page.onMessage(34821);
			assertNull(shadowOf(page).getNextStartedActivity());
			Intent next = null;
			for (int i = 0; i < 200 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
				next = shadowOf(page).getNextStartedActivity();
			}
			assertEquals(JMain.class.getName(), next.getComponent().getClassName());
			assertEquals("8500", TradeConnection.lastError);
			assertTrue(TradeClient.marketFlag);
		} finally {
			dj.close();
		}
	}
}
