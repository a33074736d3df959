/*
 * Saves the login, current-server and column settings through one PrefsManager, then builds a
 * second one on the same context and reads each value back. This shows the values are stored
 * through the context, not held in the first instance.
 */
package com.net.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {
	@Test
	public void savedPrefsAreReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		PrefsManager prefs = new PrefsManager(context, (byte) 0);
		prefs.loginPrefs.userName = "user01";
		prefs.loginPrefs.password = "pw01";
		prefs.loginPrefs.autoLogin = 1;
		prefs.loginPrefs.save();
		prefs.current.name = "主站";
		prefs.current.ip = "127.0.0.1";
		prefs.current.port = "9100";
		prefs.current.save();
		prefs.typeOneSet.columns = new byte[] {0, 3, 5};
		prefs.typeOneSet.save();

		// A new instance with the same context and type byte must load what the first one saved.
		PrefsManager again = new PrefsManager(context, (byte) 0);
		assertEquals("user01", again.loginPrefs.userName);
		assertEquals("pw01", again.loginPrefs.password);
		assertEquals(1, again.loginPrefs.autoLogin);
		assertEquals("主站", again.current.name);
		assertEquals("9100", again.current.port);
		assertEquals(5, again.typeOneSet.columns[2]);
	}
}
