/*
 * getSession() bounds-checks the index: a negative or too-large index, including any index while
 * sessions is still empty, gives null.
 */
package com.net.push.model;

/**
 * 板块的交易时段 (分时走势按板块取时段时用)
 */
public class Board {
	public int id;
	public QuoteStatus.Session[][] sessions = new QuoteStatus.Session[0][];

	public final QuoteStatus.Session[] getSession(int index) {
		if (index < 0 || index >= sessions.length)
			return null;
		return sessions[index];
	}
}
