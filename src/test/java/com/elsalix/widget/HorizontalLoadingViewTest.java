/*
 * Draws a laid-out HorizontalLoadingView twice and then lets 200 ms of main-looper time pass,
 * requiring that its index ends at 1, so a repeated draw within one interval must not add an extra
 * tick. It also checks that the attribute-set constructor applies a standard padding attribute.
 */
package com.elsalix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalLoadingViewTest {
	@Test
	public void extraDrawsKeepOneTickEveryInterval() {
		HorizontalLoadingView view = new HorizontalLoadingView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 400, 40);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		view.draw(canvas);
		// idleFor runs only the main-looper tasks due within the next 200 ms, so the assertion
		// counts the ticks that fall inside that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, view.index);
		// inflated from a layout it keeps the layout's attributes
		View styled = new HorizontalLoadingView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingLeft, "7px").build());
		assertEquals(7, styled.getPaddingLeft());
	}
}
