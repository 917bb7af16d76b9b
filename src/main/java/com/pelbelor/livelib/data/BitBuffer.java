/*
 * Packs integers into a growable bit sequence and reads them back, storing each field most
 * significant bit first at ascending indexes. Appends advance lastIndex, while setBits and
 * writeValue overwrite at any offset and only ever raise it. Reads parse a binary string taken
 * from any range. Every public method except toByteArray is synchronized.
 */
package com.pelbelor.livelib.data;

import java.util.Arrays;
import java.util.BitSet;

public class BitBuffer {

    private volatile BitSet bits;

    /**
     * This is -1 when the buffer is empty, and the bit count is always lastIndex + 1.
     */
    private volatile int lastIndex = -1;

    public BitBuffer() {
        bits = new BitSet(1024);
    }

    public BitBuffer(int dataBuffSize) {
        bits = new BitSet(dataBuffSize);
    }

    /**
     * Appending each byte as eight bits rewrites indexes 0 to 8n-1 in order and leaves lastIndex
     * at 8n-1.
     */
    public BitBuffer(byte[] buff) {
        bits = BitSet.valueOf(buff);
        for (byte b : buff) {
            appendValue(b, 8);
        }
    }

    /**
     * Writes the low bitsCount bits of value backwards from index, so the top bit lands at the
     * lowest index. Unfilled arr32 slots are not '1', so they write false. A bitsCount above 32
     * drives i below 0. For example, 18 (10010) written in 4 bits stores 0010.
     */
    private void writeBinary(int bitsCount, int value, int index) {

        char[] arr = Integer.toBinaryString(value).toCharArray();
        char[] arr32 = new char[32];

        System.arraycopy(arr, 0, arr32, 32 - arr.length, arr.length);

        for (int i = Integer.SIZE - 1; i > Integer.SIZE - 1 - bitsCount; i--) {
            bits.set(index--, (arr32[i] == '1'));
        }
    }


    public synchronized void appendBits(boolean... bits_) {
        for (boolean value : bits_) {
            bits.set(++lastIndex, value);
        }
    }

    public synchronized void appendInt(int value) {
        appendValue(value, Integer.SIZE);
    }

    /**
     * Starting from empty, appendValue(5, 4) sets lastIndex to 3 and indexes 0-3 to 0,1,0,1.
     */
    public synchronized void appendValue(int value, int count) {
        lastIndex += count;
        writeBinary(count, value, lastIndex);
    }


    public synchronized void clear() {
        bits.clear();
        lastIndex = -1;
    }

    public synchronized boolean getBit(int index) {
        return bits.get(index);
    }

    public synchronized byte[] getBytes() {
        return toByteArray();
    }

    public synchronized int getBitCount() {
        return lastIndex + 1;
    }

    private synchronized String invertedBitString(int offset, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (bits.get(offset + i)) {
                stringBuilder.append('0');
            } else {
                stringBuilder.append('1');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A set first bit means the value is negative: 1110 inverts to 0001 = 1, which gives -1-1 =
     * -2. Lengths 0 and 1 return 0.
     */
    public synchronized int readSignedInt(int offset, int length) {
        if (length <= 1) {
            return 0;
        }
        if (bits.get(offset)) {

            return -Integer.valueOf(invertedBitString(offset, length), 2) - 1;

        }
        return readInt(offset, length);
    }

    public synchronized long readSignedLong(int offset, int length) {
        if (length <= 1) {
            return 0;
        }
        if (bits.get(offset)) {
            String t = invertedBitString(offset, length);
            return -Long.valueOf(t, 2) - 1;
        }
        return readLong(offset, length);
    }

    public synchronized String toBitString() {
        return getBitString(0, lastIndex + 1);
    }

    public synchronized String getBitString(int offset, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (bits.get(offset + i)) {
                stringBuilder.append('1');
            } else {
                stringBuilder.append('0');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A 32-bit field with its first bit set exceeds Integer.MAX_VALUE, so Integer.valueOf throws
     * NumberFormatException; readSignedInt handles that case.
     */
    public synchronized int readInt(int offset, int length) {
        if (length <= 0) {
            return 0;
        }

        String str = getBitString(offset, length);

        return Integer.valueOf(str, 2);
    }

    public synchronized long readLong(int offset, int length) {
        if (length <= 0) {
            return 0;
        }

        return Long.valueOf(getBitString(offset, length), 2);
    }

    public synchronized void setBits(int offset, boolean... values) {
        for (boolean value : values) {
            bits.set(offset++, value);
        }
        // After the loop, offset is one past the last write. An empty array still raises lastIndex
        // to offset-1 if that is higher.
        --offset;
        if (offset > lastIndex) {
            lastIndex = offset;
        }
    }

    public synchronized void writeValue(int offset, int length, int value) {
        if (length == 0) {
            return;
        }
        int mv = offset + length - 1;
        if (mv > lastIndex) {
            lastIndex = mv;
        }
        writeBinary(length, value, mv);
    }

    public byte[] toByteArray() {
        byte[] buff;
        // Rounds up to whole bytes: 12 bits give 2 bytes, with the second byte padded by zero
        // bits.
        int size = getBitCount() % 8 == 0 ? (lastIndex + 1) / 8 : (lastIndex + 1) / 8 + 1;

        buff = new byte[size];

        for (int i = 0; i < buff.length; i++) {
            // The cast turns values 128-255 into negative bytes; for example, 200 becomes -56.
            buff[i] = (byte) readInt(i << 3, 8);
        }

        System.out.println(Arrays.toString(buff));
        return buff;
    }
}
