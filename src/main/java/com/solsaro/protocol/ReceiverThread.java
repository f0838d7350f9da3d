/*
 * A thread that starts itself in its constructor. It reads into a 512-byte scratch buffer and
 * appends the bytes to a pending buffer. It then pulls out every complete frame, passing each
 * payload to the handler. A read of -1 ends the loop and reports the disconnect to the connection,
 * if one was given.
 */
package com.solsaro.protocol;

import com.solsaro.util.Logger;

/**
 * Reads bytes from a reader, parses frames out of them and passes
 * each frame's payload to the handler.
 */
public class ReceiverThread extends Thread {
	/**
	 * Used only to name threads that have no connection.
	 */
	private static int threadCount;
	private final IoCallbacks.Reader reader;
	private final FrameHandler handler;
	private final Connection connection;
	private Parser parser;

	public ReceiverThread(Connection connection, IoCallbacks.Reader reader, FrameHandler handler, Parser parser) {
		this.connection = connection;
		this.reader = reader;
		this.handler = handler;
		this.parser = parser;

		if (connection != null) {
			this.setName("ReceiverThread " + connection.describe());
		} else {
			this.setName("ReceiverThread " + String.valueOf(threadCount++));
		}

		// Reading begins as soon as the object is built. All fields are assigned before this call.
		start();
	}

	@Override
	protected void finalize() throws Throwable {
		Logger.logTagged("THREAD", "finalize " + getName());
		super.finalize();
	}

	@Override
	public void run() {

		byte[] buffer = new byte[512];
		byte[] pending = new byte[512];
		boolean endFlag = false;

		int have = 0;

		while (!isInterrupted() && !endFlag) {
			int count = reader.read(buffer);
			// End of stream. fireDisconnected delivers the notice only once, and interrupt plus
			// endFlag make the loop condition false on the next check.
			if (count == -1) {
				if (connection != null) {
					connection.fireDisconnected();
				}
				endFlag = true;
				this.interrupt();
				continue;
			}
			// If the new bytes would reach the end of pending, the bytes held so far are thrown
			// away. For example, 400 held plus 112 read equals 512, which triggers the reset. A
			// single read of at most 512 bytes still fits after it.
			if (count + have >= pending.length) {
				//TODO перезапишет
				Logger.logTagged("PARSE", "buffer override");
				have = 0;
			}
			System.arraycopy(buffer, 0, pending, have, count);
			have += count;
			// Moves the unread tail to the front after each frame. With 20 bytes held and frameEnd
			// 10, bytes 10 to 19 become 0 to 9. The handler runs on this thread.
			while (parser.parse(pending, have)) {
				System.arraycopy(pending, parser.frameEnd, pending, 0, have - parser.frameEnd);
				have -= parser.frameEnd;
				handler.onFrame(parser.payload);
			}
		}

		if (endFlag) {
			Logger.log(getClass().getSimpleName() + " end thread stop");
		}

		if (isInterrupted()) {
			Logger.log(getClass().getSimpleName() + " end thread isInterrupted");
		}

	}
}
