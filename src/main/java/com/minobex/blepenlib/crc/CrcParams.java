package com.minobex.blepenlib.crc;

/**
 * The parameters of one CRC algorithm, in the usual model: width, polynomial, initial value,
 * input/output reflection and final XOR.
 */
public class CrcParams {
    public int width;
    public long poly;
    public long init;
    public boolean refIn;
    public boolean refOut;
    public long xorOut;

    public CrcParams(int width, long poly, long init, boolean refIn, boolean refOut, long xorOut) {
        this.width = width;
        this.poly = poly;
        this.init = init;
        this.refIn = refIn;
        this.refOut = refOut;
        this.xorOut = xorOut;
    }
}
