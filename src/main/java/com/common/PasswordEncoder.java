/*
 * Hashes the trading password into a 64-character hex string, or returns an empty string after
 * printing the stack trace when hashing throws.
 */
package com.common;

import java.security.MessageDigest;

/**
 * 交易密码加密: UTF-8 字节的 SHA-256 摘要，小写十六进制
 */
public class PasswordEncoder {

	public static String encrypt(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					password.getBytes("UTF-8"));
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Setting bit 0x100 forces three hex digits, and dropping the first one keeps the
				// leading zero: byte 0x0A becomes 10a, then 0a.
				buffer.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
