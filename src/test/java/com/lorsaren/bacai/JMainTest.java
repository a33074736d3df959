/*
 * Drives the launcher activity JMain against a quote-server stub on its fixed default port, fed
 * from stubs/data/quote.txt. Each test nulls the static home screen and column configuration
 * first, then resets the message dispatcher and closes the stub afterwards. The waiting helpers
 * alternate advancing the main looper with real sleeps, because login replies arrive on other
 * threads before they reach the UI. Shared preferences persist between launches within one test,
 * so the first test's three launches show how the saved account and the 不再提示 box change each later
 * start.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.AppConfig;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class JMainTest {
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		// Nulled so nothing built by an earlier test is reused here.
		HomeFramework.instance = null;
		AppConfig.ColumnConfig = null;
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

	/**
	 * Polls up to 900 rounds of 100 ms virtual time plus a 50 ms real sleep, about 45 seconds of
	 * real time. It returns the first activity start JMain records, or null.
	 */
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

	/**
	 * Uses the same bound as waitForStart, but checks for a dialog before each round, so a dialog
	 * already recorded returns at once; that is why the tests call ShadowDialog.reset between
	 * logins.
	 */
	private static Dialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 900 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return ShadowDialog.getLatestDialog();
	}

	private static void waitForServerList(JMain main) throws InterruptedException {
		// Up to 300 rounds with 20 ms real sleeps; unlike the other waits, it fails the test
		// itself when the list never appears.
		for (int i = 0; i < 300 && main.serverSelectTable.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals(View.VISIBLE, main.serverSelectTable.getVisibility());
	}

	@Test
	public void loginOffersTheServerListUntilNoMorePromptIsTickedAndReachesHomeScreen() throws Exception {
		// the first launch: 不再提示 unticked, so the login lists the quote servers of the settings
		JMain main = launch();
		assertFalse(main.noHintBox.isChecked());
		login(main, "hq001", "123456");
		waitForServerList(main);
		assertEquals(2, main.serverList.getAdapter().getCount());
		assertTrue(main.selectBestButton.isEnabled());
		// Cancelling hides the server table and brings the login button back, so the same login
		// can be tried again.
		main.findViewById(R.id.btn_cancel).performClick();
		assertEquals(View.GONE, main.serverSelectTable.getVisibility());
		assertTrue(main.findViewById(R.id.btnLogin).isShown());
		login(main, "hq001", "123456");
		waitForServerList(main);
		main.selectBestButton.performClick();
		assertNotNull(waitForStart(main));
		// With this data, selectBest leaves the connection on server index 0.
		assertEquals(0, MessageDispatcher.getInstance().connection.serverIndex);

		// the next launch logs the saved account in: a picked server, with 不再提示 ticked this time
		MessageDispatcher.getInstance().reset();
		// Resetting the dispatcher above makes this launch open its own connection; with the
		// account saved, it reaches the server list without a login click.
		main = launch();
		main.noHintBox.setChecked(true);
		waitForServerList(main);
		// Picking row 1 directly, instead of pressing the best-server button, puts the connection
		// on server index 1.
		main.serverList.performItemClick(null, 1, 1);
		assertNotNull(waitForStart(main));
		assertEquals(1, MessageDispatcher.getInstance().connection.serverIndex);

		// and the launch after that goes straight through
		MessageDispatcher.getInstance().reset();
		// Because the box was ticked on the previous launch, no server table appears: JMain starts
		// HomeFramework by itself and finishes.
		main = launch();
		Intent home = waitForStart(main);
		assertEquals(View.GONE, main.serverSelectTable.getVisibility());
		assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
		assertTrue(main.isFinishing());
		HomeFramework page = Robolectric.buildActivity(HomeFramework.class, home).setup().get();
		assertTrue(((FrameLayout) page.findViewById(R.id.tab_content)).getChildCount() > 0);
	}

	@Test
	public void refusedNearExpiryAndOutdatedLogins() throws Exception {
		// Written before launch; from here on, the logins lead straight to dialogs with no server
		// table to answer.
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfo", 0).edit().putInt("iPromptFlag", 1).commit();
		JMain main = launch();
		login(main, "hq002", "123456");
		AlertDialog refused = (AlertDialog) waitForDialog();
		assertTrue(shadowOf(refused).getMessage().toString().contains("到期"));
		// The negative button dismisses the refusal and leaves the login form visible for the next
		// account.
		refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.btnLogin).isShown());
		// Cleared so waitForDialog cannot return the refusal dialog again for the next login.
		ShadowDialog.reset();

		login(main, "hq003", "123456");
		Dialog reminder = waitForDialog();
		assertNotNull(reminder);
		String text = ((TextView) reminder.findViewById(R.id.tvremider)).getText().toString();
		assertTrue(text, text.contains("5"));

		// a host naming a newer app version than this one refuses with its upgrade notice; 更新 opens the update page
		server.close();
		// The stub is rebuilt on the same port with one upgrade line, naming version 1.0.1,
		// appended to the usual data.
		String data = new String(Files.readAllBytes(Paths.get("stubs/data/quote.txt")), StandardCharsets.UTF_8) + "upgrade|1.0.1|请升级到1.0.1版\n";
		server = new QuoteServer(QuoteServer.DEFAULT_PORT, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
		ShadowDialog.reset();
		login(main, "hq001", "123456");
		AlertDialog upgrade = (AlertDialog) waitForDialog();
		assertEquals("请升级到1.0.1版", shadowOf(upgrade).getMessage().toString());
		upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(main.getString(R.string.update_url), open.getDataString());
	}
}
