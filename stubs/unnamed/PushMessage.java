/* Stand-in for the push SDK's stored push message (members CleanExtAction calls only): the key it is kept under. */
package unnamed;

public class PushMessage {
    private String key;

    public String getKey() {
        return key;
    }
}
