/*
 * Packet type 6 holding four strings: app id, app key, token and device id, each sent as one
 * length byte followed by its bytes. Both constructors set every field to a non-null string, so
 * encode can call getBytes on all four.
 */
package unnamed;

public class CredentialPacket extends Packet {
    String appId;
    String appKey;
    String token;
    String deviceId;

    public CredentialPacket() {
        this.packetType = 6;
        this.headerFlags = 20;
        this.appId = "";
        this.appKey = "";
        this.token = "";
        this.deviceId = "";
    }

    public CredentialPacket(String appId, String appKey, String token, String deviceId) {
        this.packetType = 6;
        this.headerFlags = 20;
        this.appId = appId == null ? "" : appId;
        this.appKey = appKey == null ? "" : appKey;
        this.token = token == null ? "" : token;
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public void decode(byte[] bytes) {
        // decode reads app id, app key, token, device id in that order; any exception, such as a
        // length running past the end, is printed and stops decoding, leaving later fields
        // unchanged.
        try {
            int index = 0 + 1;
            int temp = ByteCodec.readByte(bytes, 0);
            this.appId = new String(bytes, index, temp, "utf-8");
            int index2 = index + temp;
            int index3 = index2 + 1;
            int temp2 = ByteCodec.readByte(bytes, index2);
            this.appKey = new String(bytes, index3, temp2, "utf-8");
            int index4 = index3 + temp2;
            int index5 = index4 + 1;
            int temp3 = ByteCodec.readByte(bytes, index4);
            this.token = new String(bytes, index5, temp3, "utf-8");
            int index6 = index5 + temp3;
            int index7 = index6 + 1;
            int temp4 = ByteCodec.readByte(bytes, index6);
            this.deviceId = new String(bytes, index7, temp4, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        byte[] appKey2 = this.appKey.getBytes();
        byte[] appId2 = this.appId.getBytes();
        byte[] token2 = this.token.getBytes();
        byte[] deviceId2 = this.deviceId.getBytes();
        // The size is the four strings plus four length bytes; e.g. key "k", id "ab", empty token
        // and device "d" give 1+2+0+1+4 = 8 bytes.
        byte[] data = new byte[appKey2.length + appId2.length + token2.length + deviceId2.length + 4];
        // encode writes app key first, then app id, token and device id, each at the offset after
        // the previous string.
        ByteCodec.writeByte(appKey2.length, data, 0);
        System.arraycopy(appKey2, 0, data, 1, appKey2.length);
        int appIdBytes = 1 + appKey2.length;
        ByteCodec.writeByte(appId2.length, data, appIdBytes);
        System.arraycopy(appId2, 0, data, appIdBytes + 1, appId2.length);
        int tokenBytes = appIdBytes + 1 + appId2.length;
        ByteCodec.writeByte(token2.length, data, tokenBytes);
        System.arraycopy(token2, 0, data, tokenBytes + 1, token2.length);
        int deviceIdBytes = tokenBytes + 1 + token2.length;
        ByteCodec.writeByte(deviceId2.length, data, deviceIdBytes);
        System.arraycopy(deviceId2, 0, data, deviceIdBytes + 1, deviceId2.length);
        return data;
    }
}
