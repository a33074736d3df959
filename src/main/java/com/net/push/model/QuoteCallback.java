package com.net.push.model;

/**
 * 行情回调 (接收推送的页面)
 */
public interface QuoteCallback {
}
