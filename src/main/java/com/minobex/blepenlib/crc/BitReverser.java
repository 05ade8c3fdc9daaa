package com.minobex.blepenlib.crc;

public class BitReverser {

    // Reverses the lowest "width" bits of crc
    static long reverse(long crc, int width) {
        long ref = 0;

        // Bits above width are ignored; reverse(0x1, 8) gives 0x80.
        for (int i = width - 1; i >= 0; i--) {
            ref |= (crc & 1) << i;
            crc = crc >> 1;
        }

        return ref;
    }
}
