package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Keeps the configuration downloaded for each licence (app id) as a file under /SmartHome and
 * loads one into AppConfig's token, which ConfigParser reads; loading also applies its websocket
 * address and SIP master. Trial mode (app id "") loads the demo configuration that ships in the
 * app's assets.
 */
public class ConfigLoader {
    public static final String DEMO_CONFIG = "config.json";
    private static ConfigLoader instance;

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) instance = new ConfigLoader();
        return instance;
    }

    /**
     * The stored configuration of appId, or the demo configuration for "".
     */
    public void loadContactsExtended(String appId) {
        apply(TextUtils.isEmpty(appId) ? AssetReader.readAsset(DEMO_CONFIG) : read(configFile(appId)));
    }

    /**
     * The stored configuration of appId; update says it was just rewritten.
     */
    public void loadContacts(String appId, boolean update) {
        apply(read(configFile(appId)));
    }

    private static void apply(String json) {
        AppConfig.setToken(json);
        ConfigParser.initWebSocket();
        ConfigParser.syncSipInfo();
    }

    private static String read(File file) {
        try {
            return new String(HttpClient.readAll(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static File configFile(String appId) {
        return new File(StoragePaths.appDir, appId + ".json");
    }

    public static boolean configExists(String appId) {
        return configFile(appId).exists();
    }

    public static void deleteConfig(String appId) {
        configFile(appId).delete();
    }

    public static File createConfigFile(String appId) {
        File file = configFile(appId);
        file.getParentFile().mkdirs();
        return file;
    }

    public static void deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file.getPath());
            }
        }
        new File(path).delete();
    }
}
