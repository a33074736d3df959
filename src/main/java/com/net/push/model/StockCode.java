/*
 * setMarket() and setSymbol() keep the alias fields equal to market and symbol, so writes should
 * go through them. matches() compares market and symbol bytes, and read() parses the wire form.
 */
package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 商品代码: 市场号 + 代码文字 (UTF-8 bytes)
 */
public class StockCode {
	public static final Charset UTF8 = Charset.forName("UTF-8");
	public short market;
	public short marketId;
	public short marketCode;
	public short marketKey;
	public byte[] symbol = new byte[0];
	/**
	 * Shares the symbol array; setSymbol() re-points both fields, while assigning either field
	 * directly breaks the link.
	 */
	public byte[] codeBytes = symbol;

	public StockCode() {
	}

	public StockCode(int market, String symbol) {
		setMarket(market);
		// UTF-8 bytes can outnumber characters, so two CJK characters become 6 bytes; a null
		// string throws.
		setSymbol(symbol.getBytes(UTF8));
	}

	public final void setMarket(int market) {
		this.market = (short) market;
		this.marketId = this.market;
		this.marketCode = this.market;
		this.marketKey = this.market;
	}

	public final void setSymbol(byte[] symbol) {
		this.symbol = symbol == null ? new byte[0] : symbol;
		this.codeBytes = this.symbol;
	}

	public final String getText() {
		return new String(symbol, UTF8);
	}

	public final void copyFrom(StockCode other) {
		if (other == null)
			return;
		setMarket(other.market);
		// Clones the bytes so later edits to other's array don't reach this code.
		setSymbol(other.symbol.clone());
	}

	public final boolean matches(StockCode other) {
		return other != null && other.market == market && Arrays.equals(symbol, other.symbol);
	}

	public final boolean isSameAs(StockCode other) {
		return matches(other);
	}

	public final boolean sameAs(StockCode other) {
		return matches(other);
	}

	/** u16 市场 + u8 长度 + UTF-8 代码 */
	public final void read(DataInputStream in) throws IOException {
		setMarket(in.readShort());
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		setSymbol(b);
	}

	@Override
	public String toString() {
		return getText();
	}
}
