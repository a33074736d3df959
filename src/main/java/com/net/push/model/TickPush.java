package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分时推送, 38 bytes big-endian: TickRecord (20) | f32 lastPrice | i32 totalVolume | f32 totalAmount |
 * i32 dealVolume | i16 side
 */
public class TickPush {
	public TickRecord tick = new TickRecord();
	public float lastPrice;
	public int totalVolume;
	public float totalAmount;
	public int dealVolume;
	public short side;

	/** An unreadable record throws IllegalStateException. */
	public final void read(DataInputStream in) {
		try {
			tick.read(in);
			lastPrice = in.readFloat();
			totalVolume = in.readInt();
			totalAmount = in.readFloat();
			dealVolume = in.readInt();
			side = in.readShort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
