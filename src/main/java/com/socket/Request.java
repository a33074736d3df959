/*
 * Base for outgoing packets; encode returns the complete bytes that SocketClient.send writes.
 */
package com.socket;

/**
 * 发送给服务器的一个数据包; 子类给出字节
 */
public abstract class Request {
	public abstract byte[] encode();
}
