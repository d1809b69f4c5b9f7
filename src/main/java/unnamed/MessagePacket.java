/*
 * Packet type 26 carrying a packet id, flag bits, a charset, a timestamp, topic, payload,
 * properties and tag. The body is a 2-byte id, one byte combining the top two flag bits with a
 * charset code, an 8-byte timestamp, the topic with a one-byte length, payload and properties each
 * behind a variable-length size, then the tag with a one-byte length. flags equal to 192 make the
 * payload raw bytes, otherwise a string in the charset, in both decode and encode.
 */
package unnamed;

public class MessagePacket extends Packet {
    private static final String TAG = "adp";
    public int packetId;
    public int flags;
    public long timestamp;
    public String topic;
    public Object payload;
    public Object properties;
    public String tag;
    public String charset = "UTF-8";

    public MessagePacket() {
        this.packetType = 26;
    }

    @Override
    public void decode(byte[] bytes) {
        this.packetId = ByteCodec.readShort(bytes, 0);
        // Keeps only bits 6 and 7; the lower bits of the same byte hold the charset code read by
        // charsetOf.
        this.flags = bytes[2] & 0xc0;
        this.charset = charsetOf(bytes[2]);
        this.timestamp = ByteCodec.readLong(bytes, 3);
        int len = bytes[11] & 255;
        try {
            this.topic = new String(bytes, 12, len, this.charset);
        } catch (Exception e2) {
            this.topic = "";
        }
        int j = 12 + len;
        // lengths are base-128 varints, most significant group first
        int acc = 0;
        int len2;
        // Example: bytes 0x81 0x05 give 1, then (1 << 7) | 5 = 133, stopping at the second byte
        // because its top bit is clear.
        while (true) {
            len2 = acc | (bytes[j] & 127);
            if ((bytes[j] & 128) == 0) {
                break;
            }
            acc = len2 << 7;
            j++;
        }
        // j points at the last size byte, so the payload begins one past it.
        int j3 = j + 1;
        if (len2 > 0) {
            // With flags 192 the payload is copied as bytes; otherwise it becomes a string, left
            // null if decoding fails.
            if (this.flags == 192) {
                byte[] payload = new byte[len2];
                System.arraycopy(bytes, j3, payload, 0, len2);
                this.payload = payload;
            } else {
                try {
                    this.payload = new String(bytes, j3, len2, this.charset);
                } catch (Exception e) {
                }
            }
        }
        int j4 = j3 + len2;
        int acc2 = 0;
        int len3;
        while (true) {
            len3 = acc2 | (bytes[j4] & 127);
            if ((bytes[j4] & 128) == 0) {
                break;
            }
            acc2 = len3 << 7;
            j4++;
        }
        int j6 = j4 + 1;
        // Properties are always raw bytes; a zero size leaves them null.
        if (len3 > 0) {
            byte[] properties2 = new byte[len3];
            System.arraycopy(bytes, j6, properties2, 0, len3);
            this.properties = properties2;
        }
        int j7 = j6 + len3;
        // The tag is optional and read only when bytes remain.
        if (bytes.length > j7) {
            int j8 = j7 + 1;
            int len4 = bytes[j7] & 255;
            try {
                this.tag = new String(bytes, j8, len4, this.charset);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * True only for flags exactly 128, not for 192.
     */
    public final boolean isRetained() {
        return this.flags == 128;
    }

    @Override
    public byte[] encode() {
        byte[] _payload;
        byte[] _properties;
        byte[] data = null;
        try {
            byte[] _topic = this.topic.getBytes(this.charset);
            byte[] _tag = this.tag == null ? new byte[0] : this.tag.getBytes(this.charset);
            // A null payload or an empty String is written with size 0.
            if (this.payload != null && !"".equals(this.payload)) {
                if (this.flags == 192) {
                    // With flags 192 the payload must be a byte array, otherwise a String; a
                    // mismatch throws before the buffer exists, so encode returns null.
                    _payload = (byte[]) this.payload;
                } else {
                    _payload = ((String) this.payload).getBytes(this.charset);
                }
            } else {
                _payload = null;
            }
            if (this.properties != null) {
                _properties = (byte[]) this.properties;
            } else {
                _properties = null;
            }
            int payloadLength = _payload == null ? 0 : _payload.length;
            int propertiesLength = _properties == null ? 0 : _properties.length;
            byte[] payloadSize = ByteCodec.encodeLength(payloadLength);
            byte[] propertiesSize = ByteCodec.encodeLength(propertiesLength);
            // The 13 fixed bytes are the 2-byte id, the flags byte, the 8-byte timestamp and the
            // topic and tag length bytes.
            data = new byte[_topic.length + 1 + 12 + payloadSize.length + payloadLength + propertiesSize.length + propertiesLength + _tag.length];
            int copy = ByteCodec.writeShort(this.packetId, data, 0);
            // The charset code from encodingFlagOf is ORed into the same byte as the flag bits.
            int copy2 = copy + ByteCodec.writeByte(this.flags | encodingFlagOf(this.charset), data, copy);
            int copy3 = copy2 + ByteCodec.writeLong(this.timestamp, data, copy2);
            int copy4 = copy3 + ByteCodec.writeByte(_topic.length, data, copy3);
            int copy5 = copy4 + ByteCodec.copyBytes(_topic, 0, data, copy4, _topic.length);
            int copy6 = copy5 + ByteCodec.copyBytes(payloadSize, 0, data, copy5, payloadSize.length);
            if (payloadLength > 0) {
                copy6 += ByteCodec.copyBytes(_payload, 0, data, copy6, payloadLength);
            }
            int copy7 = copy6 + ByteCodec.copyBytes(propertiesSize, 0, data, copy6, propertiesSize.length);
            if (propertiesLength > 0) {
                copy7 += ByteCodec.copyBytes(_properties, 0, data, copy7, propertiesLength);
            }
            ByteCodec.copyBytes(_tag, 0, data, copy7 + ByteCodec.writeByte(_tag.length, data, copy7), _tag.length);
        } catch (Exception e2) {
        }
        return data;
    }
}
