/*
 * Drives the trade login flow against a TradeServer stub in Robolectric, using shadows that let
 * hosted activities see their ActivityGroup parent. setUp starts the stub, rebuilds AppConfig and
 * fills MessageDispatcher's server list so the stub is the second choice; tearDown ends the shared
 * TradeClient session. One test goes from server choice and account type through login and the
 * risk page to TradeMainPage. The other checks refusals, cancelling, the disclaimer, declining the
 * risk notice and the back key. The static await helper is also used by the other trade tests.
 */
package com.elsalix.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.setting.TradeMianZeActivity;
import com.elsalix.trade.adapter.PinyinUtil;
import com.elsalix.trade.adapter.TradeServerInfo;
import com.elsalix.view.ShadowSandboxAuthority;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.packet.ServerAddress;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.trade.TradeServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxAuthority.class, ShadowHostedActivity.class, ShadowHostedActivityGroup.class})
public class TradeLoginPageTest {
	private TradeServer server;

	/** 交易站点列表，按行情登录应答的方式填入 (MessageDispatcher 读到交易站点时) */
	static void fillServerList(String name, int port) {
		// There are two entries: the first points at port "1", the second at the stub's port. Each
		// is wrapped in a TradeServerInfo carrying the full pinyin and the abbreviation of its
		// name for the selection list.
		MessageDispatcher d = MessageDispatcher.getInstance();
		ServerAddress[] trade = {new ServerAddress("华泰证券", "127.0.0.1", "1"), new ServerAddress(name, "127.0.0.1", String.valueOf(port))};
		ArrayList display = new ArrayList();
		for (ServerAddress a : trade) {
			display.add(new TradeServerInfo(a.name, a.host, a.port, PinyinUtil.toPinyin(a.name), PinyinUtil.toAbbreviation(a.name), new char[0][]));
		}
		d.serverList = trade;
		d.displayList = display;
		d.networkReady = true;
	}

