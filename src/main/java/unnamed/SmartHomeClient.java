/*
 * Client singleton that posts JSON requests to a remote service for a heartbeat, version checks,
 * config downloads, device registration and address lookups, and stores the results in
 * SettingsStore, AppConfig and files under the external storage directory. The usual flow is
 * checkWebService, then fetchConfigs, then ConfigWriteTask, which writes and loads the config,
 * starts NetworkMonitor and registers this client as a listener. Network changes then reach
 * onNetworkChanged, which calls requestIpInfo and handleIpInfo; these update the stored addresses
 * and notify NetCenter. The shared fields statusView, configListener, updateListener, downloadUrl
 * and ipRequestPending carry state between calls, so setConfigListener must run before a config
 * write finishes, and checkVersion must run before downloadUpdate.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetListener so that NetworkMonitor can deliver connectivity changes to
 * onNetworkChanged once a config load has registered the singleton.
 */
public class SmartHomeClient implements NetListener {
    private static SmartHomeClient instance;
    /**
     * Set when an address request thread starts and cleared after handleIpInfo finishes or the
     * request fails, so at most one lookup is in flight; it is volatile because the network
     * callback thread also reads and writes it.
     */
    private volatile boolean ipRequestPending;

    private SmartHomeClient() {
    }

    /**
     * Lazily builds the single instance under the class lock; the handler and tasks reach back to
     * it through this method when they register it with NetworkMonitor.
     */
    public static synchronized SmartHomeClient getInstance() {
        if (instance == null) {
            instance = new SmartHomeClient();
        }
        return instance;
    }

    /**
     * Shared response parser used by the heartbeat, version, config and write-task paths;
     * loadModelConfigs builds its own DefaultResponseParser instead.
     */
    private static ResponseParser2 jsonValidator = new DefaultResponseParser();

    /**
     * Passes the config response to a ConfigWriteTask so that the download and file write run in
     * AsyncTask's background step; the empty String array only fills the execute parameters.
     */
    private void saveConfig(JSONObject obj) {
        new ConfigWriteTask(obj).execute(new String[0]);
    }

