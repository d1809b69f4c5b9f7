/*
 * Encodes one typed attribute record as a type byte, a one-byte value length and the value bytes;
 * AttributeListPacket decodes these records itself.
 */
package unnamed;

public class AttributeEntry extends Packet {
    public byte type;
    public Object value;

    @Override
    public void decode(byte[] bytes) {
    }

    @Override
    public byte[] encode() {
        byte[] data = null;
        // Only types 1, 2 and 4 produce bytes, and they need value to be a String; any other type
        // yields null, so encode returns null.
        byte[] _value = this.type == 1 ? ((String) this.value).getBytes() : this.type == 2 ? ((String) this.value).getBytes() : this.type == 3 ? null : this.type == 4 ? ((String) this.value).getBytes() : null;
        if (_value != null) {
            data = new byte[_value.length + 2];
            data[0] = this.type;
            data[1] = (byte) _value.length;
            System.arraycopy(_value, 0, data, 2, _value.length);
        }
        return data;
    }
}
