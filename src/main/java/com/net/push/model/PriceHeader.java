package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分时数据头, 31 bytes big-endian: u8 state | f32 settlePrice | f32 closePrice | f32 openPrice |
 * f32 highPrice | f32 lowPrice | i32 tradeDate (yyyyMMdd) | i32 volume | i16 reserved
 */
public class PriceHeader {
	public byte state;
	public float settlePrice;
	public float closePrice;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public int tradeDate;
	public int volume;

	/** An unreadable record throws IllegalStateException. */
	public final void read(DataInputStream in) {
		try {
			state = in.readByte();
			settlePrice = in.readFloat();
			closePrice = in.readFloat();
			openPrice = in.readFloat();
			highPrice = in.readFloat();
			lowPrice = in.readFloat();
			tradeDate = in.readInt();
			volume = in.readInt();
			in.readShort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
