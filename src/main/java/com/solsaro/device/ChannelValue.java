package com.solsaro.device;

public class ChannelValue
{
	private boolean negative = false;
	private byte value;
	private boolean loaded = false;

	private short defaultValue;
	private boolean flagged = false;
	private boolean hidden = false;

	private short minValue = 0;
	private short maxValue = 2047;

	private final DiamondBox owner;

	private final byte index;

	private String label;

	private boolean rangeSet = false;

	public ChannelValue(DiamondBox owner, byte index)
	{
		this.owner = owner;
		this.index = index;
	}
    
	public byte getIndex()
	{
		return index;
	}

	public void setRaw(byte value)
	{
		this.negative = (value & -128) != 0;

		this.value = ((byte)(value & 0x1F));

		this.flagged = ((value & 0x40) != 0);

		this.loaded = true;
	}

	public boolean isNegative()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return negative;
	}

	public byte getValue()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return value;
	}

	public void setNegative(boolean negative)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.negative = negative;
	}

	public byte getRaw()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		byte raw = (byte)(value & 0x1F);

		if (negative)
		{
			raw = ((byte)(raw | 0xFFFFFF80));
		}
		if (flagged)
		{
			raw = ((byte)(raw | 0x40));
		}
		return raw;
	}

	public void setLabel(String label)
	{
		this.label = label;
		owner.markPendingSave();
	}

	public String getLabel()
	{
		return label;
	}

	public void setValue(byte value)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.value = value;
	}

	public boolean isHidden()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setFlagged(boolean flagged)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.flagged = flagged;
	}

	public boolean isFlagged()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return flagged;
	}

	public void setDefaultValue(short defaultValue)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.defaultValue = defaultValue;
	}

	public short getDefaultValue()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return defaultValue;
	}

	public short getMinValue()
	{
		if (!rangeSet)
		{
			owner.readInputCalibration(index);
		}
		return minValue;
	}

	public short getMaxValue()
	{
		if (!rangeSet)
		{
			owner.readInputCalibration(index);
		}
		return maxValue;
	}

	public void setRange(short minValue, short maxValue)
	{
		this.rangeSet = true;

		this.minValue = minValue;
		this.maxValue = maxValue;
	}
    
	public void reset()
	{
		loaded = false;
		rangeSet = false;
	}
}
