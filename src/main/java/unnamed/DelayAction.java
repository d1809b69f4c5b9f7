/*
 * Parses a delay message that must contain "do", "actionid" and "duration". When run, it sets the
 * shared device state to delayed and stores an absolute end time. The duration is given in
 * seconds, and isValid converts it to milliseconds from the current clock. SimpleAction is what
 * sets the delayed flag back to false.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayAction implements MessageProtocol {
    @Override
    public Action parseMessage(JSONObject jsonObject) {
        // 解析数据
        try {
            if (!jsonObject.has("do") || !jsonObject.has("actionid") || !jsonObject.has("duration")) {
                return null;
            }
            DelayData actionData = new DelayData();
            actionData.setType(jsonObject.getString("type"));
            actionData.setActionId(jsonObject.getString("actionid"));
            actionData.setDoActionId(jsonObject.getString("do"));

            if (jsonObject.has("duration")) {
                // A non-numeric duration throws NumberFormatException, which is caught below
                // and returns null.
                actionData.setDuration(Long.valueOf(jsonObject.getString("duration")));
            }
            return actionData;
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean isValid(ActionContext actionContext, Action action) {
        // 执行动作
        DelayData delayData = (DelayData) action;
        // 计算延迟执行的绝对时间
        long endTime = System.currentTimeMillis() + delayData.getDuration() * 1000L;
        // With a duration of 30 and a clock of 1,000,000 ms, the end time is 1,030,000 ms; both
        // the flag and the end time are written.
        DeviceState.getInstance().setDelayed(true);
        DeviceState.getInstance().setDelayEndTime(endTime);
        return true;
    }

    @Override
    public ActionResult buildResponse(ActionContext actionContext, Action action) {
        // 构建返回结果
        return ActionResult.success;
    }
}
