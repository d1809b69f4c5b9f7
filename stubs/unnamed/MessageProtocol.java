/* Stand-in for the push SDK's action protocol, as its *Action classes implement it: read an action from a message, run it, answer. */
package unnamed;

import org.json.JSONObject;

public interface MessageProtocol {
    Action parseMessage(JSONObject message);

    boolean isValid(ActionContext context, Action action);

    ActionResult buildResponse(ActionContext context, Action action);
}
