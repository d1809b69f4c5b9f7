package com.elvedex.api.protocolapi.net;

import android.text.TextUtils;

import com.elvedex.api.protocolapi.BAException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static String DIRECTION = "request";

    private String cmd;
    public String recvId;
    public String sendId;
    public String ipAddress;


    private JSONObject argJson;

    /**
     * 扩展某个 Json 参数.
     */
    public static Map<String, Object> argPut(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * 构造 Json.
     */
    private String consistJson(Map<String, Object> extendArg) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("cmd", cmd)
                .put("sendId", sendId)
                .put("recvId", recvId)
                .put("direction", DIRECTION);

        if (argJson == null) {
            argJson = new JSONObject();
        }

        if (extendArg != null) {
            for (Map.Entry<String, Object> entry : extendArg.entrySet()) {
                argJson.put(entry.getKey(), entry.getValue());
            }
        }
        root.put("arg", argJson);

        // 清 setArgJson(JSONObject json) 设置的参数.
        argJson = null;
        return root.toString();
    }


    /*
       构造者模式
       首先 创建 Request 对象, 然后传入 ip, recvId, sendId, 再调用 sendTCP 发 tcp 请求.
     */

    /**
     * 设置 ip.
     *
     * @param ipAddress 设置目标方 ip.
     * @return 本身, 用于继续流式 api.
     */
    public Request ipAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    /**
     * 设置请求接受方.
     *
     * @param recvId 请求接收方 uuid.
     * @return this.
     */
    public Request recvId(String recvId) {
        this.recvId = recvId;
        return this;
    }

    /**
     * 设置请求发送方.
     *
     * @param sendId 请求发送方.
     * @return this.
     */
    public Request sendId(String sendId) {
        this.sendId = sendId;
        return this;
    }

    /**
     * 发送 tcp 请求.
     *
     * @param cmd        请求 cmd.
     * @param extendArgs 请求扩展参数.
     * @return 请求返回.
     */
    public String sendTCP(String cmd, Map<String, Object> extendArgs) throws BAException, JSONException {
        this.cmd = cmd;
        if (TextUtils.isEmpty(ipAddress) || TextUtils.isEmpty(recvId)) {
            throw new BAException("ip或recvid为empty");
        }

        String msg = SocketService.sendTCP(ipAddress, consistJson(extendArgs), 5000);

        if (TextUtils.isEmpty(msg)) {
            throw new BAException("TCP返回empty");
        }

        return msg;
    }

    /**
     * 设置 arg 大 json.
     *
     * @param arg 要置大 json 设置.
     * @return this.
     */
    public Request setArgJson(JSONObject arg) {
        this.argJson = arg;
        return this;
    }

}
