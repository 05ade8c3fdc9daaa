package com.minobex.blepenlib.crc;

public class CrcConstants {

    /**
     * The pen protocol's frame check: CRC-8 with polynomial 0x07, initial 0, no reflection and
     * final XOR 0x55 (CRC-8/I-432-1); it gives the last byte of every command in
     * BlePenStreamManager, e.g. 02 19 00 -> 69.
     */
    public static final CrcParams CRC8 = new CrcParams(8, 0x07, 0x00, false, false, 0x55);
}
