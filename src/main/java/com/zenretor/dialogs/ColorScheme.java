package com.zenretor.dialogs;

import android.graphics.drawable.Drawable;

/**
 * Colours and backgrounds for rising and falling prices, chosen at start-up by JMain, and the
 * shared text colours.
 */
public final class ColorScheme {
	public static int riseColor = 0xFFFF302B;
	public static int fallColor = 0xFF00E10B;
	public static int mainDarkColor = 0xFF297312;
	public static int subDarkColor = 0xFFA63401;
	public static int highlightColor = 0xFF1E3A5F;
	public static int unselectedTextColor = 0xFFAAAAAA;
	public static int tabTextColor = 0xFFFFFFFF;
	public static int normalText = 0xFFFFFFFF;
	public static Drawable upTextBackground = null;
	public static Drawable downTextBackground = null;
	public static Drawable upBlockBackground = null;
	public static Drawable downBlockBackground = null;
	public static Drawable upIcon = null;
	public static Drawable downIcon = null;
}
