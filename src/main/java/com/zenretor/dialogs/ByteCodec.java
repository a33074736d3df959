package com.zenretor.dialogs;

import android.util.Base64;

/**
 * Bytes to and from a string that can be kept in the preferences.
 */
public final class ByteCodec {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
