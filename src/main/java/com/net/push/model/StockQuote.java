/*
 * read() parses one length-prefixed record, counting consumed bytes so it can skip any tail, and
 * sets length to the record size on success or to 0 on an IOException. copyFrom() replaces the
 * code and metadata, then update() copies the market values and deep-copies the levels. Both
 * read() and update() end in sync(), which re-points every alias.
 */
package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 商品行情. One record on the wire (big-endian, see QUOTE_PROTOCOL in MessageDispatcher):
 * u16 recordLength (whole record), StockCode (i16 market, u8 n, n bytes UTF-8), u8 n + name UTF-8,
 * (texts are kept as UTF-8 bytes),
 * i16 stockType, u8 decimals, f32 preClose, preSettle, open, high, low, last, amount,
 * i32 volume, innerVolume, outerVolume, f32 turnoverRate, i32 time (HHmmss), i32 lotUnit,
 * u8 levels, levels x (f32 buyPrice, i32 buyVolume, f32 sellPrice, i32 sellVolume).
 * Bytes left over inside recordLength are skipped.
 * The screens read the same values under several names; sync() keeps those names equal.
 */
public class StockQuote {
	public static final class Level {
		public float price;
		public int volume;
	}

	public int length;
	public StockCode code = new StockCode();
	/**
	 * Aliases start out sharing the initial code and name objects; sync() re-points them after
	 * each parse or update.
	 */
	public StockCode codeInfo = code;
	public StockCode key = code;
	public byte[] name = new byte[0];
	public byte[] symbol = name;
	public byte[] stockCode = name;
	public byte[] codeText = name;
	public byte[] codeBytes = name;
	public byte[] nameBytes = name;
	public short market;
	public short marketId;
	public short marketCode;
	public short marketType;
	public byte exchangeType;
	public short trendType;
	public int boardIndex;
	public short codeType;
	public short stockType;
	public byte[] flags = new byte[1];
	public byte decimals;
	public byte decimalDigits;
	public byte decimalPlaces;
	public byte precision;
	public float preClose;
	public float prevClose;
	public float prevClosePrice;
	public float preSettle;
	public float preSettlement;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float lastPrice;
	public float newPrice;
	public float latestPrice;
	public float priceChange;
	public float amount;
	public int volume;
	public int innerVolume;
	public int outerVolume;
	public float turnoverRate;
	public int time;
	public int lotUnit;
	public int tradeCount;
	public int totalCount;
	public int baseCount;
	public int buyCount;
	public int sellCount;
	public int bidCount;
	public int askCount;
	public float bidPrice;
	public float askPrice;
	public Level[] buyLevels = new Level[0];
	public Level[] sellLevels = new Level[0];
	public Level[] bidLevels = buyLevels;
	public Level[] askLevels = sellLevels;

	public StockQuote() {
	}

	public final byte[] getName() {
		return name;
	}

	public final byte[] getCodeText() {
		return code.symbol;
	}

	public final void read(DataInputStream in) {
		// Reset first so a failure at any point, even before total is read, leaves length 0.
		length = 0;
		try {
			int total = in.readUnsignedShort();
			// Counts the length prefix itself, since recordLength covers the whole record.
			int used = 2;
			code = new StockCode();
			code.read(in);
			// 3 is the i16 market plus the u8 length; a symbol "123456" adds 3 + 6 = 9.
			used += 3 + code.codeBytes.length;
			byte[] b = new byte[in.readUnsignedByte()];
			in.readFully(b);
			used += 1 + b.length;
			name = b;
			stockType = in.readShort();
			decimals = in.readByte();
			preClose = in.readFloat();
			preSettle = in.readFloat();
			openPrice = in.readFloat();
			highPrice = in.readFloat();
			lowPrice = in.readFloat();
			lastPrice = in.readFloat();
			amount = in.readFloat();
			volume = in.readInt();
			innerVolume = in.readInt();
			outerVolume = in.readInt();
			turnoverRate = in.readFloat();
			time = in.readInt();
			lotUnit = in.readInt();
			int n = in.readUnsignedByte();
			// Fixed part after the name, 56 bytes: i16 stockType and u8 decimals (3), seven floats
			// (28), three volume ints (12), turnoverRate, time and lotUnit (12), and the u8 level
			// count (1).
			used += 3 + 7 * 4 + 3 * 4 + 3 * 4 + 1;
			buyLevels = new Level[n];
			sellLevels = new Level[n];
			for (int i = 0; i < n; i++) {
				buyLevels[i] = new Level();
				buyLevels[i].price = in.readFloat();
				buyLevels[i].volume = in.readInt();
				sellLevels[i] = new Level();
				sellLevels[i].price = in.readFloat();
				sellLevels[i].volume = in.readInt();
			}
			// Each level holds a buy pair and a sell pair of f32 + i32, 16 bytes in all, so five
			// levels add 80.
			used += n * 16;
			// Total 120 with used 110 skips 10, leaving the stream at the next record; when total
			// is not larger than used, nothing is skipped.
			if (total > used)
				in.skipBytes(total - used);
			length = total;
			// Runs only after a full parse, so after a failure the aliases keep the previous
			// values.
			sync();
		} catch (IOException e) {
			length = 0;
		}
	}

