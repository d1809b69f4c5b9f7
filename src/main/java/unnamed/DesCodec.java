package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

/**
 * Wraps a request for the cloud server the way WscClient wraps one for the gateway: the content
 * JSON is DES-encrypted with the app id as key and base64-encoded, put into the envelope beside
 * the app secret ("uuid"), and the envelope is base64-encoded.
 */
public class DesCodec {
    public static String encodeRequest(JSONObject envelope, JSONObject content) throws JSONException {
        try {
            byte[] secret = CryptoUtil.encryptDes(CryptoUtil.toDesKey(CryptoUtil.padKey(AppConfig.getAppId())),
                    content.toString().getBytes());
            envelope.put("uuid", AppConfig.getAppSecret());
            envelope.put("content", CryptoUtil.toBase64(secret));
            return CryptoUtil.toBase64(envelope.toString().getBytes());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
