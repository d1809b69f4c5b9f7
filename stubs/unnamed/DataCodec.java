/* Stand-in for the push SDK's codec of stored record data (members RecordStore calls only). The SDK's own coding is not to be had: data is stored as the bytes given. */
package unnamed;

public class DataCodec {
    public static byte[] encode(byte[] data) {
        return data;
    }

    public static byte[] decode(byte[] data) {
        return data;
    }
}
