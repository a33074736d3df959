package com.net.push.model;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 市场分组 (板块菜单项). Wire (big-endian): i16 kind (20 沪深, 2 港股, 40 美股, other = 其他),
 * i16 blockId, i16 menuId, i16 bigMarket, u8 n + name UTF-8.
 * The screens read blockId, menuId and kind under several names.
 */
public class IndexInfo {
	public short blockId;
	public short level;
	public short marketId;
	public short menuId;
	public short code;
	public short indexCode;
	public short groupId;
	public short bigMarket;
	public short category;
	public short type;
	public short marketType;
	public String name = "";
	public String title = "";

	public final void read(DataInputStream in) throws IOException {
		category = in.readShort();
		type = category;
		marketType = category;
		blockId = in.readShort();
		level = blockId;
		marketId = blockId;
		menuId = in.readShort();
		code = menuId;
		indexCode = menuId;
		groupId = menuId;
		bigMarket = in.readShort();
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		name = new String(b, "UTF-8");
		title = name;
	}
}
