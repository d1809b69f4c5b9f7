/*
 * Singleton facade that forwards connection, device and licence requests to SmartHomeClient,
 * SettingsStore and DeviceMatcher, keeping no listeners itself. getInstance creates the instance
 * once and registers it as SmartHomeClient's config listener, and onConfigReady then sets the
 * trialMode flag. startSession chooses between two paths. An empty stored licence marks the
 * install as beta and reports onDisconnected on the main thread after a background contact load. A
 * stored licence is installed into AppConfig before SmartHomeClient.checkWebService runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppController implements SmartHomeClient.ConfigListener {
    private static AppController instance;
    private Handler handler;
    private boolean trialMode = false;
    /**
     * Only the first call registers the listener, and an instance made with the public constructor
     * is never registered.
     */
    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
            SmartHomeClient.getInstance().setConfigListener(instance);
        }
        return instance;
    }

    public AppController() {
    }

    public void Update() {
        SmartHomeClient.getInstance().downloadUpdate();
    }

    public void setLevel(int level) {
        SmartHomeClient.getInstance().requestIpInfo(level);
    }

    public void checkLicence(LicenceCallback callback) {
        if (!SettingsStore.getInstance().isBeta())
            callback.onBetaLicenced(SettingsStore.getInstance().getUsername());
        else
            callback.onLicenced();
    }

    public void addConnectionListener(ConnectionListener connectionListener) {
        SmartHomeClient.getInstance().checkVersion(connectionListener);
    }

    public void addMessageCallback(final MessageCallback messageCallback) {
        DeviceMatcher.requestMatch(messageCallback);
    }

    public void addDeviceListener(DeviceListener deviceListener) {
        SmartHomeClient.getInstance().loadModelConfigs(deviceListener);
    }

    public void connect(String deviceId, ConnectCallback callback, StateListener listener) {
        SmartHomeClient.getInstance().registerDevice(deviceId, callback, listener);
    }

    /**
     * trialMode is set on both paths. With nothing saved, loadCurrentLicence falls back to the lis
     * preference, which defaults to an empty string, so the method returns false.
     */
    public boolean startSession(final StateListener listener) {
        trialMode = true;
        Licence licence = SettingsStore.getInstance().loadCurrentLicence();
        String lis = licence.getLicence();
        if (lis.trim() == null || lis.equals("")) {
            SettingsStore.getInstance().setBeta(true);
            Log.i("TAG", "试用版！");
            // The handler runs on the main looper: a retry starts the session from a pool thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 404 is the message code posted by the background task below once
                    // loadContactsExtended returns.
                    if (msg.what == 404) {
                        listener.onDisconnected();
                    }
                }
            };
            // The task reads the handler field when it runs, so a later empty-licence call
            // redirects its message to the newer handler; the method returns before the task
            // finishes.
            ThreadPools.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    ConfigLoader.getInstance().loadContactsExtended("");
                    handler.sendEmptyMessage(404);
                }
            });
            return false;
        } else {
            AppConfig.setAppId(lis);
            AppConfig.setAppSecret(licence.getUuid());
            SettingsStore.getInstance().setBeta(false);
            SmartHomeClient.getInstance().checkWebService(listener);
            return true;
        }
    }

    /**
     * Unwraps nested layers: content holds JSON text whose message holds a JSON array, and the
     * first element's status holds an object keyed "1", "2" and so on up to its size. For status
     * {"1":"on","2":"off"} the result is ["on","off"]. Keys must run from "1" without gaps,
     * because keys "1" and "3" make getString("2") throw. Any parse error, missing key or empty
     * array returns null.
     */
    public String[] parseStatus(String status){
        try {
            JSONObject jsonObject = new JSONObject(status);
            String content = jsonObject.getString("content");
            JSONObject jsonObject1 = new JSONObject(content);
            String message = jsonObject1.getString("message");
            JSONArray jsonArray = new JSONArray(message);
            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
            String deviceId = jsonObject2.getString("deviceid");
            String json = jsonObject2.getString("status");
            JSONObject commandJson = new JSONObject(json);
            String[] commandList = new String[commandJson.length()];
            for (int i=0;i<commandJson.length();i++){
                commandList[i] = commandJson.getString(String.valueOf(i+1));
            }
            return commandList;
        }catch (Exception e){
            return null;
        }
    }

    public void removeStateListener(StateListener listener) {
        SmartHomeClient.getInstance().fetchConfigs(listener);
    }

    public boolean isTrialMode() {
        return trialMode;
    }

    public boolean isBeta() {
        return SettingsStore.getInstance().isBeta();
    }

    @Override
    public void onConfigReady() {
        trialMode = true;
    }
}
