package unnamed;

import android.content.Context;

/**
 * Stand-in for the push SDK (Getui) behind the app's push wrapper. The real SDK registers the
 * panel with the push cloud, binds the user's alias and reports each message's receipt; here
 * nothing leaves the process: it records the registration so that the app runs and tests can read
 * it. No push arrives from it.
 */
public class PushClient {
    private static PushClient instance;
    public Context registered;

    public static synchronized PushClient getInstance() {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void register(Context context) {
        registered = context.getApplicationContext();
    }

    public void bindAlias(Context context, String alias) {
    }

    public void reportArrived(Context context, String taskId, String messageId, int action) {
    }

    /** The key under which a message is kept (Constants.pushMessageMap). */
    public String getMessageKey(String taskId, String messageId) {
        return taskId + ":" + messageId;
    }

    /** Runs the next action of a message; no message arrives here, so none has an action to run. */
    public void executeAction(String taskId, String messageId, String actionId) {
    }
}
