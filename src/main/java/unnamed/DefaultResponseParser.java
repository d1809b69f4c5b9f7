package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The cloud server answers {"content": "<JSON text>"}. Inside: "code" ("1002" = accepted); for
 * configs the fields "9001" (configuration file URL) and "9002" (3D model zip URL); for version
 * "version" (the latest versionName), "mode" ("1" = the update must be installed at once) and
 * "url" (the APK).
 */
public class DefaultResponseParser implements ResponseParser2 {

    private static JSONObject content(JSONObject reply) {
        try {
            return new JSONObject(reply.getString("content"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject content(String reply) {
        try {
            return content(new JSONObject(reply));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public boolean isCode1002(String reply) {
        return "1002".equals(content(reply).optString("code"));
    }

    @Override
    public boolean hasAppKeys(String reply) {
        JSONObject content = content(reply);
        return content.has("9001") || content.has("9002");
    }

    @Override
    public String getField(JSONObject reply, String key) {
        return content(reply).optString(key);
    }

    @Override
    public boolean isNewVersion(JSONObject reply) {
        String version = content(reply).optString("version");
        return !TextUtils.isEmpty(version) && !version.equals(AppConfig.versionName);
    }

    @Override
    public boolean isModeMismatch(JSONObject reply) {
        return "1".equals(content(reply).optString("mode"));
    }

    @Override
    public String getUrl(JSONObject reply) {
        return content(reply).optString("url");
    }
}
