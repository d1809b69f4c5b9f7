/*
 * Static websocket client with a single shared socket. connect opens it from AppConfig's URL and
 * connectUrl from a given URL; each waits on the ready state and returns whether it opened. send
 * stores the caller's callback under the request's msgtype, then writes the JSON on a new thread,
 * encrypting the content when AppConfig.debugEnabled is set. Each incoming frame is decoded and,
 * if it has a uuid, decrypted, then passed in turn to dispatchMessage, processUpdate and the
 * callback chosen by replyTarget. The reconnect listener fires whenever a send or connect finds no
 * open socket.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.NotYetConnectedException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WscClient {
    /**
     * The one socket used by every method: each connect call replaces it and closeSocket sets it
     * to null.
     */
    public static WscSocket socket;
    public static String url = AppConfig.getWebsocketUrl();
    public static String logTag = "Wsc";
    /**
     * Counts sends that fail with WebsocketNotConnectedException; the third failure closes the
     * socket and resets the count.
     */
    public static int errorCount = 0;
    public static int attemptCount = 0;
    public static MessageClient messageFilter = new MessageClient();
    static int counter = 0;
    static ResponseParser messageCache = new ResponseParser();
    /**
     * The most recent callback, used by replyTarget when a reply's msgtype has no entry in
     * senders; it is volatile because the send threads and the receive thread both read or write
     * it.
     */
    public static volatile ResponseCallback callback;
    private static ReadyListener reconnectListener;
    private static MessageCallback2 messageHandler;
    // The sender of each request type: a reply (msgtype 2xxxx) goes to the sender of its request (1xxxx).
    private static final Map<String, ResponseCallback> senders = new ConcurrentHashMap<>();

    public static void send(final JSONObject json, ResponseCallback callback) {


        // The callback is registered before the socket is checked, so the mapping stays even when
        // the send fails; content without a readable msgtype is stored under the empty key.
        senders.put(msgtype(json.optString("content")), callback);
        if (socket != null) {

            Log.i("TAG", "Send:"+json.toString());
            // Only an OPEN socket gets the write; otherwise the caller's onError runs at once on
            // this thread and the reconnect listener is told.
            if (socket.getReadyState() == WebSocket.READYSTATE.OPEN) {
                // The write runs on a new thread, so send returns before the message leaves, and
                // encryption and socket I/O stay off the caller.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String msg = json.toString();

                        // With debugEnabled, the content field is DES-encrypted and
                        // Base64-encoded, then the whole JSON is Base64-encoded again. onMessage
                        // reverses this: it decodes Base64 first and decrypts content only when a
                        // uuid is present.
                        if (AppConfig.debugEnabled) {

                            try {
                                String c = json.getString("content");
                                String desKey = AppConfig.getAppId();
                                // The DES key material is the value of AppConfig.getAppId() padded
                                // with '0' characters to a multiple of 8; for example, a
                                // 10-character value becomes 16 characters.
                                while (desKey.length() % 8 != 0) {
                                    desKey += "0";
                                }
                                SecretKey key = CryptoUtil.toDesKey(desKey);
                                c = CryptoUtil.toBase64(CryptoUtil.encryptDes(key, c.getBytes()));
                                // json is changed in place, so the caller's object holds the
                                // encrypted content afterwards.
                                json.put("content",c);
                                msg = CryptoUtil.toBase64(json.toString().getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An encryption failure returns without sending and without
                                // calling the callback.
                                return;
                            }
                        }
                        try {
                            if (socket != null) {
                                socket.send(msg);
                                setCallback(callback);
                                Log.i("TAG", "send encrypt:"+msg);
                            }
                        } catch (NotYetConnectedException e) {
                            Log.i("TAG", "send exception:Not connected");
                            e.printStackTrace();
                        } catch (WebsocketNotConnectedException e) {
                            // The counter is updated under the class lock because several send
                            // threads can fail at the same time.
                            synchronized (WscClient.class) {
                                errorCount++;
                                if (errorCount == 3) {
                                    errorCount = 0;
                                    socket.close();
                                }
                            }
                        }
                    }
                }).start();
                setCallback(callback);
            } else {
                callback.onError(new RuntimeException("Wsc no Connect"));
                if (reconnectListener != null) {
                    reconnectListener.onReady();
                }
            }
        } else {
            callback.onError(new RuntimeException("Wsc no Connect"));
            if (reconnectListener != null) {
                reconnectListener.onReady();
            }
        }

    }

    public static void setCallback(ResponseCallback callback) {
        WscClient.callback = callback;
    }

    public static void closeSocket() {
        Log.i("TAG", "closesocket");
        // After this, sends take the no-socket branch and report an error until a connect call
        // succeeds.
        if (socket != null) {
            socket.close();
        }
        socket = null;

    }


    public static boolean connect() {

        try {
            // AppConfig's URL is re-read on every call, and any current socket is closed first, so
            // only one connection is live.
            url = AppConfig.getWebsocketUrl();
            Log.i("TAG", "Connect:"+url);
            if (socket != null) {
                socket.close();
                socket = null;
            }

            // Each socket instance overrides onMessage to decode incoming frames. connect and
            // connectUrl carry near-identical copies of this code, so a change to the decode path
            // must be made in both.
            socket = new WscSocket(new URI(url), new Draft_6455()) {

                @Override
                public void onError(Exception e) {
                    System.out.println("内网异常" + e);
                }

                @Override
                public void onMessage(String message) {
                    // Frames are processed only when debugEnabled is set; otherwise nothing beyond
                    // the override happens.
                    if (AppConfig.debugEnabled) {
                        try {
                            byte[] bs = CryptoUtil.fromBase64(message);
                            String m = new String(bs);
                            // A leading byte-order mark would make JSONObject parsing fail, so it
                            // is stripped.
                            if (m.startsWith("\uFEFF")) {
                                m = m.substring(1);
                            }
                            JSONObject jo = new JSONObject(m);
                            String id = jo.optString("uuid");
                            // Frames without a uuid are passed on as decoded. With a uuid, the
                            // frame is rebuilt from uuid and decrypted content only, and its other
                            // fields are dropped.
                            if (id == null || id.equals("")) {
                                // 无uuid
                            } else {
                                //解密
                                String desKey = AppConfig.getAppId();
                                while (desKey.length() % 8 != 0) {
                                    desKey += "0";
                                }
                                SecretKey key = CryptoUtil.toDesKey(desKey);
                                // Unlike the handler in connectUrl, this one skips decryption when
                                // content is missing instead of throwing.
                                if (jo.has("content")) {
                                    byte[] content = CryptoUtil.decryptDes(key, CryptoUtil.fromBase64(jo.getString("content")));
                                    // 解密后的消息归并入uuid的应答文字
                                    JSONObject response = new JSONObject();
                                    response.put("uuid", id);
                                    response.put("content", new String(content));
                                    m = response.toString();
                                }
                            }

                            Log.i("TAG", "receive msg:"+m);

                            // Order: alert dispatch, then the DeviceStore update, then the reply
                            // callback. An exception in any step is caught below and skips the
                            // steps after it.
                            dispatchMessage(m);
                            processUpdate(m);
                            replyTarget(m).onSuccess(m);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            };

            // The websocket library's connect returns at once and opens the connection on its own
            // thread, so the loop below polls the state.
            socket.connect();


            // Polls once per second up to five times, so a connection that never opens blocks the
            // caller for about five seconds before failing.
            for (int i = 0; i < 5; i++) {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                try {
                    if (socket != null && socket.getReadyState() == WebSocket.READYSTATE.OPEN) {
                        Log.e(logTag, "client的内网连接状态为:" + socket.getReadyState()+"连接次数："+i);
                        break;
                    }
                } catch (Exception e) {
                }



            }
        } catch (URISyntaxException e) {
            Log.e(logTag, "url异常");
        }

        if (socket!=null && socket.getReadyState() == WebSocket.READYSTATE.OPEN) {
            return true;
        }else {
            Log.e("clinet","client的内网连接状态为"+(socket != null ? socket.getReadyState() : null)+" 内网连接失败");
            // On failure the socket is closed and nulled and the reconnect listener runs, so
            // callers only need the boolean.
            closeSocket();
            if (reconnectListener != null) {
                reconnectListener.onReady();
            }
            return false;
        }
    }

    /**
     * Works like connect but for a given URL and with a single one-second wait; a slower handshake
     * counts as failure and is closed.
     */
    public static boolean connectUrl(String u) {

        try {
            // The old socket is closed before the new one is assigned; an invalid URI leaves
            // socket null, so connect is skipped.
            if (socket != null) socket.close();
            socket = new WscSocket(new URI(u), new Draft_6455()) {

                @Override
                public void onError(Exception e) {
                    System.out.println("ip异常" + e);
                }

                @Override
                public void onMessage(String message) {

                    if (AppConfig.debugEnabled) {
                        try {
                            byte[] bs = CryptoUtil.fromBase64(message);
                            String m = new String(bs);
                            if (m.startsWith("\uFEFF")) {
                                m = m.substring(1);
                            }

                            Log.i(logTag, "recive message:" + m);
                            JSONObject jo = new JSONObject(m);
                            String id = jo.optString("uuid");
                            if (id == null || id.equals("")) {
                                // 无uuid
                            } else {
                                //解密
                                String desKey = AppConfig.getAppId();
                                while (desKey.length() % 8 != 0) {
                                    desKey += "0";
                                }
                                SecretKey key = CryptoUtil.toDesKey(desKey);
                                // Here content is decrypted whenever a uuid is present; a frame
                                // without content throws and is dropped by the catch.
                                byte[] content = CryptoUtil.decryptDes(key, CryptoUtil.fromBase64(jo.getString("content")));
                                // 解密后的消息归并入uuid的应答文字
                                JSONObject response = new JSONObject();
                                response.put("uuid", id);
                                response.put("content", new String(content));
                                m = response.toString();
                            }


                            dispatchMessage(m);
                            processUpdate(m);
                            replyTarget(m).onSuccess(m);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }

            };
        } catch (URISyntaxException e) {
            Log.e(logTag, "url异常:" + e.toString());
            socket = null;
        }

        if (socket != null) socket.connect();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        if (socket != null && socket.getReadyState() == WebSocket.READYSTATE.OPEN) {
            return true;
        } else {
            closeSocket();
            if (reconnectListener != null) {
                reconnectListener.onReady();
            }
            return false;
        }
    }

    /**
     * Reads msgtype from a JSON string; a parse failure or a missing field gives the empty string.
     */
    private static String msgtype(String content) {
        try {
            return new JSONObject(content).getString("msgtype");
        } catch (JSONException e) {
            return "";
        }
    }

    private static ResponseCallback replyTarget(String m) throws JSONException {
        String type = msgtype(new JSONObject(m).optString("content"));
        // A reply's type maps to its request's type by swapping the leading 2 for 1: reply 20005
        // looks up sender 10005. Types that do not start with 2, or that have no stored sender,
        // fall back to the shared callback.
        ResponseCallback sender = type.startsWith("2") ? senders.get("1" + type.substring(1)) : null;
        return sender != null ? sender : callback;
    }

    static void dispatchMessage(String message) {

        // Returns early when AppController reports beta or when messageFilter.isLoginReply rejects
        // the frame.
        if (AppController.getInstance().isBeta()) return;
        if (!messageFilter.isLoginReply(message)) return;

        boolean hasDeviceId = false;

        // Devices are matched only while the app is in the foreground; in the background
        // hasDeviceId stays false and nothing is dispatched.
        if (!SettingsStore.getInstance().isAppInBackground()) {
            try {
                JSONObject json = new JSONObject(message);
                String cnt = json.getString("content");

                JSONObject content = new JSONObject(cnt);
                String con = content.getString("message");
                // content.message holds JSON array text; only its first entry's deviceid is
                // compared against the devices from ConfigParser.loadDevices(false).
                JSONArray arr = new JSONArray(con);
                JSONObject obj = arr.getJSONObject(0);
                for (int i = 0; i < ConfigParser.loadDevices(false).size(); i++) {
                    if (obj.get("deviceid").equals(ConfigParser.loadDevices(false).get(i).getId())) {
                        hasDeviceId=true;
                        break;
                    }
                }

            } catch (JSONException e) {
                Log.i("TAG", e.toString());
                e.printStackTrace();
            }
        }

        if (hasDeviceId) {
            String tempmessage = "";
            List<Map<String, Object>> alertData = messageFilter.parseAlerts(message, 102);
            try {
                String content = new JSONObject(message).getString("content");
                tempmessage = new JSONObject(content).getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // alertData must have at least one entry; an empty list throws
            // IndexOutOfBoundsException, which the onMessage catch absorbs.
            String msg = (String) alertData.get(0).get("detail");


            // The handler receives the raw message field, not the parsed alert, and messageHandler
            // must be set before matching frames arrive.
            messageHandler.handleMessage(tempmessage);

        }
    }

    /**
     * 消息回调
     *
     * @param handler handler
     */
    public static void setMessageHandler(MessageCallback2 handler) {
        messageHandler = handler;
    }


    //链接失败提示
    public static void setReconnectListener(ReadyListener callback) {
        reconnectListener = callback;
    }


    private static void processUpdate(String message) {
        // Status frames update DeviceStore and notify with the frame itself; every other frame,
        // plain replies included, notifies with the fixed string updatelist.
        if (messageCache.isStatusMessage(message)) {
            messageCache.getDeviceId(message);
            DeviceStore.getInstance().applyStatus(message);
            DeviceStore.getInstance().notifyChanged(message);
        } else {
            DeviceStore.getInstance().notifyChanged("updatelist");
        }

    }
}
