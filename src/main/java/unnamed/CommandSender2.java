/*
 * Builds JSON command requests and sends them over the shared WscClient connection, starting one
 * background thread per call. Each method fills the same content header: os, ver and lis come from
 * AppConfig, and msgid and command come from the caller. The methods differ only in the msgtype
 * code and in how the command text is built. The timed-task methods first pack their fields into a
 * separate JSON object and send its text as the command. Nothing is returned; results go to the
 * ResponseCallback handed to WscClient.send, and sendCommandWithCallback also replaces the static
 * WscClient.callback.
 */
package unnamed;

import java.nio.channels.NotYetConnectedException;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can be shared. Each request reads AppConfig on its worker
 * thread when it runs, so a change made to AppConfig between the call and the run is what gets
 * sent.
 */
public  class CommandSender2 implements ControlCallback {

    /**
     * 发送控制类型
     */
    @Override
    public void onControlResult(final String command, final String msgId, final ResponseCallback callback){
        // Runs on a fresh thread so the caller never waits on JSON building or the socket. Calls
        // made back to back each get their own thread, so the order in which their messages go out
        // is not fixed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject content = new JSONObject();
                JSONObject message = new JSONObject();
                try {
                    content.put("os", AppConfig.platform);
                    content.put("msgid", msgId);
                    content.put("ver", AppConfig.versionName);
                    content.put("lis", AppConfig.getAppId());
                    content.put("command", command);
                    // msgtype 12007 marks a control request. The other methods here send 12011,
                    // 12005, 12004 and 12006 but otherwise share this same header.
                    content.put("msgtype", "12007");

                    // content is stored as its JSON text, not as a nested object, so a sent
                    // message looks like {"uuid":"…","content":"{\"os\":…}"} and the receiver must
                    // parse content a second time.
                    message.put("uuid", AppConfig.getAppSecret());
                    message.put("content", content.toString());
                } catch (JSONException e) {
                    // A JSONException is only printed. Execution falls through, and the send below
                    // still runs with whatever keys were put before the failure.
                    e.printStackTrace();
                }
                try {
                    // Either caught exception means there is no open connection. Both are only
                    // printed and the thread ends; the caller is never told.
                    WscClient.send(message,callback);
                } catch (NotYetConnectedException e1) {
                    e1.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 设置全局回调并发送 12011 类型的命令
     */
    public void sendCommandWithCallback(final String command, final String msgId, final ResponseCallback callback) {
        // This is set on the calling thread before the worker starts, so the static
        // WscClient.callback already points at this callback when the message goes out. Each later
        // call overwrites it, and the last value written wins.
        WscClient.callback=callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject content= new JSONObject();
                JSONObject message=new JSONObject();
                try {
                    content.put("os", AppConfig.platform);
                    content.put("msgid", msgId);
                    content.put("ver", AppConfig.versionName);
                    content.put("lis", AppConfig.getAppId());
                    content.put("command", command);
                    // 12011 is the only type in this class whose sender also registers the global
                    // callback.
                    content.put("msgtype", "12011");

                    message.put("uuid", AppConfig.getAppSecret());
                    message.put("content", content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(message,callback);
                } catch (NotYetConnectedException e1) {
                    e1.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void updateTimedTask(final String id,final String msgId,final String name,final String type,final String cron,final String items,final ResponseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject content = new JSONObject();
                JSONObject message = new JSONObject();
                // def holds the task fields and travels as text inside command, which is itself
                // text inside content. The task JSON therefore ends up nested two string levels
                // deep.
                JSONObject def=new JSONObject();
                try {
                    // org.json removes a key whose value is put as null, so a null id, name, type,
                    // cron or items simply leaves that field out of the task.
                    def.put("id",id);
                    def.put("name", name);
                    def.put("type",type);
                    def.put("cron",cron);
                    // items is put as a string, so a list passed here arrives as quoted text such
                    // as "[1,2]" rather than as a JSON array.
                    def.put("items",items);

                    content.put("os", AppConfig.platform);
                    content.put("msgid", msgId);
                    content.put("ver", AppConfig.versionName);
                    content.put("lis", AppConfig.getAppId());
                    content.put("command", def.toString());
                    // Unlike addTimedTask, this puts an id into the task JSON and sends msgtype
                    // 12005.
                    content.put("msgtype", "12005");

                    message.put("uuid", AppConfig.getAppSecret());
                    message.put("content", content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(message,callback);
                } catch (NotYetConnectedException e1) {
                    e1.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void addTimedTask(final String name,final String msgId,final String type,final String cron,final String items, final ResponseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject content = new JSONObject();
                JSONObject message = new JSONObject();
                // Same packing as updateTimedTask, but with no id field, and sent under msgtype
                // 12004.
                JSONObject def=new JSONObject();
                try {
                    def.put("name", name);
                    def.put("type",type);
                    def.put("cron",cron);
                    def.put("items",items);

                    content.put("os", AppConfig.platform);
                    content.put("msgid", msgId);
                    content.put("ver", AppConfig.versionName);
                    content.put("lis", AppConfig.getAppId());
                    content.put("command", def.toString());
                    content.put("msgtype", "12004");

                    message.put("uuid", AppConfig.getAppSecret());
                    message.put("content", content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(message,callback);
                } catch (NotYetConnectedException e1) {
                    e1.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void disableTimedTask(final String command, final String msgId, final ResponseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject content = new JSONObject();
                JSONObject message = new JSONObject();
                try {
                    content.put("os", AppConfig.platform);
                    content.put("msgid", msgId);
                    content.put("ver", AppConfig.versionName);
                    content.put("lis", AppConfig.getAppId());
                    // The command is forwarded unchanged under msgtype 12006, so the caller must
                    // already have it in the form the receiver reads.
                    content.put("command", command);
                    content.put("msgtype", "12006");

                    message.put("uuid", AppConfig.getAppSecret());
                    message.put("content", content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(message,callback);
                } catch (NotYetConnectedException e1) {
                    e1.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
