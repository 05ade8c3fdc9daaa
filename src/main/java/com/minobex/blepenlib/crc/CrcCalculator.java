/*
 * Computes a CRC of up to 64 bits as described by `CrcParams`. The constructor derives a width
 * mask and fills a 256-entry lookup table. `compute` seeds the register with `init` (bit-reversed
 * when `refOut` is set), folds each byte through the table, then XORs with `xorOut` and masks the
 * result.
 */
package com.minobex.blepenlib.crc;

/**
 * Table-driven CRC computation for widths up to 64 bits.
 */
public class CrcCalculator {
    public CrcParams params;
    public byte width = Byte.SIZE;

    /**
     * Stays -1 (all bits set) for width 64; otherwise it keeps the low `width` bits, for example
     * 0xFFFF for width 16.
     */
    private long mask = -1L;

    private long[] table = new long[256];

    public CrcCalculator(CrcParams params) {
        this.params = params;

        width = (byte) params.width;
        if (width < 64) {
            mask = (1L << width) - 1;
        }

        initTable();
    }

    private long update(long crc, byte[] data, int index, int length) {

        if (params.refOut) {
            for (int i = index; i < index + length; i++) {
                // In reflected mode the register shifts right, and its low byte XOR the data byte
                // picks the entry. The 0xff mask removes the sign extension of negative bytes.
                crc = (crc >>> 8) ^ table[(int) ((crc ^ data[i]) & 0xff)];
                crc = crc & mask;
            }
        } else {
            // The shift brings the register's top byte down for indexing, for example 8 for width
            // 16; widths below 8 clamp to 0.
            int shift = width - 8;
            shift = Math.max(shift, 0);
            for (int i = index; i < index + length; i++) {
                crc = (crc << 8) ^ table[(int) ((((crc >> shift) ^ data[i]) & 0xff))];
                crc = crc & mask;
            }
        }

        return crc;
    }

    private void initTable() {

        for (int i = 0; i < table.length; i++) {
            table[i] = computeTableEntry(i);
        }
    }

    /**
     * Runs eight rounds of polynomial division on one byte placed at the register's top; for width
     * 16 without `refIn`, value 0x01 starts as 0x0100.
     */
    private long computeTableEntry(int value) {
        long crc = value;

        if (params.refIn) {
            crc = BitReverser.reverse(crc, width);
        } else if (width > 8) {
            crc = crc << (width - 8);
        }

        long topBit = 1L << (width - 1);
        for (int j = 0; j < 8; j++) {
            if ((crc & topBit) != 0) {
                crc = (crc << 1) ^ params.poly;
            } else {
                crc = crc << 1;
            }
        }

        if (params.refOut) {
            crc = BitReverser.reverse(crc, width);
        }
        return crc & mask;
    }

    public long compute(byte[] datas, int startIndex, int length) {

        long initialValue = params.init;
        if (params.refOut) {
            initialValue = BitReverser.reverse(initialValue, width);
        }

        long crc = update(initialValue, datas, startIndex, length);

        crc = crc ^ params.xorOut;
        crc &= mask;
        return crc;
    }
}
