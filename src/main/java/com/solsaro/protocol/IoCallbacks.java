package com.solsaro.protocol;

/**
 * Groups the byte source ReceiverThread reads from, where -1 means end of stream, and the sink
 * PacketWriter hands finished frames to.
 */
public interface IoCallbacks {

	interface Reader {
		int read(byte[] buffer);
	}

	interface Sink {
		void accept(byte[] data);
	}

}
