/*
 * Holds process-wide connection settings and session credentials in static fields. The static
 * initializer fills them once, when the class is first used, and static getters and setters then
 * read or replace them. The initializer reads the app's version through SettingsStore's context.
 * It then takes the server address and both ports from the "config" preferences, falling back to
 * built-in values. The websocket URL is built from the port at that moment, so a later change to
 * websocketPort does not reach it unless setWebsocketUrl is called.
 */
package unnamed;

import android.content.pm.PackageManager;

public class AppConfig {
    public static String registerUrl = "http://192.168.100.160:8881/smtserver/client/appService/register";
    public static String serverAddress = "server.smarthome.example:443";
    public static String platform = "android";
    public static String deviceType = "61";
    public static boolean debugEnabled = true;
    private static String appId = "YOUR_APP_ID";
    private static String appSecret = "YOUR_APP_SECRET";
    /**
     * accountName, accountToken, regionCode and deviceSerial get no value here or in the
     * initializer, so they read as null until their setters run.
     */
    private static String accountName;
    private static String accountToken;
    private static String regionCode;
    private static String deviceSerial;
    public static String versionName;
    /**
     * The initializer sets this to an empty string, so getToken returns "" rather than null until
     * setToken is called.
     */
    private static String token;
    public static String hostAddress;
    public static int timeoutSeconds;
    public static String websocketPort;
    public static String registerPort;
    private static String websocketUrl;
    private static String lastError;
    private static String lastMessage;


    static {
        try {
            // SettingsStore must already hold a context when AppConfig is first touched. If the
            // package lookup fails, versionName stays null and the rest of the initializer still
            // runs.
            versionName = SettingsStore.getInstance()
                    .getContext()
                    .getPackageManager()
                    .getPackageInfo(SettingsStore.getInstance().getContext().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        token = "";
        hostAddress = "192.168.99.200:8080";
        timeoutSeconds = 20;
        // The installer's settings (prefs "config") point the servers elsewhere, e.g. at 127.0.0.1.
        serverAddress = (String) SharedPrefs.getPreference("config", "serverAddress", serverAddress);
        // Each preference value is cast to String, so a key stored with another type would throw
        // here and abort class initialization.
        websocketPort = (String) SharedPrefs.getPreference("config", "websocketPort", "21856");
        registerPort = (String) SharedPrefs.getPreference("config", "registerPort", "8881");
        // This runs after websocketPort is read so that the URL carries the stored port; moving it
        // above that line would put "null" into the URL.
        websocketUrl = "ws://192.168.100.160:" + websocketPort;
        lastError = "";
        lastMessage = "";
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AppConfig.appId = appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        AppConfig.appSecret = appSecret;
    }

    public static String getWebsocketUrl() {
        return websocketUrl;
    }

    /**
     * This is the only way to change the URL after class init, and it does not touch
     * websocketPort.
     */
    public static void setWebsocketUrl(String websocketUrl) {
        AppConfig.websocketUrl = websocketUrl;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountName(String accountName) {
        AppConfig.accountName = accountName;
    }

    public static String getAccountToken() {
        return accountToken;
    }

    public static void setAccountToken(String accountToken) {
        AppConfig.accountToken = accountToken;
    }

    public static String getRegionCode() {
        return regionCode;
    }

    public static void setRegionCode(String regionCode) {
        AppConfig.regionCode = regionCode;
    }

    public static String getDeviceSerial() {
        return deviceSerial;
    }

    public static void setDeviceSerial(String deviceSerial) {
        AppConfig.deviceSerial = deviceSerial;
    }
}
