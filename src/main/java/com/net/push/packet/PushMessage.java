/*
 * Serialises a push message into one byte array for sending: the header first, then the raw body.
 */
package com.net.push.packet;

import com.socket.Request;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送包: PushHeader + body
 */
public class PushMessage extends Request {
	public PushHeader header;
	public byte[] body;

	@Override
	public byte[] encode() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// The header's length is written as stored, not derived from body; a null body gives
			// header-only output.
			header.write(out);
			if (body != null)
				out.write(body);
		} catch (IOException e) {
		}
		return bytes.toByteArray();
	}
}
