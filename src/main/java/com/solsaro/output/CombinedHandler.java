/*
 * Joins ResponseListener and MessageHandler so one object can receive both callback sets.
 */
package com.solsaro.output;

public interface CombinedHandler extends ResponseListener, MessageHandler {

}
