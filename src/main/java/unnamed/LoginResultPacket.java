/*
 * Packet type 5 with the same layout as the login request: a header byte with cleanSession in bit
 * 64, a content flag in bit 128 and a charset code, then optional 2-byte length and content, then
 * an 8-byte session. decode logs the session it reads.
 */
package unnamed;

public class LoginResultPacket extends Packet {
    public boolean cleanSession;
    public boolean hasEncoding;
    public String encoding;
    public String content;
    public long session;

    public LoginResultPacket() {
        this.packetType = 5;
    }

    @Override
    public void decode(byte[] bytes) {
        int index = 1;
        this.cleanSession = (bytes[0] & 64) != 0;
        this.hasEncoding = (bytes[0] & 128) != 0;
        if (this.hasEncoding) {
            this.encoding = charsetOf(bytes[0]);
            // The length sits at offsets 1 and 2, so content begins at 3 and the session at 3 +
            // len.
            int len = ByteCodec.readShort(bytes, 1);
            index = 1 + (len + 2);
            try {
                this.content = new String(bytes, 3, len, this.encoding);
            } catch (Exception e) {
            }
        }
        // Without bytes after the content the session is neither read nor logged.
        if (bytes.length > index) {
            this.session = ByteCodec.readLong(bytes, index);
            com.igexin.a.a.c.a.b("LoginResult|session = " + this.session);
        }
    }

    @Override
    public byte[] encode() {
        byte[] rd = null;
        byte headerByte = 0;
        if (this.cleanSession) {
            headerByte = (byte) 64;
        }
        int dataLength = 1;
        int rdSize = 0;
        if (this.hasEncoding) {
            headerByte = (byte) (headerByte | 128);
            dataLength += 2;
            // A failed conversion leaves rd null, so only a zero length is written while bit 128
            // stays set.
            try {
                byte[] rd2 = this.content.getBytes(this.encoding);
                int rdSize2 = rd2.length;
                dataLength += rdSize2;
                rdSize = rdSize2;
                rd = rd2;
            } catch (Exception e) {
            }
            headerByte = (byte) (headerByte | encodingFlagOf(this.encoding));
        }
        // Adds room for the 8-byte session; with no content the body is 9 bytes.
        int dataLength2 = dataLength + 8;
        byte[] bytes = new byte[dataLength2];
        int index = ByteCodec.writeByte(headerByte, bytes, 0);
        if (this.hasEncoding) {
            int index2 = index + ByteCodec.writeShort(rdSize, bytes, index);
            if (rd != null) {
                index2 += ByteCodec.copyBytes(rd, 0, bytes, index2, rdSize);
            }
            index = index2;
        }
        ByteCodec.writeLong(this.session, bytes, index);
        return bytes;
    }
}
