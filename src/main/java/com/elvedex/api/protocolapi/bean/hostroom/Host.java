package com.elvedex.api.protocolapi.bean.hostroom;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐主机, 由 SearchHost 应答的 arg 与其来源 ip 得到.
 */
public class Host {
    public String deviceId;
    public String deviceName;
    public String deviceVersion;
    public String deviceType;
    public String ipAddress;

    public Host() {
    }

    /**
     * Short keys (devName, devVersion, devType) are preferred, the long ones read when the short
     * one is absent. Returns null when the arg is not a host reply (no deviceId).
     */
    public static Host parse(String argJson, String ip) {
        try {
            JSONObject arg = new JSONObject(argJson);
            Host host = new Host();
            host.deviceId = arg.getString("deviceId");
            host.deviceName = arg.optString("devName");
            if (TextUtils.isEmpty(host.deviceName)) host.deviceName = arg.optString("deviceName");
            host.deviceVersion = arg.optString("devVersion");
            if (TextUtils.isEmpty(host.deviceVersion)) host.deviceVersion = arg.optString("deviceVersion");
            host.deviceType = arg.optString("devType");
            if (TextUtils.isEmpty(host.deviceType)) host.deviceType = arg.optString("deviceType");
            host.ipAddress = ip;
            return host;
        } catch (JSONException e) {
            return null;
        }
    }
}
