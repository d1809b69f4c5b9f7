/*
 * Packet type 4 holding an id, a flag byte, a status, a list of AttributeEntry records and a
 * trailing text. decode reads id, flag and status at fixed offsets, then an attribute section
 * whose total size is byte 13, then a length-prefixed text. encode writes the id, one int mixing
 * status and flag, the section size, each record's own encoding back to back, then the text with a
 * one-byte length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttributeListPacket extends Packet {
    public long id;
    public byte flag;
    public int status;
    public String text;
    public List attributes;

    public AttributeListPacket() {
        this.packetType = 4;
        this.headerFlags = 20;
    }

    /**
     * Returns an empty string when decoding throws, including when offset and length reach past
     * the array.
     */
    private String decodeString(byte[] data, int offset, int length) {
        try {
            return new String(data, offset, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void decode(byte[] bytes) {
        this.id = ByteCodec.readLong(bytes, 0);
        this.flag = bytes[8];
        this.status = ByteCodec.readInt(bytes, 9) & -1;
        int index;
        if (bytes.length > 13) {
            index = 14;
            // byte 13 holds the total size of the attribute records that follow
            int attrLength = bytes[13] & 255;
            if (attrLength > 0) {
                this.attributes = new ArrayList<>();
                int end = attrLength + 14;
                int valueStart;
                int valueLength;
                // Each pass reads a type byte and a length byte, then jumps past the value.
                // Example: section size 4 holding a type-1 record of length 2 covers bytes 14 to
                // 17, so index becomes 18 and the loop stops.
                for (; index < end; index = valueStart + valueLength) {
                    AttributeEntry temp = new AttributeEntry();
                    this.attributes.add(temp);
                    int index7 = index + 1;
                    int type = ByteCodec.readByte(bytes, index) & 255;
                    valueStart = index7 + 1;
                    valueLength = ByteCodec.readByte(bytes, index7) & 255;
                    temp.type = (byte) type;
                    // Records of other types are still added to the list, with value left null.
                    if (type == 1 || type == 2 || type == 4) {
                        try {
                            temp.value = new String(bytes, valueStart, valueLength, "UTF-8");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            index = 13;
        }
        // With a zero section size the text length is read at byte 14; text stays null when no
        // byte remains.
        if (bytes.length > index) {
            this.text = decodeString(bytes, index + 1, bytes[index] & 255);
        }
    }

    @Override
    public byte[] encode() {
        int size;
        int attrBytes;
        byte[] data = null;
        // A null or empty list leaves data null, so the attribute section is written with size 0.
        if (!(this.attributes == null || this.attributes.size() <= 0)) {
            ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
            for (AttributeEntry record : (List<AttributeEntry>) this.attributes) {
                byte[] recordBytes = record.encode();
                // A record of a type with no value (3) encodes to nothing and is left out.
                if (recordBytes == null) {
                    continue;
                }
                try {
                    bytesStream.write(recordBytes);
                    // The snapshot is refreshed after each write, so data ends up holding every
                    // record written.
                    data = bytesStream.toByteArray();
                } catch (IOException e) {
                }
            }
            try {
                bytesStream.close();
            } catch (IOException e2) {
            }
        }
        if (data != null) {
            attrBytes = data.length;
            size = attrBytes + 1;
        } else {
            attrBytes = 0;
            size = 1;
        }
        int size2 = size + 12;
        // text must be non-null here; an empty text still writes its zero length byte.
        byte[] bytes = this.text.getBytes();
        byte[] data2 = new byte[size2 + bytes.length + 1];
        int copyBytes = ByteCodec.writeLong(this.id, data2, 0);
        // The flag is shifted into bits 24 to 31 and ORed into status, so both travel in one
        // 4-byte int.
        int copyBytes2 = copyBytes + ByteCodec.writeInt(this.status | ((this.flag & 255) << 24), data2, copyBytes);
        int copyBytes3 = copyBytes2 + ByteCodec.writeByte(attrBytes, data2, copyBytes2);
        if (attrBytes > 0) {
            copyBytes3 += ByteCodec.copyBytes(data, 0, data2, copyBytes3, attrBytes);
        }
        ByteCodec.writeByte(bytes.length, data2, copyBytes3);
        System.arraycopy(bytes, 0, data2, copyBytes3 + 1, bytes.length);
        return data2;
    }
}
