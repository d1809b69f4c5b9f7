/* Stand-in for the push SDK's message manager (members its reply actions call only). The SDK hands these results to the app; no reply arrives here, so they are logged. */
package unnamed;

import android.util.Log;

public class MessageManager {
    private static MessageManager instance;

    public static synchronized MessageManager getInstance() {
        if (instance == null) instance = new MessageManager();
        return instance;
    }

    public void setTagResult(String sn, String code) {
        Log.i(SdkConfig.tag, "tag result " + sn + ": " + code);
    }

    public void sendMessageFeedback(String appId, String taskId, String actionId, String result, long timestamp) {
        Log.i(SdkConfig.tag, "message feedback " + appId + "/" + taskId + "/" + actionId + ": " + result + " at " + timestamp);
    }
}
