/* Stand-in for the push SDK's base of the actions that handle a server reply (SetTagResultAction, SendMessageFeedbackAction). */
package unnamed;

import org.json.JSONObject;

public abstract class BaseAction {
    public abstract boolean handle(Object command, JSONObject reply);
}
