package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 买卖盘一档, 8 bytes big-endian: i32 price (x1000, the field is integral) | i32 volume
 */
public class PriceLevel {
	public long price;
	public int volume;

	public final void read(DataInputStream in) throws IOException {
		price = in.readInt();
		volume = in.readInt();
	}
}
