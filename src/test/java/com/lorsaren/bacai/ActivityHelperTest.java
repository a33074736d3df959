/*
 * Checks that codes sent through ActivityHelper from a non-UI thread reach the resumed activity's
 * onMessage, in order and on the main thread. Screen records each code, the inherited message text
 * and a main-looper flag for every call. The test joins the sending thread and then idles the main
 * looper, so both deliveries have run before the assertions.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {
	public static class Screen extends ActivityInterface {
		public final List<Integer> codes = new ArrayList<Integer>();
		public final List<String> texts = new ArrayList<String>();
		final List<Boolean> onMainThread = new ArrayList<Boolean>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			hideTitle();
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void initViews(ActivityInterface activity) {
			setContentView(new FrameLayout(this));
		}

		@Override
		public void onMessage(int id) {
			codes.add(id);
			texts.add(message);
			// Compares loopers rather than threads, so a call made directly from the socket thread
			// would record false.
			onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
		}
	}

	@Test
	public void codeFromSocketThreadReachesCurrentScreen() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).create().resume().get();
		Thread socket = new Thread(new Runnable() {
			public void run() {
				ActivityHelper.sendEvent(905);
				ActivityHelper.showMessage("服务器断开", 37);
			}
		});
		socket.start();
		// Joining first means both sends have returned before idle drains whatever they left on
		// the main looper.
		socket.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, screen.codes.size());
		assertEquals(905, (int) screen.codes.get(0));
		assertEquals(37, (int) screen.codes.get(1));
		assertEquals("服务器断开", screen.message);
		assertTrue(screen.onMainThread.get(0) && screen.onMainThread.get(1));
	}
}
