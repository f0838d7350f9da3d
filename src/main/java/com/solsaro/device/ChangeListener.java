/*
 * Callback with no arguments that ChannelSelector runs when its selection changes.
 */
package com.solsaro.device;

public interface ChangeListener
{
  public abstract void onChanged();
}
