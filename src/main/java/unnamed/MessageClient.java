/*
 * Builds messages for the WebSocket server and parses the JSON strings it returns. Each send
 * method fills a header object with platform, device type, version, app id, a command string and a
 * msgtype code. It stores the header's JSON text as content in an outer object, with the app
 * secret under uuid, and passes that to WscClient.send on a new thread, so the caller returns at
 * once and hears back only through the ResponseCallback. Most parsers mirror this shape: read the
 * outer content string, parse it again, then test msgtype or read message; JSON errors are printed
 * and mapped to false, null, zero or empty.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageClient {

    /**
     * 发送心跳
     *
     * @param callback 处理 Websocket 服务器端的消息
     */
    public void sendHeartbeat(final ResponseCallback callback) {
        // Each call starts its own thread, so calls made close together may reach WscClient.send
        // in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject requesthead = new JSONObject();
                JSONObject requestMsg = new JSONObject();
                try {
                    // Keys are the literal strings shown, such as "Constant.os", and the server
                    // receives exactly these names.
                    requesthead.put("Constant.os", AppConfig.platform);
                    requesthead.put("msgid", AppConfig.deviceType);
                    requesthead.put("Constant.ver", AppConfig.versionName);
                    requesthead.put("lis", AppConfig.getAppId());
                    requesthead.put("command", "");
                    // The heartbeat uses msgtype "12010" and leaves command empty.
                    requesthead.put("msgtype", "12010");
                    requestMsg.put("uuid", AppConfig.getAppSecret());
                    // content carries the header as a JSON string, not a nested object, so the
                    // receiver must parse it a second time; the reply parsers below undo the same
                    // double encoding.
                    requestMsg.put("content", requesthead.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(requestMsg, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }


    /**
     * 发送控制命令列表
     *
     * @param commands 命令数组
     */
    public void sendCommandList(final String[] commands, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject requesthead = new JSONObject();
                JSONObject requestMsg = new JSONObject();
                try {
                    String str = "";
                    // Joins the commands with commas: {"a","b"} becomes "a,b," and the substring
                    // below cuts at the last comma, giving "a,b".
                    for (int i = 0; i < commands.length; i++) {
                        str += commands[i];
                        str += ",";
                    }
                    // With an empty array str is "", lastIndexOf returns -1 and substring throws,
                    // so requestMsg is still empty when it is sent.
                    str = str.substring(0, str.lastIndexOf(","));
                    requesthead.put("Constant.os", AppConfig.platform);
                    requesthead.put("msgid", AppConfig.deviceType);
                    requesthead.put("Constant.ver", AppConfig.versionName);
                    requesthead.put("lis", AppConfig.getAppId());
                    requesthead.put("command", str);
                    requesthead.put("msgtype", "12002");
                    requestMsg.put("uuid", AppConfig.getAppSecret());
                    requestMsg.put("content", requesthead.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(requestMsg, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * 发送控制命令
     *
     * @param commands 命令字符串，以逗号隔开
     */
    public void sendCommand(final String commands, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject requesthead = new JSONObject();
                JSONObject requestMsg = new JSONObject();
                try {
                    requesthead.put("Constant.os", AppConfig.platform);
                    requesthead.put("msgid", AppConfig.deviceType);
                    requesthead.put("Constant.ver", AppConfig.versionName);
                    requesthead.put("lis", AppConfig.getAppId());
                    // commands is sent as given, so the caller supplies the comma-separated form
                    // that sendCommandList would build; both senders use msgtype "12002".
                    requesthead.put("command", commands);
                    requesthead.put("msgtype", "12002");
                    requestMsg.put("uuid", AppConfig.getAppSecret());
                    requestMsg.put("content", requesthead.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    WscClient.send(requestMsg, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * 是否数组形式的成功返回
     *
     * @param response 服务器返回消息
     * @return 是否成功
     */
    public boolean isArrayResponseSuccess(String response) {
        try {
            String resmessage = new JSONObject(response).getString("content");
            JSONObject object = new JSONObject(resmessage);
            // Substring test on the array's JSON text: ["ok","success"] serializes to text
            // containing "success", so it returns true.
            if (object.getJSONArray("message").toString().indexOf("success") != -1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 消息是否存在 “success”
     *
     * @param response 服务器返回消息
     * @return 是否成功
     */
    public boolean isMessageSuccess(String response) {
        try {
            String resmessage = new JSONObject(response).getString("content");
            JSONObject object = new JSONObject(resmessage);
            // Substring match on the message text, unlike isSuccessResult, which needs the whole
            // message to equal "success".
            if (object.getString("message").toString().indexOf("success") != -1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 消息是否为空
     *
     * @param response 服务器返回消息
     * @return 消息是否为空
     */
    public boolean isMessageEmpty(String response) {
        try {
            String resmessage = new JSONObject(response).getString("content");
            JSONObject object = new JSONObject(resmessage);
            // getJSONArray throws if message is missing or not an array, and that path ends in
            // false.
            JSONArray jsonArray = object.getJSONArray("message");
            // An empty array serializes as "[]", which is the case here that returns true.
            if (jsonArray.toString().equals("")
                    || jsonArray.toString().equals("[]")
                    || jsonArray.toString().equals(null)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 该消息类型是否为控制命令反馈
     *
     * @param response 服务器返回消息
     * @return 是否为控制命令
     */
    public boolean isCommandReply(String response) {
        try {
            String content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(content);
            String type = subObject.getString("msgtype");
            // Exact string match; the sibling checks compare against "22008", "22003", "34002" and
            // "22012" the same way.
            if (type.equals("22002")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 该消息类型是否为告警
     *
     * @param response 服务器返回消息
     * @return 是否为告警
     */
    public boolean isAlarmReply(String response) {
        try {
            String content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(content);
            String type = subObject.getString("msgtype");
            if (type.equals("22008")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 该消息类型是否为设备信息反馈
     *
     * @param response 服务器返回消息
     * @return 是否为设备信息反馈
     */
    public boolean isDeviceReply(String response) {
        try {
            String content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(content);
            String type = subObject.getString("msgtype");
            if (type.equals("22003")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isLoginReply(String response) {
        boolean isLoginReply = false;
        try {
            String content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(content);
            String type = subObject.getString("msgtype");
            // Same test as the others, written with a flag: "34002" gives true, while any other
            // type or a parse failure leaves false.
            isLoginReply = type.equals("34002");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isLoginReply;
    }

    /**
     * 该消息是否为“success” 成功的
     *
     * @param response 服务器返回消息
     * @return 是否 “success”
     */
    public boolean isSuccessResult(String response) {
        try {
            String resstr = new JSONObject(response).getString("content");
            JSONObject object = new JSONObject(resstr);
            // Whole-string equality: "success" returns true, and "success!" returns false.
            if (object.getString("message").equals("success")) {
                return true;
            } else return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析通知数量
     *
     * @param response 服务器返回消息
     * @return 通知数量
     */
    public int parseCount(String response) {
        int count = 0;
        try {
            String content = new JSONObject(response).getString("content");
            // Unlike the other content readers, this one decrypts content before parsing, and
            // message is itself a JSON string, so there are three nested parses.
            String jsonString = CryptoUtil.decryptMessage(content);
            JSONObject subObject = new JSONObject(jsonString);
            String msg = subObject.getString("message");
            JSONObject msgObject = new JSONObject(msg);
            String strcount = msgObject.getString("count");
            // getString throws when count is absent, so that case goes to the catch and yields 0;
            // {"count":"5"} yields 5. A non-numeric count makes parseInt throw
            // NumberFormatException, which this catch does not take, so it reaches the caller.
            if (strcount != null) {
                count = Integer.parseInt(strcount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 解析通知列表
     *
     * @param response 服务器返回消息
     * @return List of notifications
     */
    public List<Map<String, Object>> parseNotifications(String response) {
        List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
        try {

            String content = new JSONObject(response).getString("content");
            // The decrypted message must be a JSON array whose elements carry id, from, title,
            // content, url and time; one missing key abandons the whole list.
            String jsonString = CryptoUtil.decryptMessage(content);
            JSONObject subObject = new JSONObject(jsonString);
            String msg = subObject.getString("message");
            JSONArray msgArray = new JSONArray(msg);
            for (int i = 0; i < msgArray.length(); i++) {
                String msgGroup = msgArray.getString(i);
                JSONObject msgGroupObject = new JSONObject(msgGroup);
                String id = msgGroupObject.getString("id");
                String from = msgGroupObject.getString("from");
                String title = msgGroupObject.getString("title");
                String content1 = msgGroupObject.getString("content");
                String url = msgGroupObject.getString("url");
                String time = msgGroupObject.getString("time");
                Map<String, Object> nf = new HashMap<>();
                nf.put("id", id);
                nf.put("from", from);
                nf.put("title", title);
                //增加UTF-8编码
                byte[] contentByte = content1.getBytes();
                nf.put("content", new String(contentByte,"UTF-8"));
                nf.put("url", url);
                nf.put("time", time);
                notifications.add(nf);
            }
            return notifications;
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A JSON or encoding error returns null, never a partial list.
        return null;
    }

    /**
     * 解析消息组
     *
     * @param response 服务器返回消息
     * @return List of MsgGroup
     */
    public List<Map<String, Object>> parseMessages(String response) {
        List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
        try {
            // Reads the top-level msg field directly, with no content wrapper and no decryption,
            // and stores content without re-encoding it.
            String content = new JSONObject(response).getString("msg");
            JSONArray msgArray = new JSONArray(content);
            for (int i = 0; i < msgArray.length(); i++) {
                String msgGroup = msgArray.getString(i);
                JSONObject msgGroupObject = new JSONObject(msgGroup);

                String id = msgGroupObject.getString("id");
                String from = msgGroupObject.getString("from");
                String title = msgGroupObject.getString("title");
                String content1 = msgGroupObject.getString("content");
                String url = msgGroupObject.getString("url");
                String time = msgGroupObject.getString("time");
                Map<String, Object> msg = new HashMap<>();
                msg.put("id", id);
                msg.put("from", from);
                msg.put("title", title);
                msg.put("content", content1);
                msg.put("url", url);
                msg.put("time", time);
                messages.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure the entries parsed before the error are kept and returned, so the result is
        // never null.
        return messages;
    }

    public String parseType(String response) {
        // Stays "" when the response has no type field or is not valid JSON.
        String rstype = "";
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("type")) {
                rstype = obj.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rstype;

    }

    /**
     * 解析警报列表
     *
     * @param response 服务器返回消息
     * @return List of Alerts
     */
    public List<Map<String, Object>> parseAlerts(String response, int msgtype) {
        List<Map<String, Object>> alerts = null;
        try {
            JSONObject object = new JSONObject(response);
            String msg = "";
            // msgtype 101 means the alerts sit in the top-level msg field; any other value takes
            // them from message inside the nested content string.
            if (msgtype == 101) {
                msg = object.getString("msg");
            } else {
                String content = new JSONObject(response).getString("content");
                JSONObject subObject = new JSONObject(content);
                msg = subObject.getString("message");
            }
            JSONArray msgArray = new JSONArray(msg);
            // The list is created only after the array parses, and any error returns null, so
            // callers get either a complete list or null.
            alerts = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < msgArray.length(); i++) {
                String msgGroup = msgArray.getString(i);
                JSONObject msgGroupObject = new JSONObject(msgGroup);
                String id = msgGroupObject.getString("id");
                String deviceid = msgGroupObject.getString("deviceid");
                String name = msgGroupObject.getString("name");
                String code = msgGroupObject.getString("code");
                String level = msgGroupObject.getString("level");
                String detail = msgGroupObject.getString("detail");
                String raisetime = msgGroupObject.getString("raisetime");
                Map<String, Object> alert = new HashMap<>();
                alert.put("id", id);
                alert.put("deviceid", deviceid);
                alert.put("name", name);
                alert.put("code", code);
                alert.put("level", level);
                alert.put("detail", detail);
                alert.put("raisetime", raisetime);
                alerts.add(alert);
            }
            return alerts;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取最新的告警级别
     *
     * @param response 服务器返回消息
     * @return 最新的告警级别
     */
    public String parseLatestLevel(String response) {
        try {
            String content = new JSONObject(response).getString("msg");
            JSONArray msgArray = new JSONArray(content);
            // Keeps the level of the last element: [{"level":"1"},{"level":"3"}] gives "3". An
            // empty array gives null, while a parse error gives "0".
            String last = null;
            for (int i = 0; i < msgArray.length(); i++) {
                String msgGroup = msgArray.getString(i);
                JSONObject msgGroupObject = new JSONObject(msgGroup);
                last = msgGroupObject.getString("level");
            }
            return last;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 解析设备id列表
     *
     * @param response 服务器返回消息
     * @return 设备id列表
     */
    public List<String> parseDeviceIds(String response) {
        List<String> deviceids = new ArrayList<String>();
        try {
            String msg_content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(msg_content);
            String msg = subObject.getString("message");
            JSONArray msgArray = new JSONArray(msg);
            for (int i = 0; i < msgArray.length(); i++) {
                // Each element must be a JSON object with a deviceid field; if any element is not,
                // the method returns null.
                JSONObject msgGroupObject = msgArray.getJSONObject(i);
                String deviceid = msgGroupObject.getString("deviceid");
                deviceids.add(deviceid);
            }
            return deviceids;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备状态值
     *
     * @param response 服务器返回消息
     * @param deviceid 设备id
     * @param field    设备状态字段
     * @return 设备状态值
     */
    public String getDeviceStatusValue(String response, String deviceid, String field) {
        String strResult = null;
        try {
            String msg_content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(msg_content);
            String msg = subObject.getString("message");
            JSONArray msgArray = new JSONArray(msg);
            // A null field skips the search, and the result is null.
            if (field != null) {
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject msgGroupObject = msgArray.getJSONObject(i);
                    String msgDeviceid = msgGroupObject.getString("deviceid");
                    // Every matching entry overwrites strResult, so with duplicate deviceids the
                    // last one wins.
                    if (msgDeviceid.equals(deviceid)) {
                        String status = msgGroupObject.getString("status");
                        // An empty status, the text "null" or "{}" counts as no status and gives
                        // null.
                        if (status == null || status.equals("") || status.equals("null") || status.equals("{}")) {
                            strResult = null;
                        } else {
                            JSONObject statusObj = new JSONObject(status);
                            // The test searches the whole status JSON text: for field "on" and
                            // status {"mode":"on"} it passes, getString then throws, and the catch
                            // returns null.
                            if (statusObj.toString().indexOf(field) != -1)
                                strResult = statusObj.getString(field);
                            else strResult = null;
                        }

                    }
                }
            }
            return strResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 该消息类型是否为配置反馈
     *
     * @param response 服务器返回消息
     * @return 是否为配置反馈
     */
    public boolean isConfigReply(String response) {
        try {
            String content = new JSONObject(response).getString("content");
            JSONObject subObject = new JSONObject(content);
            String type = subObject.getString("msgtype");
            // Only the exact string "22012" gives true; any other type or a parse failure gives
            // false.
            if (type.equals("22012")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
