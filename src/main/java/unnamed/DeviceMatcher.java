/*
 * Builds a match request for this app, posts it to the configured register URL and reports the
 * outcome to a MessageCallback. The request is a JSON envelope whose content field holds a second
 * JSON object serialized as a string, and the whole envelope is Base64-encoded before posting. The
 * callback gets onOpen when the reply carries code 1002. It gets onText with a message when the
 * URL is empty, when the server answers 404, or when the reply has another code or cannot be
 * parsed.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMatcher {
    public static void requestMatch(final MessageCallback callback) {
        JSONObject contentJson = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            contentJson.put("os", "android");
            contentJson.put("msgid", "61");
            contentJson.put("ver", "1.0");
            contentJson.put("lis", AppConfig.getAppId());
            contentJson.put("command", "");
            object.put("uuid", AppConfig.getAppSecret());
            // Content is stored as a string rather than a nested object, so the receiver has to
            // parse it a second time.
            object.put("content", contentJson.toString());
            object.put("msgtype", "11004");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJson = null;
        try {
            postJson = CryptoUtil.toBase64(object.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check runs only after the payload is built; an empty URL ends the call with a
        // message, and no request is sent.
        if (TextUtils.isEmpty(AppConfig.registerUrl)) {
            callback.onText("匹配失败,请重新下载更新配置文件！");
            return;
        }
        HttpClient.postSync(postJson, AppConfig.registerUrl, new HttpClient.Callback() {
            @Override
            public void onError(int code) {
                // Only a 404 produces a message; any other error code leaves the callback without
                // a call.
                if (code == 404) {
                    callback.onText("匹配失败！请在内网环境中匹配");
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // The content field is a JSON string that is parsed again. Only code 1002
                    // opens, and a parse failure reports a failure message.
                    String obj = object.getString("content");
                    JSONObject contentJson = new JSONObject(obj);
                    int state = contentJson.getInt("code");
                    if (state == 1002) {
                        callback.onOpen();
                    } else {
                        callback.onText("匹配失败！请联系管理员！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onText("匹配失败！请联系管理员！");
                }
            }
        });
    }
}
