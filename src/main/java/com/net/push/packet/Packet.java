package com.net.push.packet;

import com.net.push.model.HeaderInfo;
import com.socket.Request;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 行情主站数据包, both directions. 15-byte header, big-endian:
 * u16 type | i32 id | i32 length (header + body) | i32 extendedLength (0) | u8 reserved (0)
 * followed by length - 15 body bytes. The body layouts are in MessageDispatcher.
 */
public class Packet extends Request {
	public static final int HEADER_SIZE = 15;
	public HeaderInfo header = new HeaderInfo();
	public int length;
	public int extendedLength;
	public byte[] body = new byte[0];

	public Packet() {
	}

	public Packet(int type, int id, byte[] body) {
		header.setType(type);
		header.id = id;
		this.body = body == null ? new byte[0] : body;
		this.length = HEADER_SIZE + this.body.length;
	}

	public final void read(DataInputStream in) throws IOException {
		header.setType(in.readUnsignedShort());
		header.id = in.readInt();
		length = in.readInt();
		extendedLength = in.readInt();
		in.readUnsignedByte();
	}

	@Override
	public byte[] encode() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeShort(header.type);
			out.writeInt(header.id);
			out.writeInt(HEADER_SIZE + body.length);
			out.writeInt(0);
			out.writeByte(0);
			out.write(body);
		} catch (IOException e) {
		}
		return bytes.toByteArray();
	}
}
