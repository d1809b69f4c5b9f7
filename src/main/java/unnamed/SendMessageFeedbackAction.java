/*
 * Handles a JSON command whose action is "sendmessage_feedback": it reads appid, taskid, actionid,
 * result and timestamp and passes them to MessageManager.sendMessageFeedback.
 */
package unnamed;

import org.json.JSONObject;

public class SendMessageFeedbackAction extends BaseAction {

    @Override
    public boolean handle(Object aixinObject, JSONObject msgId) {
        // A missing or wrongly typed field throws inside the try, so nothing is forwarded, yet
        // handle still returns true, as it does for any other action.
        try {
            if(msgId.has("action") && msgId.getString("action").equals("sendmessage_feedback")) {
                String appid = msgId.getString("appid");
                String taskid = msgId.getString("taskid");
                String actionid = msgId.getString("actionid");
                String result = msgId.getString("result");
                long timestamp = msgId.getLong("timestamp");
                com.igexin.a.a.c.a.b("SendMessageFeedbackAction|appid:" + appid + "|taskid:" + taskid + "|actionid:" + actionid);

                MessageManager.getInstance().sendMessageFeedback(appid,taskid,actionid,result,timestamp);

            }
        } catch (Exception e) {
        }
        return true;
    }

}
