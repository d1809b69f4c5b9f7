/* Stand-in for the push SDK's byte codec (members its packet classes call only): big-endian numbers and base-128 lengths in byte arrays. */
package unnamed;

public class ByteCodec {
    public static long readLong(byte[] data, int offset) {
        return readNumber(data, offset, 8);
    }

    public static int readInt(byte[] data, int offset) {
        return (int) readNumber(data, offset, 4);
    }

    /** An unsigned 16-bit number. */
    public static int readShort(byte[] data, int offset) {
        return (int) readNumber(data, offset, 2);
    }

    /** An unsigned byte. */
    public static int readByte(byte[] data, int offset) {
        return data[offset] & 0xff;
    }

    /** Each write returns the number of bytes it wrote. */
    public static int writeLong(long value, byte[] data, int offset) {
        return writeNumber(value, data, offset, 8);
    }

    public static int writeInt(int value, byte[] data, int offset) {
        return writeNumber(value, data, offset, 4);
    }

    public static int writeShort(int value, byte[] data, int offset) {
        return writeNumber(value, data, offset, 2);
    }

    public static int writeByte(int value, byte[] data, int offset) {
        return writeNumber(value, data, offset, 1);
    }

    public static int copyBytes(byte[] from, int fromOffset, byte[] to, int toOffset, int length) {
        System.arraycopy(from, fromOffset, to, toOffset, length);
        return length;
    }

    /** A length as base-128 groups, most significant first, each but the last with its top bit set. */
    public static byte[] encodeLength(int length) {
        int groups = 1;
        while (groups < 5 && (length >>> (7 * groups)) != 0) groups++;
        byte[] data = new byte[groups];
        for (int i = 0; i < groups; i++) {
            data[i] = (byte) (((length >>> (7 * (groups - 1 - i))) & 0x7f) | (i < groups - 1 ? 0x80 : 0));
        }
        return data;
    }

    public static byte[] intToBytes(int value) {
        byte[] data = new byte[4];
        writeInt(value, data, 0);
        return data;
    }

    private static long readNumber(byte[] data, int offset, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) value = (value << 8) | (data[offset + i] & 0xff);
        return value;
    }

    private static int writeNumber(long value, byte[] data, int offset, int size) {
        for (int i = 0; i < size; i++) data[offset + i] = (byte) (value >>> (8 * (size - 1 - i)));
        return size;
    }
}
