/*
 * Builds a minimal action that holds only its id. When run, it removes the stored push message for
 * the current task and message from the shared Constants.pushMessageMap. It has no follow-up
 * target, so execution stops there.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EndAction implements MessageProtocol {
    @Override
    public Action parseMessage(JSONObject jsonObject) {
        // 解析数据
        try {
            Action endData = new Action();
            // The type is the literal text "null", not a Java null.
            endData.setType("null");
            // Only "actionid" is required; if it is missing, the method returns null.
            endData.setActionId(jsonObject.getString("actionid"));

            return endData;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean isValid(ActionContext actionContext, Action action) {
        // 删除pushMessageMap中的该条消息
        String key = PushClient.getInstance().getMessageKey(actionContext.getTaskId(), actionContext.getMessageId());
        com.igexin.a.a.c.a.b("EndAction execute, remove pushMessage from pushMessageMap, key = " + key);
        // Any exception from the removal is caught, so the method still returns true.
        try {
            Constants.pushMessageMap.remove(key);
        } catch (Exception e) {
            com.igexin.a.a.c.a.b("EndAction|" + e.toString());
        }

        return true;
    }

    @Override
    public ActionResult buildResponse(ActionContext actionContext, Action action) {
        // 构建返回结果
        return ActionResult.success;
    }
}
