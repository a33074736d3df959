/*
 * Lazily created, process-wide map from market id to QuoteStatus; access synchronizes on the
 * single instance, and a repeated id replaces the earlier status.
 */
package com.net.push.model;

import android.util.SparseArray;

/**
 * 各市场信息, filled from the login reply
 */
public class MarketRegistry {
	private static MarketRegistry instance;
	private final SparseArray<QuoteStatus> markets = new SparseArray<QuoteStatus>();

	public static synchronized MarketRegistry getInstance() {
		if (instance == null)
			instance = new MarketRegistry();
		return instance;
	}

	public final synchronized void put(QuoteStatus status) {
		markets.put(status.marketId, status);
	}

	public final synchronized QuoteStatus getStatus(int market) {
		// The int argument is cut to short to match the stored marketId keys, so 65537 looks up
		// market 1; an unknown id gives null.
		return markets.get((short) market);
	}

	public final QuoteStatus find(int market) {
		return getStatus(market);
	}

	public final QuoteStatus findStatus(int market) {
		return getStatus(market);
	}

	public final QuoteStatus findMarket(int market) {
		return getStatus(market);
	}
}
