package unnamed;

import org.json.JSONObject;

/**
 * Reads the cloud server's replies {"content": "<JSON text>"} (see DefaultResponseParser).
 */
public interface ResponseParser2 {
    boolean isCode1002(String reply);

    boolean hasAppKeys(String reply);

    String getField(JSONObject reply, String key);

    boolean isNewVersion(JSONObject reply);

    boolean isModeMismatch(JSONObject reply);

    String getUrl(JSONObject reply);
}
