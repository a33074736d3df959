package com.elsalix.login;

/**
 * How the user signed in to the quote service: guest or registered, with the types sent at login.
 */
public final class LoginState {
	public static String accountType = "0";
	public static String loginType = "0";
	public static String wxCode = "";
	public static boolean guest = false;
	public static boolean registered = false;
}
