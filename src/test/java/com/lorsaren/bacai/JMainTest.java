package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class JMainTest {
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		server = new QuoteServer(QuoteServer.DEFAULT_PORT, "stubs/data/quote.txt");
	}

	@After
	public void stopServer() throws Exception {
		MessageDispatcher.getInstance().reset();
		server.close();
	}

	private JMain launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(JMain.class, launch).setup().get();
	}

	private static void login(JMain main, String user, String password) {
		((EditText) main.findViewById(R.id.loginName)).setText(user);
		((EditText) main.findViewById(R.id.loginPwd)).setText(password);
		main.findViewById(R.id.btnLogin).performClick();
	}

	private static Intent waitForStart(JMain main) throws InterruptedException {
		for (int i = 0; i < 900; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static Dialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 900 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void loginReachesHomeScreen() throws Exception {
		JMain main = launch();
		login(main, "hq001", "123456");
		Intent home = waitForStart(main);
		assertNotNull(home);
		assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
		assertTrue(main.isFinishing());
		HomeFramework page = Robolectric.buildActivity(HomeFramework.class, home).setup().get();
		assertTrue(((FrameLayout) page.findViewById(R.id.tab_content)).getChildCount() > 0);
	}

	@Test
	public void refusedAndNearExpiryLogins() throws Exception {
		JMain main = launch();
		login(main, "hq002", "123456");
		AlertDialog refused = (AlertDialog) waitForDialog();
		assertTrue(shadowOf(refused).getMessage().toString().contains("到期"));
		refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.btnLogin).isShown());
		ShadowDialog.reset();

		login(main, "hq003", "123456");
		Dialog reminder = waitForDialog();
		assertNotNull(reminder);
		String text = ((TextView) reminder.findViewById(R.id.tvremider)).getText().toString();
		assertTrue(text, text.contains("5"));
	}
}
