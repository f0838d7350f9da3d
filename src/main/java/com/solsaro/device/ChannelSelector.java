/*
 * Tracks a list of curve configurations, a current one, and a byte index over the points of its
 * segment chosen by mode. Most changes run every listener synchronously, in registration order,
 * though setMode does not.
 */
package com.solsaro.device;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelector
{
	private List<CurveConfig> items;
	private byte index = 0;
	private final List<ChangeListener> listeners = new ArrayList<>();
	private byte mode;
	private CurveConfig current = null;

	public void setItems(List<CurveConfig> items)
	{
		this.items = items;
		notifyListeners();
	}

	public byte getIndex()
	{
		return index;
	}

	public CurveConfig getCurrent()
	{
        return current;
	}

	public void setCurrent(CurveConfig current)
	{
		this.current = current;
		notifyListeners();
	}

	public void setIndex(byte index)
	{
		this.index = index;
		notifyListeners();
	}

	public void addListener(ChangeListener listener)
	{
		this.listeners.add(listener);
	}

	public void removeListener(ChangeListener listener)
	{
		this.listeners.remove(listener);
	}

	public boolean previous()
	{
		if (index != 0)
		{
			index = ((byte)(index - 1));
			notifyListeners();
			return true;
		}

		return false;
	}
    
	public boolean next()
	{
		// Stops at the segment's last point, so with length 13 the index can reach 12. It refuses
		// when no current configuration is set, and mode must be 0 or 1.
		if ((current != null) && (index != current.getSegmentLength(mode) - 1))
		{
			index = ((byte)(index + 1));
			notifyListeners();
			return true;
		}

		return false;
	}

	private void notifyListeners()
	{
		for (ChangeListener listener : listeners)
		{
			listener.onChanged();
		}
	}
    
	public List<CurveConfig> getItems()
	{
		return items;
	}

	public void setMode(byte mode)
	{
		this.mode = mode;
	}
}
