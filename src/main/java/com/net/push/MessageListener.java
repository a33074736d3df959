package com.net.push;

/**
 * 接收行情主站消息的页面
 */
public interface MessageListener {
}
