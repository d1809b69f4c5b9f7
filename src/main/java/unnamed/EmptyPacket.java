/*
 * Packet type 0 with no body: decode ignores its input and encode returns null rather than an
 * empty array.
 */
package unnamed;

public class EmptyPacket extends Packet {
    public EmptyPacket() {
        this.packetType = 0;
    }

    @Override
    public void decode(byte[] bytes) {
    }

    @Override
    public byte[] encode() {
        return null;
    }
}
