package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 市场信息. Wire (big-endian): i16 marketId, u8 n + name UTF-8, i16 kind (20 沪深, 2 港股, 40 美股),
 * i16 type (code type: /10000 gives 0 沪深, 1 港股, 2 美股, 3 其他, 5 期货 with settlement prices),
 * i16 quoteType (0 = 结算价市场), i16 scale, i16 volumeUnit, u8 n + trade exchange code UTF-8 ("K" 港股, "" 不可交易),
 * u8 sessionCount, sessionCount x (i16 start, i16 end) in minutes of the day.
 * The screens read the kind under several names.
 */
public class QuoteStatus {
	public static final class Session {
		public int start;
		public int end;
	}

	public short marketId;
	public byte[] name = new byte[0];
	public byte[] exchange = new byte[0];
	public short kind;
	public short category;
	public short type;
	public short marketType;
	public short boardType;
	public short status;
	public short quoteType;
	public short scale;
	public short volumeUnit;
	public byte sessionCount;
	public Session[] sessions = new Session[0];

	public final void read(DataInputStream in) throws IOException {
		marketId = in.readShort();
		name = new byte[in.readUnsignedByte()];
		in.readFully(name);
		setKind(in.readShort());
		type = in.readShort();
		boardType = type;
		quoteType = in.readShort();
		scale = in.readShort();
		volumeUnit = in.readShort();
		exchange = new byte[in.readUnsignedByte()];
		in.readFully(exchange);
		Session[] s = new Session[in.readUnsignedByte()];
		for (int i = 0; i < s.length; i++) {
			s[i] = new Session();
			s[i].start = in.readShort();
			s[i].end = in.readShort();
		}
		setSession(s);
	}

	private void setKind(short kind) {
		this.kind = kind;
		category = kind;
		marketType = kind;
		status = kind;
	}

	public final void setSession(Session[] s) {
		if (s == null)
			return;
		sessions = new Session[s.length];
		for (int i = 0; i < s.length; i++) {
			sessions[i] = new Session();
			sessions[i].start = s[i].start;
			sessions[i].end = s[i].end;
		}
		sessionCount = (byte) s.length;
	}

	public final void copyFrom(QuoteStatus other) {
		if (other == null)
			return;
		marketId = other.marketId;
		name = other.name;
		setKind(other.kind);
		type = other.type;
		boardType = other.type;
		exchange = other.exchange;
		quoteType = other.quoteType;
		scale = other.scale;
		volumeUnit = other.volumeUnit;
		setSession(other.sessions);
	}
}
