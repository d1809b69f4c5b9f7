/*
 * Parses a jump step whose "do" key names another action id. When run, it hands that id to the
 * push client so that processing continues at the target for the same task and message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoAction implements MessageProtocol {
    public GotoAction() {
    }

    @Override
    public Action parseMessage(JSONObject jsonObject) {
        // 解析数据
        try {
            GotoData actionData = new GotoData();
            actionData.setType("goto");
            // Both "actionid" and "do" must be present, or parsing returns null.
            actionData.setActionId(jsonObject.getString("actionid"));
            actionData.setDoActionId(jsonObject.getString("do"));
            return actionData;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean isValid(ActionContext actionContext, Action action) {
        // 执行动作
        if (actionContext != null && action != null && action.getDoActionId() != null
            && !action.getDoActionId().equals("")) {
            // A null context or action, or a null or empty target, skips the jump, but the method
            // still returns true.
            PushClient.getInstance().executeAction(actionContext.getTaskId(), actionContext.getMessageId(), action.getDoActionId());
        }
        return true;
    }

    @Override
    public ActionResult buildResponse(ActionContext actionContext, Action action) {
        // 构建返回结果
        return ActionResult.success;
    }
}
