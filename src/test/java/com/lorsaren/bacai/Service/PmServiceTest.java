/*
 * Runs PmService against a push-server stub. setUp clears the device id and the PmService, JMain
 * and MessageDispatcher singletons; tearDown destroys the service only while an instance is alive,
 * then closes the stub. waitFor returns a boolean after its deadline instead of failing, so a test
 * can assert that something never happens. registered requires both the stub's record of the
 * device and a connected service. startFrom first proves the manifest resolves the request to
 * PmService, then creates and starts it.
 */
package com.lorsaren.bacai.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.messagecenter.PersonCenterMain;
import com.elsalix.messagecenter.PushMsgDetailPage;
import com.elsalix.setting.SettingActivity;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.TradeConnection;
import com.zenretor.dialogs.AppConfig;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.push.PushServer;

/** The push service against the push server stub: start from the home screen, registration, reconnect, messages, alerts, stop. */
@RunWith(RobolectricTestRunner.class)
public class PmServiceTest {
	/**
	 * Used both as the system ANDROID_ID and as AppConfig.deviceId; the stub lists it once the
	 * service has registered.
	 */
	private static final String ANDROID_ID = "a1b2c3d4e5f60718";
	private PushServer server;
	private ServiceController<PmService> service;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Left empty for the refusal test, which needs a registration without a device id.
		AppConfig.deviceId = "";
		PmService.instance = null;
		JMain.instance = null;
		MessageDispatcher.instance = null;
	}

	@After
	public void tearDown() throws Exception {
		// The exit test destroys the service itself and expects the instance to be null, so it is
		// not destroyed a second time here.
		if (service != null && PmService.instance != null) {
			service.destroy();
		}
		if (server != null) {
			server.close();
		}
	}

	/**
	 * Each round advances 500 ms of main-looper time and sleeps 50 ms. After 8 seconds the
	 * condition is checked once more, so a condition that turns true at the deadline still counts.
	 */
	private static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			if (condition.call()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		return condition.call();
	}

	private boolean registered(final String device) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.devices().contains(device) && PmService.instance != null && PmService.instance.isConnected();
			}
		});
	}

	/** Starts the service the way the home screen asks for it: the intent it sends, resolved by the manifest. */
	private ServiceController<PmService> startFrom(Intent request) {
		assertNotNull(request);
		assertEquals(PmService.class.getName(), app.getPackageManager().resolveService(request, 0).serviceInfo.name);
		// Flags 0 and start id 1 for the single start command.
		return Robolectric.buildService(PmService.class, request).create().startCommand(0, 1);
	}

	private void startOnTestServer() throws Exception {
		server = new PushServer(0);
		AppConfig.loginHost = "127.0.0.1";
		AppConfig.loginPort = String.valueOf(server.getPort());
		AppConfig.deviceId = ANDROID_ID;
		// The action alone names no class; setPackage limits resolution to this app, as Android
		// requires for service intents.
		service = startFrom(new Intent("com.zscfbacai.pmService").setPackage(app.getPackageName()));
		assertTrue(registered(ANDROID_ID));
	}

	@Test
	public void homeScreenStartsPushWhichRegistersUnlocksTheQuoteWatchdogAndReconnects() throws Exception {
		// The home screen copies this value into AppConfig.deviceId, as checked below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		Robolectric.buildActivity(JMain.class).setup();
		assertEquals("127.0.0.1", AppConfig.loginHost);
		assertEquals(String.valueOf(PushServer.DEFAULT_PORT), AppConfig.loginPort);
		Robolectric.buildActivity(HomeFramework.class, new Intent(app, HomeFramework.class)).create();
		assertEquals(ANDROID_ID, AppConfig.deviceId);
		// Creating the home screen also turns pushSwitchOn on and requests the service start that
		// is taken below.
		assertTrue(app.getSharedPreferences("sharepreference", 0).getBoolean("pushSwitchOn", false));

		// No push server yet: the service keeps retrying, and the quote watchdog waits for push.
		service = startFrom(shadowOf(app).getNextStartedService());
		// waitForUnlock blocks its caller while the connection is locked; the threads below call
		// it and expose their state through locked.
		final TradeConnection quotes = MessageDispatcher.getInstance().connection;
		Runnable waitForPush = new Runnable() {
			public void run() {
				quotes.waitForUnlock();
			}
		};
		Callable<Boolean> locked = new Callable<Boolean>() {
			public Boolean call() {
				return quotes.locked;
			}
		};
		// An unlock that comes after the watchdog locks but before it waits still frees it.
		Thread early = new Thread(waitForPush);
		// Holding the connection's monitor while the thread starts and locks means unlock runs
		// before that thread can go on to wait, which is the window described above. The join then
		// shows the thread still ends.
		synchronized (quotes) {
			early.start();
			assertTrue(waitFor(locked));
			quotes.unlock();
		}
		// join waits at most 5 seconds, so a thread left waiting shows up as alive instead of
		// hanging the test.
		early.join(5000);
		assertFalse(early.isAlive());
		// This second thread gets no unlock call; only the service registering with the new stub
		// frees it and clears locked.
		Thread watchdog = new Thread(waitForPush);
		watchdog.start();
		assertTrue(waitFor(locked));
		// Uses the default port, because that is where JMain pointed the service and where it
		// keeps retrying.
		server = new PushServer(PushServer.DEFAULT_PORT);
		assertTrue(registered(ANDROID_ID));
		watchdog.join(5000);
		assertFalse(watchdog.isAlive());
		assertFalse(quotes.locked);

		// The server goes away and comes back: the service registers again.
		server.close();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !PmService.instance.isConnected();
			}
		}));
		server = new PushServer(PushServer.DEFAULT_PORT);
		assertTrue(registered(ANDROID_ID));
	}

	@Test
	public void aRegistrationWithoutDeviceIdIsRefusedAndPushStaysDown() throws Exception {
		server = new PushServer(0);
		AppConfig.loginHost = "127.0.0.1";
		AppConfig.loginPort = String.valueOf(server.getPort());
		service = startFrom(new Intent("com.zscfbacai.pmService").setPackage(app.getPackageName()));
		// With deviceId still empty, neither a recorded device nor a connection may appear within
		// the full 8 seconds, so waitFor must return false.
		assertFalse(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.devices().isEmpty() || PmService.instance.isConnected();
			}
		}));
	}

	@Test
	public void aPushedMessageShowsItsDialogAndANotificationThatOpensTheDetail() throws Exception {
		startOnTestServer();
		// Host: Robolectric's media player plays only sounds it has been told of.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity screen = Robolectric.buildActivity(PersonCenterMain.class).setup().get();
		assertEquals(1, server.relay(PushServer.MESSAGE, "1001", "公告", "2026-12-16 10:00", "新股申购提醒", "明日有两只新股申购"));
		final Activity shown = screen;
		// peek leaves the intent in place, so getNextStartedActivity below can still take it.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(shown).peekNextStartedActivity() != null;
			}
		}));
		Intent dialogIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(JQuoteMessageDialog.class.getName(), dialogIntent.getComponent().getClassName());
		// The relayed MESSAGE arrives as iType 424, while the ALERT below arrives as 2.
		assertEquals(424, dialogIntent.getIntExtra("iType", 0));
		Activity dialog = Robolectric.buildActivity(JQuoteMessageDialog.class, dialogIntent).setup().get();
		assertEquals("新股申购提醒", ((TextView) dialog.findViewById(R.id.message_dialog_title)).getText().toString());

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("新股申购提醒", notice.extras.getString(Notification.EXTRA_TITLE));
		// The notification's pending intent opens HomeFramework with start_flag "service", and
		// creating the home screen from it immediately starts the detail page for info 1001.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(HomeFramework.class.getName(), open.getComponent().getClassName());
		assertEquals("service", open.getStringExtra("start_flag"));
		HomeFramework home = Robolectric.buildActivity(HomeFramework.class, open).create().get();
		// Cast so shadowOf resolves to its Activity overload.
		Intent detailIntent = shadowOf((android.app.Activity) home).getNextStartedActivity();
		assertEquals(PushMsgDetailPage.class.getName(), detailIntent.getComponent().getClassName());
		assertEquals("1001", detailIntent.getStringExtra("info_id"));
		Activity detail = Robolectric.buildActivity(PushMsgDetailPage.class, detailIntent).setup().get();
		assertEquals("公告", ((TextView) detail.findViewById(R.id.title_view)).getText().toString());
		assertEquals("明日有两只新股申购", ((TextView) detail.findViewById(R.id.push_msg_content)).getText().toString());

		// A price alert while a screen is shown opens the alert dialog; the message center counts both.
		screen = Robolectric.buildActivity(PersonCenterMain.class).setup().get();
		server.relay(PushServer.ALERT, "2001", "预警", "2026-12-16 10:05", "600000 涨到 12.50", "");
		final Activity alertScreen = screen;
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(alertScreen).peekNextStartedActivity() != null;
			}
		}));
		Intent alertIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(JQuoteMessageDialog.class.getName(), alertIntent.getComponent().getClassName());
		assertEquals(2, alertIntent.getIntExtra("iType", 0));
		assertEquals(2, shadowOf(notices).getAllNotifications().size());
		screen = Robolectric.buildActivity(PersonCenterMain.class).setup().get();
		// A newly built message center counts one message and one warning, one from each relay.
		assertEquals(app.getString(R.string.person_center_messages, 1), ((TextView) screen.findViewById(R.id.new_message_count)).getText().toString());
		assertEquals(app.getString(R.string.person_center_warnings, 1), ((TextView) screen.findViewById(R.id.new_warning_count)).getText().toString());
	}

	@Test
	public void withPushSwitchedOffTheExitPathStopsPush() throws Exception {
		startOnTestServer();
		server.relay(PushServer.MESSAGE, "1002", "公告", "2026-12-16 11:00", "收盘提醒", "");
		final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waiting for the notification shows the message arrived before push is switched off.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notices).getAllNotifications().size() == 1;
			}
		}));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each click flips pushStatus, first to 1 and then back to 0, which leaves push switched
		// off.
		settings.findViewById(R.id.setting_push_cb).performClick();
		assertEquals(1, AppConfig.ColumnConfig.settings.pushStatus);
		settings.findViewById(R.id.setting_push_cb).performClick();
		assertEquals(0, AppConfig.ColumnConfig.settings.pushStatus);

		Robolectric.buildActivity(JMain.class).setup();
		HomeFramework home = Robolectric.buildActivity(HomeFramework.class, new Intent(app, HomeFramework.class)).create().get();
		shadowOf(app).clearStartedServices();
		SecurityManager before = System.getSecurityManager();
		// The security manager turns any System.exit during exitApp into a SecurityException so
		// the test JVM keeps running. Its empty checkPermission allows everything else, including
		// restoring the previous manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit is the host's");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			home.exitApp();
		} finally {
			System.setSecurityManager(before);
		}
		// With push off, exitApp clears pushSwitchOn and stops the service, and once the looper
		// has run no notification is left.
		assertFalse(app.getSharedPreferences("sharepreference", 0).getBoolean("pushSwitchOn", true));
		Intent stop = shadowOf(app).getNextStoppedService();
		assertEquals(PmService.class.getName(), app.getPackageManager().resolveService(stop, 0).serviceInfo.name);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notices).getAllNotifications().size());
		// Destroying the service clears PmService.instance, and the stub's device list then
		// empties; tearDown therefore skips its own destroy.
		service.destroy();
		assertNull(PmService.instance);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.devices().isEmpty();
			}
		}));
	}
}
