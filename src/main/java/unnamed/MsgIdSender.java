/*
 * Sends one request with msgtype 13001 for a given msgid through WscClient. It builds the same
 * header-in-content message as MessageClient, using plain "os" and "ver" keys, on the caller's
 * thread and with no catch around the send.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgIdSender {

    public static void sendRequestById(String msgid, ResponseCallback callback) {
        JSONObject requesthead = new JSONObject();
        JSONObject requestMsg = new JSONObject();
        try {
            requesthead.put("os", AppConfig.platform);
            requesthead.put("msgid", msgid);
            requesthead.put("ver", AppConfig.versionName);
            requesthead.put("lis", AppConfig.getAppId());
            requesthead.put("command", "");
            requesthead.put("msgtype", "13001");
            requestMsg.put("uuid", AppConfig.getAppSecret());
            requestMsg.put("content", requesthead.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WscClient.send(requestMsg, callback);
    }
}
