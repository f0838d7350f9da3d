package com.solsaro.a.b.a.records;

public class GridRecord {
    public byte counter;
    public byte mode;
    public byte param;
    public byte status;
    public byte offset;
    public byte[] bytes = new byte[2];
    /**
     * Two rows of 13 shorts; gridB below is four rows of two.
     */
    public short[][] gridA = new short[2][13];
    public short[][] gridB = new short[4][2];
}
