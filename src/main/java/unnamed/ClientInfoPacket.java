/*
 * Packet type 9 carrying a timestamp and up to three strings: id, title and content. The body is
 * an 8-byte timestamp followed by each string as one length byte and its bytes. decode reads only
 * as many strings as the buffer holds, leaving the rest as empty strings; encode leaves out the
 * title and content fields entirely when both are empty.
 */
package unnamed;

import android.text.TextUtils;

public class ClientInfoPacket extends Packet {
    public long timestamp;
    public String id = "";
    public String title = "";
    public String content = "";

    public ClientInfoPacket() {
        this.packetType = 9;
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
        this.timestamp = ByteCodec.readLong(bytes, 0);
        int index = 0 + 8;
        // Both cursors start just past the timestamp; with an 8-byte body no string is read.
        int index2 = 0 + 8;
        if (bytes.length > 8) {
            int index3 = index2 + 1;
            int temp = bytes[index2] & 255;
            if (temp > 0) {
                this.id = decodeString(bytes, index3, temp);
                index = index3 + temp;
            } else {
                index = index3;
            }
        }
        // Example: after a timestamp, the bytes 2 'a' 'b' 0 1 'x' give id "ab" and index 11, an
        // empty title with index 12, then content "x" from byte 13.
        if (bytes.length > index) {
            int index4 = index + 1;
            int temp2 = bytes[index] & 255;
            if (temp2 > 0) {
                this.title = decodeString(bytes, index4, temp2);
                index4 += temp2;
            }
            index = index4;
        }
        if (bytes.length > index) {
            int index5 = index + 1;
            int temp3 = bytes[index] & 255;
            if (temp3 > 0) {
                this.content = decodeString(bytes, index5, temp3);
            }
        }
    }

    @Override
    public byte[] encode() {
        byte[] data;
        // The compact form is timestamp, id length and id only; decode then finds no title or
        // content and keeps them empty.
        if (TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.content)) {
            byte[] _id = this.id.getBytes();
            data = new byte[_id.length + 8 + 1];
            ByteCodec.writeLong(this.timestamp, data, 0);
            ByteCodec.writeByte(_id.length, data, 8);
            System.arraycopy(_id, 0, data, 9, _id.length);
        } else {
            byte[] _id2 = this.id.getBytes();
            byte[] _title = this.title.getBytes();
            byte[] _content = this.content.getBytes();
            // Each length goes in one byte, so a longer title or content can't be written.
            if (_title.length > 255 || _content.length > 255) {
                throw new IllegalArgumentException("title and content take at most 255 bytes each");
            }
            // Three length bytes plus the 8-byte timestamp are added to the three strings.
            data = new byte[_id2.length + 8 + _title.length + _content.length + 3];
            ByteCodec.writeLong(this.timestamp, data, 0);
            ByteCodec.writeByte(_id2.length, data, 8);
            System.arraycopy(_id2, 0, data, 9, _id2.length);
            int length2 = 9 + _id2.length;
            ByteCodec.writeByte(_title.length, data, length2);
            System.arraycopy(_title, 0, data, length2 + 1, _title.length);
            int length3 = length2 + 1 + _title.length;
            ByteCodec.writeByte(_content.length, data, length3);
            System.arraycopy(_content, 0, data, length3 + 1, _content.length);
        }
        return data;
    }
}
