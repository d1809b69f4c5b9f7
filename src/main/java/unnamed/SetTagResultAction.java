/*
 * Handles a JSON command whose action is "settag_result" by passing its sn and error_code strings
 * to MessageManager.setTagResult.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 设置标签结果业务处理
 */
public class SetTagResultAction extends BaseAction {

    private static final String TAG = SdkConfig.tag + "_SetTagResultAction";

    @Override
    public boolean handle(Object cmdObject, JSONObject actionChain) {
        com.igexin.a.a.c.a.b(TAG + "|set tag result resp data = " + actionChain);

        // A null object or a missing field forwards nothing; exceptions are caught, and handle
        // returns true in every case.
        try {
            if(actionChain != null && actionChain.has("action") && actionChain.getString("action").equals("settag_result")) {
                String sn = actionChain.getString("sn");
                String code = actionChain.getString("error_code");
                MessageManager.getInstance().setTagResult(sn, code);
            }

        } catch (Exception e) {
            com.igexin.a.a.c.a.b(TAG + "|" + e.toString());
        }
        return true;
    }

}
