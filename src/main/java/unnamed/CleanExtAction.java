/*
 * Turns a message carrying an "ids" array into a cleanup action, and when run removes each listed
 * id from the shared server config message map. Settings are saved if anything was removed, and
 * then the current process is killed. isValid casts its action to CleanIdsAction, so it needs an
 * action built by parseMessage. If nothing was removed, a non-empty "do" target is handed to the
 * push client for the same task and message. Once the process has been killed, that hand-off is
 * never reached.
 */
package unnamed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CleanExtAction implements MessageProtocol {
    @Override
    public Action parseMessage(JSONObject jsonObject) {
        // 解析数据
        if (jsonObject.has("ids")) {
            try {
                // "ids" holds the array as JSON text, for example "[3,7]", which is parsed again
                // here; malformed text throws and is caught below.
                String ids = jsonObject.getString("ids");
                JSONArray jsonArray = new JSONArray(ids);
                // An empty array such as "[]" falls through and returns null, the same as a
                // missing "ids" key.
                if (jsonArray.length() > 0) {
                    int[] data = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        data[i] = jsonArray.getInt(i);
                    }
                    CleanIdsAction actionData = new CleanIdsAction();
                    actionData.setType("cleanext");
                    actionData.setIds(data);
                    // A missing "actionid" or "do" throws JSONException, so both keys are required
                    // for a non-null result.
                    actionData.setActionId(jsonObject.getString("actionid"));
                    actionData.setDoActionId(jsonObject.getString("do"));
                    return actionData;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isValid(ActionContext actionContext, Action action) {
        // 执行动作
        if (PushConfig.serverConfig == null
            || PushConfig.serverConfig.getMessageMap() == null
            || PushConfig.serverConfig.getMessageMap().size() == 0) {
            // With no configured messages there is nothing to clean, so this returns false and the
            // follow-up action does not run.
            return false;
        }
        if (actionContext != null && action != null) {
            boolean killProcess = false;
            CleanIdsAction cleanIdsAction = (CleanIdsAction) action;
            Map<Integer, PushMessage> serverConfigMap = PushConfig.serverConfig.getMessageMap();
            int[] ids = cleanIdsAction.getIds();
            if (ids!=null && ids.length>0) {
                boolean updateFlag = false;
                for (int i = 0; i < cleanIdsAction.getIds().length; i++) {
                    // Ids that are not in the map are skipped, so "[3,3]" removes entry 3 once and
                    // the second 3 is ignored.
                    if (serverConfigMap.containsKey(ids[i])) {
                        isValidKey(serverConfigMap.get(ids[i]));
                        serverConfigMap.remove(ids[i]);

                        updateFlag = true;
                        killProcess = true;
                    }
                }
                // Settings are saved once after the loop rather than once per removed id.
                if (updateFlag) {
                    PushSettings.getInstance().save();
                }
            }
            // The kill comes after the save so that the removals are already persisted when the
            // process ends.
            if (killProcess) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        if (actionContext != null && action != null && !action.getDoActionId().equals("")) {
            PushClient.getInstance().executeAction(actionContext.getTaskId(), actionContext.getMessageId(), action.getDoActionId());
        }
        return true;
    }

    @Override
    public ActionResult buildResponse(ActionContext actionContext, Action action) {
        // 构建返回结果
        return ActionResult.success;
    }

    private boolean isValidKey(PushMessage pushMessage) {
        // 校验key正确名
        String key = pushMessage.getKey();
        return key != null && FileUtils.isValid(key);
    }
}
