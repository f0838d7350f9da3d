package com.solsaro.a.b.a.records;

public class TableRecord {
    public byte count;
    /**
     * Both arrays get 18 zero-filled slots, allocated per instance.
     */
    public byte[] bytes = new byte[18];
    public short[] shorts = new short[18];
}