    /**
     * Decrypts the response's "content" field, parses the result, then parses its "message" string
     * as a second JSON object holding ip, rip, rport, fip, fport, cip and cport. Each key is read
     * on its own, so a missing key leaves "" without stopping the others. A JSONException from the
     * outer parsing steps logs the error and clears the pending flag, but listeners are not
     * notified.
     */
    private void handleIpInfo(JSONObject json, int netType) {
        try {
            String content = json.getString("content");
            String json2 = CryptoUtil.decryptMessage(content);
            JSONObject json2obj = new JSONObject(json2);
            String ipStr = json2obj.getString("message");
            JSONObject ipJson = new JSONObject(ipStr);
            String ip = "";

            // Each optional key has its own try block, so an absent key keeps the empty default
            // while later keys are still read.
            try {
                ip = ipJson.getString("ip");
            } catch (Exception e) {

            }
            System.out.println("IP接受内容:" + json2);

            String rip = "";
            String rport = "";
            String fip = "";
            String fport = "";
            String cip = "";
            String cport = "";

            try {
                rip = ipJson.getString("rip");
            } catch (Exception e) {

            }

            try {
                rport = ipJson.getString("rport");
            } catch (Exception e) {

            }


            try {
                fip = ipJson.getString("fip");
            } catch (Exception e) {

            }

            try {
                fport = ipJson.getString("fport");
            } catch (Exception e) {

            }

            try {
                cip = ipJson.getString("cip");
            } catch (Exception e) {

            }

            try {
                cport = ipJson.getString("cport");
            } catch (Exception e) {

            }

            try {

                if (!rip.equals("") && rip.subSequence(0, 1).equals(" ")) {
                    rip = rip.substring(1, rip.length());
                }
                if (!rip.equals("") && rip.substring(rip.length() - 1, rip.length()).equals(" ")) {
                    rip = rip.substring(0, rip.length() - 1);
                }

                if (!rport.equals("") && rport.subSequence(0, 1).equals(" ")) {
                    rport = rport.substring(1, rport.length());
                }
                if (!rport.equals("") && rport.substring(rport.length() - 1, rport.length()).equals(" ")) {
                    rport = rport.substring(0, rport.length() - 1);
                }

                if (!fip.equals("") && fip.subSequence(0, 1).equals(" ")) {
                    fip = fip.substring(1, fip.length());
                }
                if (!fip.equals("") && fip.substring(fip.length() - 1, fip.length()).equals(" ")) {
                    fip = fip.substring(0, fip.length() - 1);
                }

                if (!fport.equals("") && fport.subSequence(0, 1).equals(" ")) {
                    fport = fport.substring(1, fport.length());
                }
                if (!fport.equals("") && fport.substring(fport.length() - 1, fport.length()).equals(" ")) {
                    fport = fport.substring(0, fport.length() - 1);
                }


                if (!cip.equals("") && cip.subSequence(0, 1).equals(" ")) {
                    cip = cip.substring(1, cip.length());
                }
                if (!cip.equals("") && cip.substring(cip.length() - 1, cip.length()).equals(" ")) {
                    cip = cip.substring(0, cip.length() - 1);
                }

                if (!cport.equals("") && cport.subSequence(0, 1).equals(" ")) {
                    cport = cport.substring(1, cport.length());
                }
                if (!cport.equals("") && cport.substring(cport.length() - 1, cport.length()).equals(" ")) {
                    cport = cport.substring(0, cport.length() - 1);
                }

            } catch (Exception e) {

            }

            if (rip != null && !rip.equals("") && rip.startsWith("https")) {

                if (rport != null && !rport.equals("")) {
                    SettingsStore.getInstance().setPort(rport);
                } else {
                    SettingsStore.getInstance().setPort("21856");
                }

                SettingsStore.getInstance().setIp(rip);
                SettingsStore.getInstance().setHttps(true);
            } else {

                // In this branch HTTPS is always switched off at the end. An "http" prefix and a
                // value that has no "http" at all store rip in the same way, and the two tests
                // cannot both match.
                if (rip != null && !rip.equals("") && rip.startsWith("http")) {

                    if (rport != null && !rport.equals("")) {
                        SettingsStore.getInstance().setPort(rport);
                    } else {
                        SettingsStore.getInstance().setPort("21856");
                    }

                    SettingsStore.getInstance().setIp(rip);
                }

                if (rip != null && !rip.equals("") && !rip.contains("http")) {
                    if (!rport.equals("")) {
                        SettingsStore.getInstance().setPort(rport);
                    } else {
                        SettingsStore.getInstance().setPort("21856");
                    }
                    SettingsStore.getInstance().setIp(rip);
                }

                // With no rip, the plain ip value is used as the main address when it is present.
                if (rip.equals("") && !ip.equals("")) {
                    SettingsStore.getInstance().setIp(ip);
                }

                SettingsStore.getInstance().setHttps(false);
            }

            // When fip is empty, a non-empty ip is stored as the main address again, and it
            // replaces any rip stored above.
            if (fip != null && !fip.equals("")) {
                SettingsStore.getInstance().setFallbackIp(fip);
            } else {
                if (!ip.equals("")) {
                    Log.i("HTTP", "获取的ip是" + ip);
                    SettingsStore.getInstance().setIp(ip);
                }
            }
            // The fallback port is stored on its own, even when fip was empty.
            if (!fport.equals("")) {
                System.out.println("save fport:" + fport);
                SettingsStore.getInstance().setFallbackPort(fport);
            }

            // The camera port is saved only together with a non-empty camera address.
            if (!cip.equals("")) {
                SettingsStore.getInstance().setCameraIp(cip);

                if (!cport.equals("")) {
                    try {
                        SettingsStore.getInstance().setCameraPort(cport);
                    } catch (Exception e) {

                    }
                }
            }

            System.out.println("end of ip:" + rip);
            // Listeners are notified before the pending flag is cleared, so any requestIpInfo call
            // made during notification returns early.
            NetCenter.getInstance().notifyListeners(netType);
            ipRequestPending = false;
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println(e.toString());
            ipRequestPending = false;
        }
    }


