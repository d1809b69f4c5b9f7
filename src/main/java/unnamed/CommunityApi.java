package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Community notices from the cloud server: the count, then one page of the list. Both requests
 * carry the same content header as SmartHomeClient's calls, with the notice type (and page) in
 * "command"; the replies are read by MessageClient.parseCount / parseNotifications.
 */
public class CommunityApi {

    public static void requestCommunityCount(String type, HttpClient.Callback callback) {
        post("count", "16001", type, null, callback);
    }

    public static void requestCommunityMessages(String type, String page, HttpClient.Callback callback) {
        post("list", "16002", type, page, callback);
    }

    private static void post(String path, String msgtype, String type, String page, HttpClient.Callback callback) {
        String url = "http://" + AppConfig.serverAddress + "/smtserver/client/appService/community/" + path;
        String body;
        try {
            JSONObject command = new JSONObject().put("type", type);
            if (page != null)
                command.put("page", page);
            JSONObject content = new JSONObject();
            content.put("os", AppConfig.platform);
            content.put("msgid", AppConfig.deviceType);
            content.put("ver", AppConfig.versionName);
            content.put("lis", AppConfig.getAppId());
            content.put("command", command.toString());
            content.put("msgtype", msgtype);
            body = DesCodec.encodeRequest(new JSONObject(), content);
        } catch (JSONException e) {
            body = "";
        }
        HttpClient.postHttps(body, url, callback);
    }
}
