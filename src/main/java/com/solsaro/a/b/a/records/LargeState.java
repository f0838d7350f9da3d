package com.solsaro.a.b.a.records;

public class LargeState {
    public int id;
    public byte kind;
    public short firstShort;
    public short secondShort;
    public short thirdShort;
    public short fourthShort;
    public int firstInt;
    public int secondInt;
    public short fifthShort;
    public byte firstByte;
    public byte secondByte;
    public int thirdInt;

    public LargeState() {}
    /**
     * Copies all twelve primitive fields one by one, so later changes to either object never
     * affect the other. A null source throws NullPointerException.
     */
    public LargeState(LargeState source) {
        this.id = source.id;
        this.kind = source.kind;
        this.firstShort = source.firstShort;
        this.secondShort = source.secondShort;
        this.thirdShort = source.thirdShort;
        this.fourthShort = source.fourthShort;
        this.firstInt = source.firstInt;
        this.secondInt = source.secondInt;
        this.fifthShort = source.fifthShort;
        this.firstByte = source.firstByte;
        this.secondByte = source.secondByte;
        this.thirdInt = source.thirdInt;
    }
}
