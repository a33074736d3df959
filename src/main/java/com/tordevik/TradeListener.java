package com.tordevik;

/**
 * 交易事件监听
 */
public interface TradeListener {
}
