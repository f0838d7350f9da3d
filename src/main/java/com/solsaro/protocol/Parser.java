package com.solsaro.protocol;

/**
 * Base for frame parsers. parse returns true when it finds a frame and leaves payload and frameEnd
 * set for the caller.
 */
abstract class Parser {
	public byte[] payload;
	protected int frameLength;
	public int frameEnd;

	public abstract boolean parse(byte[] data, int count);
}
