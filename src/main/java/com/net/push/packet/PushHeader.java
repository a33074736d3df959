/*
 * Reads and writes the fixed 32-byte push header; write emits the fields in the same order read
 * consumes them, so a written header parses back unchanged.
 */
package com.net.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送包头, 32 bytes big-endian: i32 length (header + body) | i32 type | 24 reserved bytes (0)
 */
public class PushHeader {
	public static final int SIZE = 32;
	public int type;
	public int length;

	public final void read(DataInputStream in) throws IOException {
		length = in.readInt();
		type = in.readInt();
		// Skips the 24 reserved bytes so the stream is left at the first body byte.
		in.readFully(new byte[SIZE - 8]);
	}

	public final void write(DataOutputStream out) throws IOException {
		out.writeInt(length);
		out.writeInt(type);
		out.write(new byte[SIZE - 8]);
	}
}
