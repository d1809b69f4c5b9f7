/*
 * Packet type 97 whose body is just two bytes, major then minor; decode needs at least two bytes.
 */
package unnamed;

public class BytePairPacket extends Packet {
    public byte major;
    public byte minor;

    public BytePairPacket() {
        this.packetType = 97;
    }

    @Override
    public void decode(byte[] bytes) {
        this.major = bytes[0];
        this.minor = bytes[1];
    }

    @Override
    public byte[] encode() {
        return new byte[]{this.major, this.minor};
    }
}
