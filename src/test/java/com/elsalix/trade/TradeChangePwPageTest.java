/*
 * Checks the password page that opens when the trade stub answers a login with orderFlag "1". The
 * page stays open with no back button. It refuses empty or mismatched new passwords locally and a
 * wrong old password through the stub, and on success it finishes with result code 100. A second
 * login with the new password then gets orderFlag "0". login() prepares the shared TradeClient
 * singleton and waits for the reply; tearDown ends that session and stops the stub the test
 * started.
 */
package com.elsalix.trade;

import static com.elsalix.trade.TradeLoginPageTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lorsaren.dfcf.R;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.trade.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeChangePwPageTest {
	private TradeServer server;

	@After
	public void tearDown() throws Exception {
		// TradeClient is a singleton shared across tests, so its session is marked invalid and its
		// connection closed before the stub stops.
		TradeClient.getInstance().sessionValid = false;
		TradeClient.getInstance().connection.close();
		server.close();
	}

	private static void type(TradeChangePwPage page, String old, String pw, String again) {
		((EditText) page.findViewById(R.id.edittext1)).setText(old);
		((EditText) page.findViewById(R.id.edittext2)).setText(pw);
		((EditText) page.findViewById(R.id.edittext3)).setText(again);
		page.findViewById(R.id.btnok).performClick();
	}

	private void login(String password) throws Exception {
		// The fields the wait checks are reset first, so values from an earlier login cannot end
		// the wait. The wait ends once the session is valid and either orderFlag is "1" or the
		// stock account list has arrived.
		final TradeClient client = TradeClient.getInstance();
		client.sessionValid = false;
		client.stockAccountList = null;
		client.initSession(new String[] {"10003", password, "0", "0", "127.0.0.1", String.valueOf(server.getPort())});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return client.sessionValid && ("1".equals(TradeClient.orderFlag) || client.stockAccountList != null);
			}
		});
	}

	@Test
	public void forcedChangeRefusalsAndNewPasswordLogsIn() throws Exception {
		server = new TradeServer(0, "stubs/data/trade.txt");
		// ColumnConfig is cleared before init, so no earlier test's value carries into this one.
		AppConfig.ColumnConfig = null;
		AppConfig.init(RuntimeEnvironment.getApplication());
		TradeClient.opStation = "127.0.0.1_00:00:00:00:00:00";
		TradeClient.orderFlag = "0";
		login("123456");
		// The stub answers account 10003 with orderFlag "1", the case in which the page opens as a
		// forced change: its dialog is already showing and the back button is hidden.
		assertEquals("1", TradeClient.orderFlag);

		final TradeChangePwPage page = Robolectric.buildActivity(TradeChangePwPage.class).setup().get();
		assertTrue(page.dialog.isShowing());
		assertEquals(View.GONE, page.findViewById(R.id.back_btn).getVisibility());
		// With the back button hidden, the back key only brings up the exit notice in the same
		// dialog, and cancel then leaves the page open.
		page.dialog.okButton.performClick();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(page.getString(R.string.exitnotice), page.dialog.contentView.getText().toString());
		page.dialog.cancelButton.performClick();

		// The first two refusals are checked straight from the latest toast: an empty new
		// password, then two new passwords that differ.
		type(page, "123456", "", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(page, "123456", "654321", "654320");
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// A wrong old password passes the local checks and goes to the stub. Its refusal arrives
		// later in DialogHelper.lastMessage, so the message is polled rather than asserted at
		// once.
		type(page, "111111", "654321", "654321");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "原口令不正确!".equals(DialogHelper.lastMessage);
			}
		});
		type(page, "123456", "654321", "654321");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return page.dialog.isShowing() && "密码修改成功".equals(page.dialog.contentView.getText().toString());
			}
		});
		page.dialog.okButton.performClick();
		// Pressing OK on the success dialog finishes the page with result code 100.
		assertTrue(page.isFinishing());
		assertEquals(100, shadowOf(page).getResultCode());

		// orderFlag is set back to "0" first, so the check below shows the stub's answer to the
		// new password and not a leftover value; that reply also sets fundAccount to F30001.
		TradeClient.orderFlag = "0";
		login("654321");
		assertEquals("0", TradeClient.orderFlag);
		assertEquals("F30001", TradeClient.fundAccount);
	}
}
