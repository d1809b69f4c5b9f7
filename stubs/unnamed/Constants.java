/* Stand-in for the push SDK's constants (members EndAction calls only): the push messages in hand, by key (PushClient.getMessageKey). */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constants {
    public static Map<String, PushMessage> pushMessageMap = new ConcurrentHashMap<>();
}
