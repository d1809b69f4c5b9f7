/* Stand-in for the push SDK's configuration (members CleanExtAction calls only): the server's configuration, none until the server sends one (it never does here), with its messages by id. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {
    public static PushConfig serverConfig;

    private final Map<Integer, PushMessage> messageMap = new HashMap<>();

    public Map<Integer, PushMessage> getMessageMap() {
        return messageMap;
    }
}
