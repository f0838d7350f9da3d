package com.solsaro.protocol;

/**
 * Checked exception with no message or cause.
 */
public class ProtocolException extends Exception {

	public ProtocolException() {
	}
}
