/*
 * Reports the display height in pixels, read afresh from the context's resource metrics on every
 * call.
 */
package com.elsalix.widget.time;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	public int getHeight() {
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
