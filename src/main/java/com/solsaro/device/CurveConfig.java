/*
 * Caches one output slot's settings from its host: input channel, frame rate, flag bits, two curve
 * segments of 13 values each and four sequencer points. Getters load everything from
 * host.readOutputParams on first use, and setters update the cache and then write through to the
 * host, mostly one call per change. Setters never mark the cache loaded, so a later getter on an
 * unloaded object reloads from the host and replaces what was set, unless markLoaded ran first.
 */
package com.solsaro.device;

import com.solsaro.a.b.a.records.GridRecord;

public class CurveConfig
{
	private byte inputChannel;
	private byte frameRate;
	private byte flags = 0;
	private int sequencerPointsCount = 0;
	private boolean loaded = false;
	
	/**
	 * Indexed by segmentIndex throughout, which must therefore be 0 or 1.
	 */
	private final CurveSegment[] segments = new CurveSegment[2];
	private CurvePoint[] points = new CurvePoint[4];
	
	public String name;
	
	private final byte slot;
	private final DiamondBox host;

	public CurveConfig(DiamondBox host, byte index)
	{
		slot = index;
		this.host = host;

		for (int i = 0; i < 2; i++)
		{
			segments[i] = new CurveSegment();
		}
	}

	public void markLoaded()
	{
		loaded = true;
	}
    
	public void invalidate()
	{
		loaded = false;
	}

	private void load()
	{
		GridRecord record = this.host.readOutputParams(this.slot);
		// A null record leaves the object unloaded with its previous values, so the next getter
		// tries again.
		if (record != null)
		{
			this.inputChannel = record.inputChannel;
			this.frameRate = record.frameRate;
			this.flags = record.flags;

			for (int i = 0; i < 2; i++)
			{
				this.segments[i].length = record.curvePointsCounts[i];
				// Copies 13 values, so each record curve must hold at least 13.
				System.arraycopy(record.curves[i], 0, this.segments[i].values, 0, this.segments[i].values.length);
			}
            
			for (int i = 0; i < 4; i++)
			{
				if (points[i] == null)
				{
					this.points[i] = new CurvePoint();
				}
				this.points[i].value = record.sequencerPoints[i][1];
				// The byte cast keeps only the low eight bits, sign-extended, so a stored 200
				// becomes key -56.
				this.points[i].key = ((short)(byte)record.sequencerPoints[i][0]);
			}

			this.sequencerPointsCount = record.sequencerPointsCount;
			this.loaded = true;
		}
	}

	public byte getInputChannel()
	{
		ensureLoaded();
		return inputChannel;
	}
    
	private void ensureLoaded()
	{
		if (!this.loaded)
		{
			load();
		}
	}

	public byte getFrameRate()
	{
		ensureLoaded();
		return frameRate;
	}
    
	public byte getFlags()
	{
		ensureLoaded();
		return flags;
	}
    
	public byte getSegmentLength(byte segmentIndex)
	{
		ensureLoaded();
		return segments[segmentIndex].length;
	}
    
	public short[] getSegmentValues(byte segmentIndex)
	{
		ensureLoaded();
		return segments[segmentIndex].values;
	}
    
	public boolean isActive()
	{
		ensureLoaded();
		return (flags & 0x1) != 0;
	}
    
	public boolean isSequenced()
	{
		ensureLoaded();
		return (flags & 0x2) != 0;
	}
    
	public int getSequencerPointsCount()
	{
		ensureLoaded();
		return sequencerPointsCount;
	}
    
	public CurvePoint getPoint(int index)
	{
		ensureLoaded();
		return points[index];
	}
    
	public void clearSegment(byte segmentIndex)
	{
		// Writes 2048 to all 13 points, with one host call per point.
		for (byte pointIndex = 0; pointIndex < 13; pointIndex = (byte)(pointIndex + 1))
		{
			setPoint(segmentIndex, pointIndex, (short)2048);
		}
	}
    