	/**
	 * Any new field that read() or update() writes and that has aliases must be mirrored here too.
	 */
	private void sync() {
		codeInfo = code;
		key = code;
		symbol = code.symbol;
		stockCode = code.symbol;
		codeText = code.symbol;
		codeBytes = code.codeBytes;
		nameBytes = name;
		market = code.market;
		marketId = code.market;
		marketCode = code.market;
		marketType = code.market;
		codeType = stockType;
		decimalDigits = decimals;
		decimalPlaces = decimals;
		precision = decimals;
		prevClose = preClose;
		prevClosePrice = preClose;
		preSettlement = preSettle;
		newPrice = lastPrice;
		latestPrice = lastPrice;
		// A zero last price gives change 0 rather than minus the previous close; last 10.5 and
		// preClose 10.0 give 0.5.
		priceChange = lastPrice == 0 ? 0 : lastPrice - preClose;
		totalCount = volume;
		baseCount = innerVolume;
		tradeCount = volume;
		buyCount = buyLevels.length;
		sellCount = sellLevels.length;
		bidCount = buyCount;
		askCount = sellCount;
		bidLevels = buyLevels;
		askLevels = sellLevels;
		// Best bid and ask are level 0; with no levels both are 0.
		bidPrice = buyCount > 0 ? buyLevels[0].price : 0;
		askPrice = sellCount > 0 ? sellLevels[0].price : 0;
	}

	public final void copyFrom(StockQuote other) {
		if (other == null)
			return;
		// A fresh code with cloned symbol bytes keeps later changes to other's code away from this
		// quote, while name stays a shared reference.
		code = new StockCode();
		code.copyFrom(other.code);
		name = other.name;
		exchangeType = other.exchangeType;
		trendType = other.trendType;
		boardIndex = other.boardIndex;
		flags = other.flags.clone();
		length = other.length;
		update(other);
	}

	/** 推送: 覆盖行情数值, 代码不变 */
	public final void update(StockQuote other) {
		if (other == null)
			return;
		stockType = other.stockType;
		decimals = other.decimals;
		preClose = other.preClose;
		preSettle = other.preSettle;
		openPrice = other.openPrice;
		highPrice = other.highPrice;
		lowPrice = other.lowPrice;
		lastPrice = other.lastPrice;
		amount = other.amount;
		volume = other.volume;
		innerVolume = other.innerVolume;
		outerVolume = other.outerVolume;
		turnoverRate = other.turnoverRate;
		time = other.time;
		lotUnit = other.lotUnit;
		// Deep copies, so the two quotes never share Level objects.
		buyLevels = copyLevels(other.buyLevels);
		sellLevels = copyLevels(other.sellLevels);
		sync();
	}

	private static Level[] copyLevels(Level[] src) {
		Level[] dst = new Level[src.length];
		for (int i = 0; i < src.length; i++) {
			dst[i] = new Level();
			dst[i].price = src[i].price;
			dst[i].volume = src[i].volume;
		}
		return dst;
	}
}
