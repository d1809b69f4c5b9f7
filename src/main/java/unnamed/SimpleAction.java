/*
 * Parses a plain step with "do" and "actionid". When run, it first clears the shared delayed flag
 * set by DelayAction and then hands the "do" target to the push client for the same task and
 * message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAction implements MessageProtocol {
    @Override
    public Action parseMessage(JSONObject jsonObject) {
        // 解析数据
        try {
            if (!jsonObject.has("do") || !jsonObject.has("actionid")) {
                return null;
            }
            Action simpleData = new Action();
            simpleData.setType(jsonObject.getString("type"));
            simpleData.setActionId(jsonObject.getString("actionid"));
            simpleData.setDoActionId(jsonObject.getString("do"));
            return simpleData;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean isValid(ActionContext actionContext, Action action) {
        // 执行动作
        DeviceState.getInstance().setDelayed(false);
        // An empty "do" skips the hand-off, but the delay flag has already been cleared and the
        // method still returns true.
        if (!action.getDoActionId().equals("")) {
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
