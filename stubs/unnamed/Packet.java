/* Stand-in for the push SDK's packet base (members its packet classes call only): the fields of a packet's header and its text encodings. */
package unnamed;

public abstract class Packet {
    /** The text encodings a flag's low six bits name, by index: those every Java runtime has. */
    private static final String[] CHARSETS = {"UTF-8", "UTF-16", "US-ASCII", "ISO-8859-1", "UTF-16BE", "UTF-16LE"};

    public int packetType;
    public int headerFlags;
    public int extraFlags;

    public abstract void decode(byte[] bytes);

    public abstract byte[] encode();

    /** The encoding a flag byte names; UTF-8 for a flag that names none. */
    public String charsetOf(byte flags) {
        int index = flags & 0x3f;
        return index < CHARSETS.length ? CHARSETS[index] : CHARSETS[0];
    }

    /** The flag bits that name an encoding; those of UTF-8 for one that has none. */
    public int encodingFlagOf(String charset) {
        for (int i = 0; i < CHARSETS.length; i++) {
            if (CHARSETS[i].equalsIgnoreCase(charset)) return i;
        }
        return 0;
    }
}
