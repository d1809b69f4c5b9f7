/*
 * Parses one JSON message into five public strings, taking the direction from either "direction"
 * or "direct", and lets callers reject incomplete results.
 */
package com.garsavo.libmedia.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaProtocolBean {

    public String sendId;
    public String recvId;
    public String cmd;
    public String direction;
    public String arg;



    public BaProtocolBean(String data) {
        try {
                JSONObject object = new JSONObject(data);
                sendId = object.getString("sendId");
                recvId = object.getString("recvId");
                cmd = object.getString("cmd");
                // optString yields "" when the key is absent, which triggers the fallback to
                // "direct".
                direction = object.optString("direction");
                if (TextUtils.isEmpty(direction)) {
                    direction = object.getString("direct");
                }
                arg = object.getString("arg");
        } catch (JSONException e) {
            // Parsing stops at the first missing key: fields read before it keep their values and
            // later ones stay null, which isUnavailable detects for every field except arg.
            e.printStackTrace();
        }
    }


    /**
     * arg is not checked, so a message lacking arg still counts as available.
     */
    public boolean isUnavailable() {
        return TextUtils.isEmpty(sendId) || TextUtils.isEmpty(recvId) || TextUtils.isEmpty(cmd) || TextUtils.isEmpty(direction);
    }
}
