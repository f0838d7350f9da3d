package com.solsaro.a.b.a.records;

public class GridRecord {
    public byte counter;
    public byte inputChannel;
    public byte frameRate;
    public byte flags;
    public byte sequencerPointsCount;
    public byte[] curvePointsCounts = new byte[2];
    /**
     * Two curves of 13 shorts; sequencerPoints below is four points of two.
     */
    public short[][] curves = new short[2][13];
    public short[][] sequencerPoints = new short[4][2];
}
