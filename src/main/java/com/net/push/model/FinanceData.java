package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 财务摘要, big-endian: i32 displayUnit | f32 totalMarketValue | f32 floatMarketValue | f32 peRatio |
 * f32 week52Low | f32 week52High
 */
public class FinanceData {
	public int displayUnit;
	public float totalMarketValue;
	public float floatMarketValue;
	public float peRatio;
	public float week52Low;
	public float week52High;

	public final void read(DataInputStream in) throws IOException {
		displayUnit = in.readInt();
		totalMarketValue = in.readFloat();
		floatMarketValue = in.readFloat();
		peRatio = in.readFloat();
		week52Low = in.readFloat();
		week52High = in.readFloat();
	}
}
