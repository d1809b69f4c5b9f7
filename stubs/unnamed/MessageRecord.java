/* Stand-in for the push SDK's stored message record (members RecordStore calls only). */
package unnamed;

public class MessageRecord {
    private final long id;
    private final String data;
    private final byte type;
    private final long time;

    public MessageRecord(long id, String data, byte type, long time) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public byte getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
