package com.solsaro.protocol;

/**
 * Called by ReceiverThread with each frame's payload bytes, on the receiver's own thread.
 */
public interface FrameHandler {
	void onFrame(byte[] frame);
}
