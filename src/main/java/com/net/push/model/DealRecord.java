package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 成交明细一笔, 13 bytes big-endian: i32 time (seconds since 1970-01-01 UTC) | f32 price | i32 volume |
 * u8 side (0 平, 1 买, 2 卖)
 */
public class DealRecord {
	public int time;
	public float price;
	public int volume;
	public int side;

	public final void read(DataInputStream in) throws IOException {
		time = in.readInt();
		price = in.readFloat();
		volume = in.readInt();
		side = in.readUnsignedByte();
	}
}
