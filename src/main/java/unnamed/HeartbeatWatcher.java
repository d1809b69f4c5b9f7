/*
 * Reacts to network-change events by opening the shared WscClient websocket and recording the
 * resulting mode in SettingsStore's current index. The URL is either AppConfig's default, through
 * WscClient.connect, or a ws/wss URL built from SettingsStore's host and port. Each connect result
 * goes through a Handler to a one-shot static HeartbeatCallback. After a successful connect, a
 * background thread sends a heartbeat request every 30 seconds and closes the socket once too many
 * go unanswered. The static running flag is shared between the connect logic and that loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class HeartbeatWatcher implements NetListener2 {
    private static HeartbeatWatcher instance;
    /**
     * Set true after a successful connect, and false on a failed connect or after too many missed
     * heartbeats; the heartbeat loop checks it once per 30-second cycle and exits when it is
     * false.
     */
    private static boolean running = false;
    /**
     * Static and cleared after one delivery, so each setCallback call receives at most one success
     * or failure notice.
     */
    private static HeartbeatCallback callback;
    /**
     * Heartbeats sent since the last reply: incremented before each send, and reset to zero by a
     * successful reply or by startHeartbeat.
     */
    private static int missedCount = 0;
    private Thread heartbeatThread;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * callbacks run there rather than on the ThreadPools worker that posts 1200 (connected) or
     * 1201 (failed).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1200 && callback != null) {
                callback.onSuccess();
                // Clearing the callback after the call makes it one-shot; a later connect result
                // is dropped until setCallback is called again.
                callback = null;
            }
            if (msg.what == 1201 && callback != null) {
                callback.onFailure();
                callback = null;

            }
        }
    };

    private HeartbeatWatcher() {
    }

    public static void setCallback(HeartbeatCallback cb) {
        callback = cb;
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized HeartbeatWatcher getInstance() {
        if (instance == null) {
            instance = new HeartbeatWatcher();

        }
        return instance;
    }

    private void startHeartbeat() {
        missedCount = 0;
        // Interrupting the previous heartbeat thread makes its sleep throw, so it returns instead
        // of running alongside the new loop.
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
        }

        heartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sends first and then sleeps, so the first heartbeat goes out right
                // after the connect.
                while (running) {
                    sendHeartbeat();
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        heartbeatThread.start();

    }

    private void sendHeartbeat() {
        // Each reply resets the count, so exceeding 2 means three heartbeats in a row got no
        // reply. On the fourth cycle missedCount is 3: the socket is closed and running is
        // cleared, and the loop ends after this pass.
        if (missedCount > 2) {
            WscClient.closeSocket();
            Log.e("HeartWatcher", "未接收到心跳次数： " + missedCount + " 中断链接");
            running = false;
        }
        missedCount++;

        // The request sent under id 61 is the heartbeat; only the success path resets the counter,
        // so errors count as misses.
        MsgIdSender.sendRequestById("61", new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                missedCount = 0;
            }

            @Override
            public void onError(Exception e) {
                System.out.println("内网接受消息失败" + e.getMessage());
            }
        });
    }

    @Override
    public void onNotify(final int event) {

        // The WscClient connect calls block, connectUrl for one second and connect for up to five,
        // so they run on a ThreadPools worker instead of the notifying thread.
        ThreadPools.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                Log.i("Libintelligent", "Libintelligent on Net Change:" + event);
                // Events 2 (mobile data, from NetworkMonitor) and 5 go straight to the configured
                // host and port. On success the stored index mirrors the event, 2 or 5, and a
                // failure stores 3. Other events, such as 3 for no network, do nothing here.
                if (event == 5 || event == 2) {
                    String host = SettingsStore.getInstance().getIp();
                    String port = SettingsStore.getInstance().getPort();
                    String url = "";
                    if (SettingsStore.getInstance().isHttps()) {
                        url = "wss://" + host + ":" + port;
                    } else {
                        url = "ws://" + host + ":" + port;
                    }
                    System.out.println(url);

                    if (WscClient.connectUrl(url)) {
                        running = true;
                        handler.sendEmptyMessage(1200);
                        Log.i("Libintelligent", "Libintelligent | State:OUT NET | Connect ip success");
                        if (event == 2) {
                            SettingsStore.getInstance().setCurrentIndex(2);
                        } else {
                            SettingsStore.getInstance().setCurrentIndex(5);
                        }

                        startHeartbeat();
                    } else {
                        running = false;
                        handler.sendEmptyMessage(1201);
                        Log.i("Libintelligent", "Libintelligent | State:OUT NET | Connect ip fail");
                        SettingsStore.getInstance().setCurrentIndex(3);
                    }

                } else if (event == 1) {
                    //Inner net
                    if (WscClient.connect()) {
                        // Event 1 first tries WscClient.connect with AppConfig's websocket URL;
                        // success stores index 1.
                        SettingsStore.getInstance().setCurrentIndex(1);
                        handler.sendEmptyMessage(1200);
                        Log.i("Libintelligent", "Libintelligent | State:INNER NET | Connect inner success");
                        running = true;
                        startHeartbeat();
                    } else {
                        // If the default URL fails, the configured host and port are tried next,
                        // and success stores index 5 as the direct-IP path does.
                        String host = SettingsStore.getInstance().getIp();
                        String port = SettingsStore.getInstance().getPort();
                        boolean https = SettingsStore.getInstance().isHttps();
                        System.out.println(port);

                        String url = "";
                        if (https) {
                            url = "wss://" + host + ":" + port;
                        } else {
                            url = "ws://" + host + ":" + port;
                        }

                        if (WscClient.connectUrl(url)) {
                            running = true;
                            handler.sendEmptyMessage(1200);
                            Log.i("Libintelligent", "Libintelligent | State:INNER NET | Connect local ip success");
                            SettingsStore.getInstance().setCurrentIndex(5);
                            startHeartbeat();
                        } else {
                            Log.i("Libintelligent", "Libintelligent | State:INNER NET | Connect local ip fail,get internet ip...");
                            // When both attempts fail, running is cleared so any heartbeat loop
                            // stops, and AppController level 5 is set. This branch posts no 1201
                            // message, so the callback is not notified.
                            running = false;
                            AppController.getInstance().setLevel(5);
                        }
                    }
                }

            }
        });

    }
}
