package com.solsaro.protocol;

import com.solsaro.a.b.a.records.QuadByteRecord;

public class PacketHeader {
	public final int command;
	public final int length;
	public final int flags;

	public PacketHeader(QuadByteRecord buffer) {

		this.command = buffer.second;
		this.length = buffer.third;
		this.flags = buffer.fourth;
	}
}
