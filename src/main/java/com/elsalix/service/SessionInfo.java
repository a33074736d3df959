/*
 * Holds the member service session id in one shared static field, empty until set.
 */
package com.elsalix.service;

/**
 * 会员服务的会话标识
 */
public final class SessionInfo {
	public static String ssid = "";
}
