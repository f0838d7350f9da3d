/*
 * Copies the command, major and minor values out of a QuadByteRecord; command comes from its field
 * named second.
 */
package com.solsaro.protocol;

import com.solsaro.a.b.a.records.QuadByteRecord;

public class PacketHeader {
	public final int command;
	public final int major;
	public final int minor;

	public PacketHeader(QuadByteRecord buffer) {

		this.command = buffer.second;
		this.major = buffer.major;
		this.minor = buffer.minor;
	}
}
