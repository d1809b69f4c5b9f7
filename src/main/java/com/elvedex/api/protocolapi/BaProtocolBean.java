/*
 * Parses one JSON protocol message into public string fields, and isUnavailable then reports
 * whether the routing fields were filled.
 */
package com.elvedex.api.protocolapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析json里的CMD命令
 * BA正式协议
 */

public class BaProtocolBean {
    public String sendId;
    public String arg;
    public String recvId;
    public String cmd;
    public String direction;

    public BaProtocolBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            sendId = jsonObject.getString("sendId");
            recvId = jsonObject.getString("recvId");
            cmd = jsonObject.getString("cmd");
            //注意：接收到的Json中，有的用direct标识方向，有的用direction标识，这里所有都兼容
            direction = jsonObject.optString("direction");
            if (TextUtils.isEmpty(direction)) {
                direction = jsonObject.getString("direct");
            }
            arg = jsonObject.getString("arg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * arg is not checked, so a bean with null arg can still report available.
     */
    public boolean isUnavailable() {
        return TextUtils.isEmpty(sendId) ||
                TextUtils.isEmpty(recvId) ||
                TextUtils.isEmpty(cmd) ||
                TextUtils.isEmpty(direction);
    }
}