	/**
	 * Fills the points strictly between startPoint and endPoint on a straight line, using integer
	 * division and leaving the endpoints unchanged. Going from 0 at point 0 to 2400 at point 6,
	 * points 1 to 5 become 400, 800, 1200, 1600 and 2000.
	 */
	private void interpolate(byte segmentIndex, byte startPoint, int endPoint)
	{
		short startVal = segments[segmentIndex].values[startPoint];
		short endVal = segments[segmentIndex].values[endPoint];

		int range = endPoint - startPoint;
		for (int i = 0; i < range - 1; i++)
		{
			byte currentPoint = (byte)(startPoint + i + 1);

			int interpolatedValue = (endVal - startVal) * (i + 1) / (endPoint - startPoint) + startVal;

			setPoint(segmentIndex, currentPoint, (short)interpolatedValue);
		}
	}
    
	/**
	 * The cache is updated before the host write and is kept even when the host reports failure;
	 * segmentData needs at least 13 entries.
	 */
	public boolean setSegment(byte segmentIndex, short[] segmentData, byte length)
	{
		System.arraycopy(segmentData, 0, this.segments[segmentIndex].values, 0, 13);

		this.segments[segmentIndex].length = length;
		return this.host.setCurve(this.slot, segmentIndex, segmentData, length);
	}
    
	public void rebalance(byte segmentIndex, byte pointIndex)
	{
		// Uses the cached length without loading. Length 13 gives midpoint 6, so points below 5
		// interpolate up to it, points above 7 interpolate from it, and points 5 to 7 change
		// nothing.
		byte midPoint = (byte)((segments[segmentIndex].length - 1) / 2);

		if (pointIndex < midPoint - 1)
		{
			interpolate(segmentIndex, pointIndex, midPoint);
		}
		else if (pointIndex > midPoint + 1)
		{
			interpolate(segmentIndex, midPoint, pointIndex);
		}
	}
    
	public void setSegmentValue(byte segmentIndex, byte pointIndex)
	{
		setPoint(segmentIndex, pointIndex, (short)2048);
	}
    
	public void setPoint(byte segmentIndex, byte pointIndex, short value)
	{
		segments[segmentIndex].values[pointIndex] = value;
		
		host.setCurvePointValue(slot, segmentIndex, pointIndex, value);
	}
    
	public void setSegmentLength(byte segmentIndex, byte length)
	{
		segments[segmentIndex].length = length;

		host.saveSlotPair(slot, length);
	}
	
	public void setName(String name)
	{
		this.name = name;
		host.markPendingSave();
	}
 
	public boolean configure(byte inputChannel, byte frameRate, byte flags)
	{
		this.frameRate = frameRate;
		this.inputChannel = inputChannel;
		this.flags = flags;
		return this.host.writeSlot(this.slot);
	}
    
	public void setActive(boolean active)
	{
		if (active)
		{
			flags |= 0x1;
		}
		else
		{
			// Clears bit 0 and keeps the other flag bits.
			flags &= 0xFFFFFFFE;
		}

		host.saveSlotEnabled(slot, active);
	}
    
	public void setSequenced(boolean sequenced)
	{
		if (sequenced)
		{
			flags |= 0x2;
		}
		else
		{
			flags &= 0xFFFFFFFD;
		}

		host.saveSlotFlag(slot, sequenced);
	}
    
	public void setInputChannel(byte inputChannel)
	{
		this.inputChannel = inputChannel;
		host.writeSlot(slot);
	}
    
	public void setFrameRate(byte frameRate)
	{
		this.frameRate = frameRate;
		host.writeSlot(slot);
	}
    
	public boolean setPoints(CurvePoint[] points, byte sequencerPointsCount)
	{
		this.sequencerPointsCount = sequencerPointsCount;
		// Keeps the caller's array itself, so later edits to that array change this cache too.
		this.points = points;
		return host.setSequencerPoints(slot, points, sequencerPointsCount);
	}
    
	private static class CurveSegment
	{
		final short[] values = new short[13];
		byte length;
	}

	public static class CurvePoint
	{
		public short value;
		public short key;
        
		public CurvePoint()
		{
		}
        
		public CurvePoint(short key, short value)
		{
			this.value = value;
			this.key = key;
		}
	}
}