    /**
     * Type 1 is forwarded straight to NetCenter. All other types go through requestIpInfo, which
     * only fetches for types 2 and 5, so other types produce no notification.
     */
    @Override
    public void onNetworkChanged(int type) {

        if (type == 1) {
            NetCenter.getInstance().notifyListeners(type);
        } else {
            requestIpInfo(type);
        }
        System.out.println("onNetChange:" + type);
    }

    /**
     * Callback that fires from ConfigWriteTask after a config write attempt, once the network
     * monitor has been started.
     */
    public interface ConfigListener {
        void onConfigReady();
    }

    /**
     * Listener stored by fetchConfigs; the handler and ConfigWriteTask use it to report status
     * text and the connecting state.
     */
    private StateListener statusView;

    /**
     * Sends a heartbeat with msgtype 11001. A 1002 code from the parser continues to fetchConfigs.
     * Any other reply deletes the SmartHome directory on external storage and calls onReady. A
     * network error still calls fetchConfigs, which has its own fallback to the local config.
     */
    public void checkWebService(StateListener listener) {
        Log.i("TAG", "CheckWebService.............");
        String serv = "http://" + AppConfig.serverAddress + "/smtserver/client/appService/heart/";
        String updatedInfo;
        JSONObject contentJson = new JSONObject();
        JSONObject jsonTemp = new JSONObject();
        try {
            contentJson.put("os", AppConfig.platform);
            contentJson.put("msgid", AppConfig.deviceType);
            contentJson.put("ver", AppConfig.versionName);
            contentJson.put("lis", AppConfig.getAppId());
            contentJson.put("command", "");
            contentJson.put("msgtype", "11001");
            // The encoded result from DesCodec.encodeRequest becomes the POST body; if building
            // the JSON fails, the body is an empty string and the request is still sent.
            updatedInfo = DesCodec.encodeRequest(jsonTemp, contentJson);
        } catch (JSONException e) {
            e.printStackTrace();
            updatedInfo = "";
        }

        HttpClient.postHttps(updatedInfo, serv, new HttpClient.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (jsonValidator.isCode1002(result.toString())) {
                    Log.i("TAG", "check web onsuccess");
                    fetchConfigs(listener);
                } else {
                    ConfigLoader.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/SmartHome");
                    listener.onReady();
                }
            }

            @Override
            public void onError(int serverCode) {
                Log.i("TAG", "鉴权error:------------" + serverCode);
                fetchConfigs(listener);

            }
        });
    }


    /**
     * Asks for version info with msgtype 11003, using the lis value from SettingsStore. When a
     * newer version exists and the mode matches, it stores the URL and listener for a later
     * downloadUpdate and calls onConnected. When the mode differs, it starts the APK download at
     * once. When there is no new version it calls onDisconnected, and a request error calls
     * onStop.
     */
    public void checkVersion(final ConnectionListener listener) {
        String baseUrl = "http://" + AppConfig.serverAddress;
        String servicePath = "/smtserver/client/appService/version";
        String targetUrl = baseUrl + servicePath;
        String postLocation;
        JSONObject data = new JSONObject();
        JSONObject envelope = new JSONObject();
        try {
            data.put("os", "android");
            data.put("msgid", "61");
            data.put("ver", "1.0");
            data.put("lis", SettingsStore.getInstance().getStoredLis());
            data.put("command", "");
            data.put("msgtype", "11003");
            postLocation = DesCodec.encodeRequest(envelope, data);
        } catch (JSONException e) {
            e.printStackTrace();
            postLocation = "";
        }
        HttpClient.postHttps(postLocation, targetUrl, new HttpClient.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (jsonValidator.isNewVersion(result)) {
                    if (!jsonValidator.isModeMismatch(result)) {
                        downloadUrl = jsonValidator.getUrl(result);
                        updateListener = listener;
                        listener.onConnected();
                    } else {
                        downloadUrl = jsonValidator.getUrl(result);
                        new ApkDownloadTask(listener).execute(new String[]{downloadUrl});

                    }
                } else {
                    listener.onDisconnected();
                }

            }

            @Override
            public void onError(int serverCode) {
                listener.onStop();
            }
        });
    }

    /**
     * Requests configs with msgtype 11002 and reads the field "9002" as a file path for
     * FileDownloadTask, passing the stored register URL. An empty path reports a message. A
     * response without app keys calls no listener method. If building the JSON fails, the body
     * here is null rather than "".
     */
    public void loadModelConfigs(DeviceListener listener) {
        String baseUrl = "http://" + AppConfig.serverAddress;
        String servicePath = "/smtserver/client/appService/configs";
        String targetUrl = baseUrl + servicePath;

        String postLocation;
        JSONObject contentJson = new JSONObject();
        JSONObject jsonTemp = new JSONObject();
        try {
            contentJson.put("os", "android");
            contentJson.put("msgid", "61");
            contentJson.put("ver", "1.0");
            contentJson.put("lis", AppConfig.getAppId());
            contentJson.put("command", "");
            contentJson.put("msgtype", "11002");
            postLocation = DesCodec.encodeRequest(jsonTemp, contentJson);
        } catch (JSONException e) {
            e.printStackTrace();
            postLocation = null;
        }
        HttpClient.postHttps(postLocation, targetUrl, new HttpClient.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                DefaultResponseParser jsonValidator = new DefaultResponseParser();
                if (jsonValidator.hasAppKeys(result.toString())) {
                    String path = jsonValidator.getField(result, "9002");
                    if ((path != null) && !path.equals(""))
                        new FileDownloadTask(path, SettingsStore.getInstance().getRegisterUrl(), listener).execute(new Void[0]);
                    else {
                        listener.onMessage("未配置3D文件");
                    }
                }
            }

            @Override
            public void onError(int serverCode) {
                try {
                    listener.onMessage("网络链接失败");
                } catch (Exception e) {
                    listener.onMessage(e.toString());
                }
            }
        });

    }

    private ConfigListener configListener;

    public void setConfigListener(ConfigListener listener) {
        this.configListener = listener;
    }


    /**
     * Removes spaces and turns lowercase ASCII letters to uppercase by subtracting 32, so "ab c"
     * becomes "ABC" ('a' is 97 and 'A' is 65). Only a 22-character result is sent; anything else
     * fails at once with a licence error.
     */
    public void registerDevice(String appId, final ConnectCallback callback, final StateListener listener) {
        appId = appId.replaceAll(" ", "");
        String id = "";
        //大小写转换
        for (int i = 0; i < appId.length(); i++) {
            char m = appId.charAt(i);
            if ((m >= 'a') && (m <= 'z'))
                m -= 32;
            id += m;
        }

        if ((id.length() == 22) && !id.contains(" ")) {
            String baseUrl = "https://" + AppConfig.serverAddress;
            String servicePath = "/smtserver/client/appService/register";
            String targetUrl = baseUrl + servicePath;
            JSONObject contentJson = new JSONObject();
            JSONObject requestJson = new JSONObject();
            // A new uuid is made for each attempt; on success it is saved as both the licence uuid
            // and the app secret.
            final String uuid = AppUtils.generateUuid();
            try {
                contentJson.put("os", "android");
                contentJson.put("msgid", "61");
                contentJson.put("ver", "1.0");
                contentJson.put("lis", id);
                contentJson.put("command", "");

                requestJson.put("uuid", uuid);
                requestJson.put("content", contentJson.toString());
                requestJson.put("msgtype", "11004");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String postData = null;
            try {

                // This request is sent as Base64 of the plain JSON bytes in the platform default
                // charset, not through DesCodec.encodeRequest like the other requests, and it goes
                // over https.
                postData = CryptoUtil.toBase64(requestJson.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Final copy of the normalised id, so the anonymous callback can store it.
            final String mlis = id;
            HttpClient.postHttps(postData, targetUrl, new HttpClient.Callback() {
                @Override
                public void onSuccess(JSONObject result) {
                    String code = null;
                    String username = null;
                    try {
                        String content = result.getString("content");
                        JSONObject json = new JSONObject(content);
                        code = json.getString("code");
                        username = json.getString("username");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a content code of "1002" counts as success. It saves the licence, the
                    // AppConfig id and secret, the username and the uuid, clears beta mode, and
                    // then loads configs when external storage is mounted.
                    if (code.equals("1002")) {
                        Licence licence = new Licence();
                        licence.setLicence(mlis);
                        licence.setUuid(uuid);
                        SettingsStore.getInstance().setCurrentLicence(licence);
                        SettingsStore.getInstance().addLicence(licence);
                        SettingsStore.getInstance().saveLicences();

                        AppConfig.setAppId(mlis);
                        AppConfig.setAppSecret(uuid);
                        SettingsStore.getInstance().saveLis(mlis);

                        SettingsStore.getInstance().saveUsername(username);
                        SettingsStore.getInstance().saveUuid(uuid);
                        SettingsStore.getInstance().setBeta(false);
                        callback.onOpen(username);
                        if (AppUtils.isExternalStorageMounted()) {
                            fetchConfigs(listener);
                        } else {
                            callback.onMessage("SD卡不存在，请检查SD卡是否存在,请手动点击配置文件！");
                        }
                    } else {
                        callback.onFailure("注册失败，请检查账号输入是否有误！");
                    }

                }

                @Override
                public void onError(int serverCode) {
                    callback.onFailure("注册失败，请检查网络设置!");
                }
            });
        } else {
            callback.onFailure("lisence error");
        }

    }

    /**
     * Both fields are filled by checkVersion when a compatible newer version is found;
     * downloadUpdate reads them, so it needs that step to have run first.
     */
    private ConnectionListener updateListener;
    private String downloadUrl;

    public void downloadUpdate() {
        new ApkDownloadTask(updateListener).execute(new String[]{downloadUrl});
    }


    /**
     * Synchronized so that the pending check and the flag set happen together. Only types 2 and 5
     * start a background thread posting msgtype 15001. Success goes to handleIpInfo on the
     * callback's thread. An error schedules a retry after 30000 ms, and the retries repeat for as
     * long as errors continue.
     */
    public synchronized void requestIpInfo(final int netType) {
        if (ipRequestPending) return;
        if (netType == 2 || netType == 5) {
            ipRequestPending = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String baseUrl = "http://" + AppConfig.serverAddress;
                    String servicePath = "/smtserver/client/appService/ipinfo/v1";
                    String targetUrl = baseUrl + servicePath;
                    String postLocation;
                    JSONObject contentJson = new JSONObject();
                    JSONObject jsonTemp = new JSONObject();
                    try {
                        contentJson.put("os", "android");
                        contentJson.put("msgid", "61");
                        contentJson.put("ver", "1.0");
                        contentJson.put("lis", AppConfig.getAppId());
                        contentJson.put("command", "");
                        contentJson.put("msgtype", "15001");
                        postLocation = DesCodec.encodeRequest(jsonTemp, contentJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        postLocation = null;
                    }
                    HttpClient.postHttps(postLocation, targetUrl, new HttpClient.Callback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            System.out.println("IP接受内容:" + json);
                            handleIpInfo(json, netType);
                        }

                        @Override
                        public void onError(int serverCode) {
                            // The flag is cleared before the delayed retry, so that requestIpInfo
                            // does not return early when it runs.
                            ipRequestPending = false;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestIpInfo(netType);
                                }
                            }, 30000);
                        }
                    });

                }
            }).start();
        }

    }

    /**
     * fetches configs from the web server
     */
    public void fetchConfigs(StateListener listener) {
        // Stores the listener for the handler and the write task before the request. A successful
        // response with app keys is handed to saveConfig, and one without keys ends there. On
        // error it loads the locally stored config on the single-thread pool and then sends
        // message 404 to the handler.
        this.statusView = listener;
        String serv = "http://" + AppConfig.serverAddress + "/smtserver/client/appService/configs/";
        String postLocation;
        JSONObject contentJson = new JSONObject();
        JSONObject jsonTemp = new JSONObject();
        try {
            contentJson.put("os", AppConfig.platform);
            contentJson.put("msgid", AppConfig.deviceType);
            contentJson.put("ver", AppConfig.versionName);
            contentJson.put("lis", AppConfig.getAppId());
            contentJson.put("command", "");
            contentJson.put("msgtype", "11002");
            postLocation = DesCodec.encodeRequest(jsonTemp, contentJson);
        } catch (JSONException e) {
            e.printStackTrace();
            postLocation = "";
        }
        HttpClient.postHttps(postLocation, serv, new HttpClient.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (jsonValidator.hasAppKeys(result.toString())) {
                    Log.i("TAG", "有配置文件更新");
                    saveConfig(result);
                }
            }

            @Override
            public void onError(int serverCode) {
                Log.i("TAG", "Config on error:" + serverCode);
                ThreadPools.getSinglePool().execute(new Runnable() {

                    @Override
                    public void run() {
                        ConfigLoader.getInstance().loadContactsExtended(
                                AppConfig.getAppId());
                        // Message 404 makes the handler report the failure and start network
                        // monitoring, using the config loaded just above.
                        handler.sendEmptyMessage(404);
                    }
                });
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton.
     * Message 404 reports the network failure and registers this client with a started
     * NetworkMonitor. Message 405 shows the "error" string that ConfigWriteTask puts in the
     * bundle.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                statusView.onData("网络请求失败..尝试使用旧配置链接");
                NetworkMonitor.getInstance().start();
                NetworkMonitor.getInstance().addListener(SmartHomeClient.getInstance());
            }
            if (msg.what == 405) {
                statusView.onData(msg.getData().getString("error"));
            }
        }
    };

    /**
     * Raw AsyncTask that downloads the update APK. The Object-typed overrides forward to typed
     * helpers: onStart before the download, onStateChanged with a percentage during it, and
     * onMessage with the file path or onStop when it ends.
     */
    class ApkDownloadTask extends AsyncTask {

        /**
         * Fixed file name under the SmartHome directory, so each download writes over the same
         * file.
         */
        final String apkFileName = "android_client_pad.apk";
        private ConnectionListener updateListener;

        public ApkDownloadTask(ConnectionListener updateListener) {
            this.updateListener = updateListener;
        }

        /**
         * Makes the SmartHome directory if needed, then copies the response into the file in
         * 256-byte reads and publishes the percentage after each one. With total 1000 and 256
         * bytes read, it reports 25. An unknown length (-1) reports 0. A status of 400 or above,
         * an IO error or a malformed URL returns null.
         */
        protected File downloadFile(String... strings) {
            File smartHomeDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SmartHome");
            if (!smartHomeDir.exists()) {
                smartHomeDir.mkdir();
            }
            String address = strings[0];
            File apkFile = new File(Environment.getExternalStorageDirectory().getPath() + "/SmartHome/" + apkFileName);
            try {
                URL url = new URL(address);
                HttpURLConnection httpUrlConnection = null;
                InputStream input = null;
                FileOutputStream fos = null;
                try {
                    httpUrlConnection = (HttpURLConnection) url.openConnection();
                    httpUrlConnection.connect();
                    input = httpUrlConnection.getInputStream();
                    fos = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[256];
                    int nbytes = 0;
                    if (httpUrlConnection.getResponseCode() < 400) {
                        int total = httpUrlConnection.getContentLength();
                        long downloaded = 0;
                        while ((input != null)) {
                            nbytes = input.read(buffer);
                            if (nbytes <= 0) break;
                            fos.write(buffer, 0, nbytes);
                            downloaded += nbytes;
                            // downloaded is a long, so downloaded * 100 does not overflow for
                            // large files before the division.
                            publishProgress(new Integer[]{total > 0 ? (int) (downloaded * 100 / total) : 0});
                        }
                    } else {
                        System.out.println("连接超时**************");
                        apkFile = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    apkFile = null;
                } finally {
                    closeQuietly(fos);
                    closeQuietly(input);
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                apkFile = null;
            }
            return apkFile;
        }

        /**
         * Ignores null and logs close failures, so one failing close in the finally block does not
         * skip the streams and connection that follow.
         */
        private void closeQuietly(Closeable c) {
            if (c == null) return;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * A null result calls onStop; otherwise onMessage gets the fixed APK path, which is the
         * same file that downloadFile wrote.
         */
        protected void onDownloadFinished(File result) {
            super.onPostExecute(result);
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/" + apkFileName;
            if (updateListener != null) {
                if (result == null)
                    updateListener.onStop();
                else
                    updateListener.onMessage(filePath);
            }
        }

        /**
         * Forwards only the first progress value, which is the one percentage that downloadFile
         * publishes.
         */
        protected void onDownloadProgress(Integer... values) {
            super.onProgressUpdate(values);
            if (updateListener != null)
                updateListener.onStateChanged(values[0]);
        }


        /**
         * The cast works because every caller passes a one-element String array to execute.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDownloadFinished((File) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (updateListener != null)
                updateListener.onStart();
        }

        /**
         * The cast works because downloadFile always publishes an Integer array.
         */
        @Override
        protected void onProgressUpdate(Object[] values) {
            onDownloadProgress((Integer[]) values);
        }

    }

    //下载并写入配置文件
    class ConfigWriteTask extends AsyncTask {
        /**
         * Server config response; its field "9001" holds the URL of the config file.
         */
        private JSONObject configJson;

        public ConfigWriteTask(JSONObject configJson) {
            this.configJson = configJson;
        }

        /**
         * With a "9001" URL, it downloads the bytes, decodes them in the default charset, writes
         * them to a new config file for the current app id and reloads contacts. With no URL, it
         * only reloads contacts from the existing file. Any exception sends message 405 with the
         * error text. It returns null on every path.
         */
        protected File writeConfigFile(String... strings) {

            String url = null;
            try {
                url = jsonValidator.getField(configJson, "9001");
                Log.i("TAG", "配置文件地址：" + url);
                if ((url != null) && !url.equals("")) {
                    byte[] bytes = UrlDownloader.download(url);

                    String configString = new String(bytes);
                    // Both branches write the same content; when a config already exists it is
                    // deleted before a new file is created.
                    if (ConfigLoader.configExists(AppConfig.getAppId())) {
                        ConfigLoader.deleteConfig(AppConfig.getAppId());
                        FileWriter fileWriter = new FileWriter(ConfigLoader.createConfigFile(AppConfig.getAppId()));
                        fileWriter.write(configString);
                        fileWriter.flush();
                        fileWriter.close();
                        ConfigLoader.getInstance().loadContacts(AppConfig.getAppId(), true);
                        System.out.println("write config");
                    } else {
                        System.out.println("write config");
                        FileWriter fileWriter = new FileWriter(ConfigLoader.createConfigFile(AppConfig.getAppId()));
                        fileWriter.write(configString);
                        fileWriter.flush();
                        fileWriter.close();
                        ConfigLoader.getInstance().loadContacts(AppConfig.getAppId(), true);
                    }
                } else {
                    ConfigLoader.getInstance().loadContacts(AppConfig.getAppId(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 405;

                Bundle bundle = new Bundle();
                bundle.putString("error", e.toString());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            return null;
        }

        /**
         * Runs even after a failed write, because the 405 message is sent separately. When
         * statusView is set, it starts NetworkMonitor, registers the singleton, fires
         * configListener and then reports that it is connecting, so setConfigListener must have
         * been called before this point.
         */
        protected void onWriteFinished(File result) {
            super.onPostExecute(result);
            Log.i("TAG", "鉴权检测配置文件完毕。。开始连接");
            if (statusView != null) {
                NetworkMonitor.getInstance().start();
                NetworkMonitor.getInstance().addListener(SmartHomeClient.getInstance());
                configListener.onConfigReady();
                statusView.onConnecting();
            }
        }

        /**
         * This task never publishes progress, so this only passes the values to the base class.
         */
        protected void onWriteProgress(Integer... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            // saveConfig executes this task with an empty String array, so the cast works.
            return writeConfigFile((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onWriteFinished((File) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onWriteProgress((Integer[]) values);
        }
    }

}
