/*
 * Parses a protocol reply JSON into its routing fields (sendId, recvId, cmd, direction), the raw
 * arg text, and a resultCode read from inside arg. isUnavailable reports whether any routing field
 * is empty. The bean field is not filled by parsing and is left to the caller.
 */
package com.elvedex.api.protocolapi.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Response<T> {
    // response 字段名称列表.
    public static final String ARG = "arg";
    public static final String CMD = "cmd";
    public static final String RECV_ID = "recvId";
    public static final String SEND_ID = "sendId";
    public static final String DIRECTION = "direction";
    public static final String DIRECT = "direct";
    public static final String RESULTCODE = "resultCode";

    public String sendId;
    public String recvId;
    public String cmd;
    public String direction;
    public String arg;
    public int resultCode = -1;
    public T bean;

    public Response() {

    }

    public Response(String responseJson) {
        try {
            JSONObject root = new JSONObject(responseJson);
            sendId = root.getString(SEND_ID);
            recvId = root.getString(RECV_ID);
            cmd = root.getString(CMD);
            direction = root.optString(DIRECTION);
            // Accepts either the direction key or the direct key; optString returns an empty
            // string when direction is absent, so the fallback key is read.
            if (TextUtils.isEmpty(direction)) direction = root.getString(DIRECT);
            arg = root.getString(ARG);
            if(!TextUtils.isEmpty(arg)) {
                // resultCode stays -1 when arg is empty and becomes -2 when arg is an object
                // without resultCode; getJSONObject throws if arg is not a JSON object.
                resultCode = root.getJSONObject(ARG).optInt(RESULTCODE,-2);
            }
        } catch (JSONException e) {
            // Bad JSON or a missing required key stops parsing here. Fields already read keep
            // their values and later ones stay null, so callers should check isUnavailable.
            e.printStackTrace();
        }

    }

    /**
     * 返回是否不可用.
     */
    public boolean isUnavailable() {
        // True if any routing field is null or empty. A missing arg or resultCode does not count.
        return TextUtils.isEmpty(sendId) || TextUtils.isEmpty(recvId) || TextUtils.isEmpty(cmd) || TextUtils.isEmpty(direction);
    }

}