	// Like NewsStub.waitFor, but with a 30-second deadline and 20 ms looper steps between checks.
	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new TradeServer(0, "stubs/data/trade.txt");
		AppConfig.ColumnConfig = null;
		AppConfig.init(RuntimeEnvironment.getApplication());
		// riskHintFlag and riskConfirmed are static, so each test starts them from these known
		// values.
		AppConfig.riskHintFlag = 0;
		AppConfig.riskConfirmed = false;
		// The stub is entry 1 of the list, the row the first test picks on the selection page.
		fillServerList("模拟证券", server.getPort());
	}

	@After
	public void tearDown() throws Exception {
		// TradeClient is a shared singleton, so its session is ended and its connection closed
		// before the stub stops.
		TradeClient.getInstance().sessionValid = false;
		TradeClient.getInstance().connection.close();
		server.close();
	}

	private static void type(TradeLoginPage page, String name, String password) {
		((EditText) page.findViewById(R.id.loginName)).setText(name);
		((EditText) page.findViewById(R.id.loginPwd)).setText(password);
	}

	@Test
	public void serverChoiceAccountTypeLoginRiskNoticeAndHub() throws Exception {
		// setup() runs the activity through create, start and resume, so its views are ready to
		// query.
		ActivityController<TradeLoginPage> controller = Robolectric.buildActivity(TradeLoginPage.class).setup();
		final TradeLoginPage login = controller.get();
		assertEquals("请选择", ((Button) login.findViewById(R.id.loginSpinnerServer)).getText().toString());

		// The server button starts TradeServerSelectPage, and picking row 1 finishes it. The
		// chosen name shows on the login page's button only after it is paused and resumed.
		login.findViewById(R.id.loginSpinnerServer).performClick();
		Intent pick = shadowOf(login).getNextStartedActivity();
		assertEquals(TradeServerSelectPage.class.getName(), pick.getComponent().getClassName());
		TradeServerSelectPage select = Robolectric.buildActivity(TradeServerSelectPage.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lvShow);
		list.performItemClick(null, 1, 1);
		assertTrue(select.isFinishing());
		controller.pause().resume();
		assertEquals("模拟证券", ((Button) login.findViewById(R.id.loginSpinnerServer)).getText().toString());

		// Row 1 of the account-type popup sets accountType to 1 and relabels the type field.
		login.findViewById(R.id.login_type).performClick();
		ListView types = (ListView) login.popupWindow.getContentView().findViewById(R.id.pop_listView);
		types.performItemClick(null, 1, 1);
		assertEquals(1, TradeClient.getInstance().accountType);
		assertEquals("客户号", login.loginTypeView.getText().toString());

		type(login, "10001", "123456");
		// Straight after the click, before any reply, the tip line shows the verifying text and
		// the back button is visible so the login can be cancelled.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.trade_yanzheng), login.tipView.getText().toString());
		assertEquals(View.VISIBLE, login.backButton.getVisibility());
		// Once the stub accepts, the login page finishes. Its next started activity is the risk
		// page, and the session is already valid.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent risk = shadowOf(login).getNextStartedActivity();
		assertEquals(TradeRiskPage.class.getName(), risk.getComponent().getClassName());
		assertTrue(TradeClient.getInstance().sessionValid);

		TradeRiskPage riskPage = Robolectric.buildActivity(TradeRiskPage.class, risk).setup().get();
		// Agreeing on the risk page starts TradeMainPage, which opens on the money tab for fund
		// account F10001.
		riskPage.findViewById(R.id.ok_btn).performClick();
		assertTrue(riskPage.isFinishing());
		Intent hub = shadowOf(riskPage).getNextStartedActivity();
		assertEquals(TradeMainPage.class.getName(), hub.getComponent().getClassName());
		TradeMainPage main = Robolectric.buildActivity(TradeMainPage.class, hub).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		assertEquals("资金", main.titleView.getText().toString());
		assertEquals("F10001(现金账户)▼", main.subTitleView.getText().toString());
	}

	@Test
	public void refusalsCancelDisclaimerDeclineAndBack() throws Exception {
		// ColumnConfig, rebuilt by AppConfig.init in setUp, is pointed straight at the stub, so
		// this test never opens the selection page.
		final TradeLoginPage login = Robolectric.buildActivity(TradeLoginPage.class).setup().get();
		AppConfig.ColumnConfig.current.name = "模拟证券";
		AppConfig.ColumnConfig.current.ip = "127.0.0.1";
		AppConfig.ColumnConfig.current.port = String.valueOf(server.getPort());

		// With both fields empty the refusal comes as a toast, while a space in the password is
		// reported in the tip line instead.
		login.findViewById(R.id.btnLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, "10001", "12 3456");
		login.findViewById(R.id.btnLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号或密码不能含有空格", login.tipView.getText().toString());

		// Password 000000 reaches the stub and is refused; the login button shows again and no
		// session is made.
		type(login, "10001", "000000");
		login.findViewById(R.id.btnLogin).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "账号或密码错误".equals(login.tipView.getText().toString());
			}
		});
		assertEquals(View.VISIBLE, login.loginButton.getVisibility());
		assertFalse(TradeClient.getInstance().sessionValid);

		// This listening socket never answers, so the login stays pending and the back button can
		// cancel it. The socket is closed only after the cancel has been checked.
		ServerSocket silent = new ServerSocket(0);
		AppConfig.ColumnConfig.current.port = String.valueOf(silent.getLocalPort());
		type(login, "10001", "123456");
		login.findViewById(R.id.btnLogin).performClick();
		login.findViewById(R.id.btnBack).performClick();
		assertEquals("已取消登录", login.tipView.getText().toString());
		assertEquals(View.VISIBLE, login.loginButton.getVisibility());
		assertEquals(View.GONE, login.backButton.getVisibility());
		silent.close();

		login.findViewById(R.id.mianze).performClick();
		assertEquals(TradeMianZeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// The risk page is built directly with iType 1 while the session is valid. Its cancel
		// button ends the session and sets HomeFramework.tradeLoginPending.
		Intent risk = new Intent(login, TradeRiskPage.class).putExtra("title", "风险提示").putExtra("context", "").putExtra("iType", 1);
		TradeClient.getInstance().sessionValid = true;
		TradeRiskPage riskPage = Robolectric.buildActivity(TradeRiskPage.class, risk).setup().get();
		riskPage.findViewById(R.id.ok_cancel).performClick();
		assertTrue(riskPage.isFinishing());
		assertFalse(TradeClient.getInstance().sessionValid);
		assertTrue(HomeFramework.tradeLoginPending);

		// The back key is consumed and opens a confirmation dialog instead of finishing the page.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNotNull(login.confirmDialog);
		assertTrue(login.confirmDialog.isShowing());
		assertFalse(login.isFinishing());
	}
}
