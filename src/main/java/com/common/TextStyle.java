package com.common;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A typeface and text size, applied to a Paint.
 */
public final class TextStyle {
	public final Typeface typeface;
	public final int size;

	public TextStyle(Typeface typeface, int size) {
		this.typeface = typeface;
		this.size = size;
	}

	public static void applyTo(TextStyle style, Paint paint) {
		paint.setTypeface(style.typeface);
		paint.setTextSize(style.size);
	}
}
