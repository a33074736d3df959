package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分时点, 20 bytes big-endian: i32 time (minutes since 1970-01-01, market wall clock), f32 price,
 * f32 avgPrice, i32 volume, f32 amount
 */
public class TickRecord {
	public int time;
	public float price;
	public float avgPrice;
	public int volume;
	public float amount;

	/** An unreadable record throws IllegalStateException. */
	public final void read(DataInputStream in) {
		try {
			time = in.readInt();
			price = in.readFloat();
			avgPrice = in.readFloat();
			volume = in.readInt();
			amount = in.readFloat();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void copyFrom(TickRecord other) {
		time = other.time;
		price = other.price;
		avgPrice = other.avgPrice;
		volume = other.volume;
		amount = other.amount;
	}
}
