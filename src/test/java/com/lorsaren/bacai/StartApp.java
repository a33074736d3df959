/*
 * Each pass of the loop below advances the main looper by 100 ms and then gives the servers' and
 * app's own threads 50 ms of real time. It takes at most one new activity and one service request
 * per pass, so a chain of screens is followed one step at a time. The last activity reached is the
 * one drawn and listed.
 */
package com.lorsaren.bacai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaren.bacai.Service.PmService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.dj.DjServer;
import stubs.f10.PageServer;
import stubs.quote.QuoteServer;
import stubs.push.PushServer;
import stubs.trade.TradeServer;

/**
 * The app's start, in its host: starts the stub servers, launches JMain as the launcher does, lets the main looper run,
 * starts each activity and the push service the app asks for, then saves target/screen.png and prints the screen's texts.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false  [-Dstart.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// All five servers are opened before the launch and closed in the finally block, so their
		// ports are freed even when a step throws.
		QuoteServer quotes = new QuoteServer(QuoteServer.DEFAULT_PORT, "stubs/data/quote.txt");
		TradeServer trade = new TradeServer(TradeServer.DEFAULT_PORT, "stubs/data/trade.txt");
		PageServer pages = new PageServer(PageServer.DEFAULT_PORT, "stubs/data/f10.txt");
		PushServer push = new PushServer(PushServer.DEFAULT_PORT);
		DjServer dj = new DjServer(DjServer.DEFAULT_PORT);
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.lorsaren.dfcf", JMain.class.getName());
			Activity current = Robolectric.buildActivity(JMain.class, launch).setup().get();
			// The run length comes from the start.seconds system property and defaults to 8. With
			// -Dstart.seconds=20, for example, the loop runs for 20000 ms of wall time.
			long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 8);
			while (System.currentTimeMillis() < end) {
				// idleFor moves the paused main looper's clock forward and runs what falls due;
				// the sleep lets work on other threads, such as socket replies, arrive between
				// passes.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				// getNextStartedActivity removes the intent it returns, so each start is handled
				// once, and the new activity replaces the one that will be drawn.
				Intent next = shadowOf(current).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				}
				Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
				// A request is consumed on every pass, but a service is built only while
				// PmService.instance is null; startCommand gets flags 0 and start id 1.
				if (service != null && PmService.instance == null) {
					Robolectric.buildService(PmService.class, service).create().startCommand(0, 1);
				}
			}
			View root = current.getWindow().getDecorView();
			// createBitmap rejects a zero width or height, so a decor view that was never laid out
			// still gives a 1×1 image instead of failing.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: " + current.getClass().getName() + " -> target/screen.png");
			printTexts(root);
		} finally {
			quotes.close();
			trade.close();
			pages.close();
			push.close();
			dj.close();
		}
	}

	/**
	 * Walks the tree depth first, parent before children. A view that is INVISIBLE or GONE hides
	 * its whole subtree, and empty texts are left out.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
