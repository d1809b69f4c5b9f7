/*
 * Packet type 96. decode reads a version byte, then client id, signature and message, each
 * prefixed by one length byte. encode instead writes a zero version, the client id, a fresh nonce
 * with a 2-byte length, and the encrypted current time with a one-byte length.
 */
package unnamed;

public class ExtendedPacket extends Packet {
    public String clientId;
    public byte[] signature;
    public byte version;
    public String message;

    public ExtendedPacket() {
        this.packetType = 96;
        this.headerFlags = 4;
        // Adds bit 0x10 to extraFlags while keeping its other bits.
        this.extraFlags |= 0x10;
    }

    private String decodeString(byte[] data, int offset, int length) {
        try {
            return new String(data, offset, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void decode(byte[] bytes) {
        // Any exception is printed and stops decoding, leaving later fields as they were.
        try {
            this.version = bytes[0];
            int temp = bytes[1] & 255;
            this.clientId = decodeString(bytes, 2, temp);
            int index = 2 + temp;
            int index2 = index + 1;
            int temp2 = bytes[index] & 255;
            this.signature = new byte[temp2];
            System.arraycopy(bytes, index2, this.signature, 0, temp2);
            int i = index2 + temp2;
            this.message = decodeString(bytes, i + 1, bytes[i] & 255);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        byte[] encodeCid = this.clientId.getBytes();
        // Current time in whole seconds, as 4 bytes, passed through Crypto.encrypt.
        byte[] signature2 = Crypto.encrypt(ByteCodec.intToBytes((int) (System.currentTimeMillis() / 1000L)));
        byte[] salt = Crypto.nonce();
        // Besides the three byte arrays: version and id-length bytes, a 2-byte salt length and a
        // signature length byte.
        byte[] data = new byte[encodeCid.length + 2 + 2 + salt.length + 1 + signature2.length];
        int copy = ByteCodec.writeByte(0, data, 0);
        int copy2 = copy + ByteCodec.writeByte((byte) encodeCid.length, data, copy);
        int copy3 = copy2 + ByteCodec.copyBytes(encodeCid, 0, data, copy2, encodeCid.length);
        int copy4 = copy3 + ByteCodec.writeShort((short) salt.length, data, copy3);
        int copy5 = copy4 + ByteCodec.copyBytes(salt, 0, data, copy4, salt.length);
        ByteCodec.copyBytes(signature2, 0, data, copy5 + ByteCodec.writeByte((byte) signature2.length, data, copy5), signature2.length);
        return data;
    }
}
