/*
 * Has no fields of its own; defaultSession is a shared, reassignable static instance.
 */
package com.net.push.model;

/**
 * 交易时段换算所用的时钟设定
 */
public class SessionConfig {
	public static SessionConfig defaultSession = new SessionConfig();
}
