/*
 * Packet type 36 with header flags 20 whose whole body is the 8-byte user id at offset 0.
 */
package unnamed;

public class UserIdPacket extends Packet {
    public long userId;

    public UserIdPacket() {
        this.packetType = 36;
        this.headerFlags = 20;
    }

    @Override
    public void decode(byte[] bytes) {
        this.userId = ByteCodec.readLong(bytes, 0);
    }

    @Override
    public byte[] encode() {
        byte[] data = new byte[8];
        ByteCodec.writeLong(this.userId, data, 0);
        return data;
    }
}
