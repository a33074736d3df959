package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * K线一根, 28 bytes big-endian: i32 date (yyyyMMdd) | f32 open | f32 high | f32 low | f32 close |
 * i32 volume | f32 amount
 */
public class KLineRecord {
	public int date;
	public float open;
	public float high;
	public float low;
	public float close;
	public int volume;
	public float amount;

	public final void read(DataInputStream in) throws IOException {
		date = in.readInt();
		open = in.readFloat();
		high = in.readFloat();
		low = in.readFloat();
		close = in.readFloat();
		volume = in.readInt();
		amount = in.readFloat();
	}
}
