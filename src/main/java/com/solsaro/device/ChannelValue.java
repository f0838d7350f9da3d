/*
 * Caches one input channel's parameters and calibration range for its owner and fetches them
 * lazily. Parameter getters and setters call owner.readInputsParams until setRaw has run, and
 * range getters call owner.readInputCalibration until setRange has run. reset clears both flags so
 * the next access fetches again.
 */
package com.solsaro.device;

public class ChannelValue
{
	private boolean dualKinematic = false;
	private byte dualKinematicChannel;
	private boolean loaded = false;

	private short failSafeValue;
	private boolean failSafe = false;
	private boolean overridden = false;

	private short minValue = 0;
	/**
	 * This default range holds until a calibration is stored by setRange.
	 */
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

	/**
	 * Unpacks the device byte: bit 7 is dual kinematic, bit 6 is fail-safe and bits 0 to 4 are the
	 * partner channel. This is the only place where loaded becomes true.
	 */
	public void setRaw(byte params)
	{
		this.dualKinematic = (params & -128) != 0;

		this.dualKinematicChannel = ((byte)(params & 0x1F));

		this.failSafe = ((params & 0x40) != 0);

		this.loaded = true;
	}

	public boolean isDualKinematic()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return dualKinematic;
	}

	public byte getDualKinematicChannel()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return dualKinematicChannel;
	}

	public void setDualKinematic(boolean dualKinematic)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.dualKinematic = dualKinematic;
	}

	public byte getRaw()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		// The channel is cut to five bits, so 35 would pack as 3; for example, channel 3 with both
		// flags set packs to 0xC3, byte -61.
		byte raw = (byte)(dualKinematicChannel & 0x1F);

		if (dualKinematic)
		{
			raw = ((byte)(raw | 0xFFFFFF80));
		}
		if (failSafe)
		{
			raw = ((byte)(raw | 0x40));
		}
		return raw;
	}

	public void setLabel(String label)
	{
		this.label = label;
		// Only flags the owner for a later save, with no device write here.
		owner.markPendingSave();
	}

	public String getLabel()
	{
		return label;
	}

	public void setDualKinematicChannel(byte dualKinematicChannel)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.dualKinematicChannel = dualKinematicChannel;
	}

	public boolean isOverridden()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return overridden;
	}

	/**
	 * Unlike the other setters, this one does not trigger a load, and the flag is not part of the
	 * packed byte.
	 */
	public void setOverridden(boolean overridden)
	{
		this.overridden = overridden;
	}

	public void setFailSafe(boolean failSafe)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.failSafe = failSafe;
	}

	public boolean isFailSafe()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return failSafe;
	}

	public void setFailSafeValue(short failSafeValue)
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		this.failSafeValue = failSafeValue;
	}

	public short getFailSafeValue()
	{
		if (!loaded)
		{
			owner.readInputsParams();
		}
		return failSafeValue;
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
