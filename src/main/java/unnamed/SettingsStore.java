/*
 * Singleton over two SharedPrefs files. "config" holds the licence data, the user name and the
 * beta and language flags, while "IP" holds the primary, fallback and camera addresses and ports
 * plus the HTTPS flag. Licences live in memory as a list plus a current licence and are saved
 * together as one JSON string under LiscenceInfo, from which the list is loaded when the instance
 * is created. The URL getters return StoragePaths fields, not preference values. isBeta defaults
 * to true until setBeta runs, and AppController.startSession calls setBeta on both of its paths.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.garsavo.libenvironment.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    private static SettingsStore instance;

    public synchronized static SettingsStore getInstance() {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    public String getBaseUrl() {
        return StoragePaths.appDir;
    }

    /**
     * Kept only in memory, so it starts at 0 and is lost when the process ends.
     */
    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public String getApiUrl() {
        return StoragePaths.sipDir;
    }

    public String getRegisterUrl() {
        return StoragePaths.threeDDir;
    }

    public String getServerUrl() {
        return StoragePaths.basePath;
    }

    public void setServerUrl(String url) {
        StoragePaths.basePath = url;
    }

    public String getClientUrl() {
        return StoragePaths.haikangDir;
    }

    public String getLoginUrl() {
        return StoragePaths.dahuaDir;
    }

    /**
     * Field initializers run in declaration order before the constructor body, so by the time the
     * constructor checks them, licences is loaded from preferences and currentLicence holds an
     * empty Licence.
     */
    private List<Licence> licences = loadLicences();

    private Licence currentLicence = new Licence();

    private SettingsStore() {
        // The saved current licence is read only when at least one licence is stored; otherwise
        // currentLicence stays empty.
        if (licences.size() > 0)
            currentLicence = loadCurrentLicence();
        if (licences == null) licences = new ArrayList<>();
    }

    public void setCurrentLicence(Licence licence) {
        currentLicence = licence;
    }

    /**
     * Every addition rewrites the whole LiscenceInfo entry, including the current licence.
     */
    public void addLicence(Licence licence) {
        licences.add(licence);
        saveLicences();
    }

    /**
     * Stores {"LiscenceArray": array as text, "nowLicence": {"Lis", "uuid"}}. The array is put as
     * a string rather than a JSONArray, which is why loadLicences parses it a second time.
     */
    public void saveLicences() {
        JSONArray licenArray = new JSONArray();
        for (int i = 0; i < licences.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("Lis", licences.get(i).getLicence());
                object.put("uuid", licences.get(i).getUuid());
                licenArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject licenceObject = new JSONObject();
        try {
            licenceObject.put("LiscenceArray", licenArray.toString());
            JSONObject object = new JSONObject();
            object.put("Lis", currentLicence.getLicence());
            object.put("uuid", currentLicence.getUuid());
            licenceObject.put("nowLicence", object);
        }catch (Exception e){

        }

        SharedPrefs.putPreference("config", "LiscenceInfo", licenceObject.toString());
    }

    /**
     * Any failure, including a missing or empty LiscenceInfo, returns the licences parsed so far,
     * which is usually an empty list, and the method never returns null.
     */
    public List<Licence> loadLicences() {
        List<Licence> licences = new ArrayList<>();
        String licenceInfo = (String) SharedPrefs.getPreference("config", "LiscenceInfo", "");
        JSONObject object;
        try {
            object = new JSONObject(licenceInfo);
            JSONArray array = new JSONArray(object.getString("LiscenceArray"));
            for (int i = 0; i < array.length(); i++) {
                Licence licence = new Licence();
                licence.setLicence(array.getJSONObject(i).getString("Lis"));
                licence.setUuid(array.getJSONObject(i).getString("uuid"));
                licences.add(licence);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return licences;
    }

    /**
     * Reads nowLicence from LiscenceInfo. If that fails, the licence is built from the separately
     * saved lis and uuid keys, each defaulting to an empty string, and only a successful read
     * replaces the in-memory currentLicence.
     */
    public Licence loadCurrentLicence() {
        JSONObject object;
        Licence licence;
        try {
            String licenceInfo = (String) SharedPrefs.getPreference("config", "LiscenceInfo", "");
            object = new JSONObject(licenceInfo);
            licence = new Licence();
            licence.setUuid(object.getJSONObject("nowLicence").getString("uuid"));
            licence.setLicence(object.getJSONObject("nowLicence").getString("Lis"));
            currentLicence = licence;
        } catch (Exception e) {
            licence = new Licence();
            licence.setUuid(getStoredUuid());
            licence.setLicence(getStoredLis());
        }
        return licence;
    }

    public String getStoredUuid() {
        String uuid = (String) SharedPrefs.getPreference("config", "uuid", "");
        return uuid;
    }

    public String getStoredLis() {
        String lis = (String) SharedPrefs.getPreference("config", "lis", "");
        return lis;
    }

    public void saveLis(String str) {
        SharedPrefs.putPreference("config", "lis", str);
    }

    public void saveUuid(String str) {
        SharedPrefs.putPreference("config", "uuid", str);
    }

    public void saveUsername(String str) {
        SharedPrefs.putPreference("config", "username", str);
    }

    public String getUsername() {
        // Returns the default "102" when no name has been saved.
        return (String) SharedPrefs.getPreference("config", "username", "102");
    }

    public void setBeta(boolean isBeta) {
        SharedPrefs.putPreference("config", "isbeta", isBeta);
    }

    public boolean isBeta() {
        return (boolean) SharedPrefs.getPreference("config", "isbeta", true);
    }

    public void setIp(String ip) {
        SharedPrefs.putPreference("IP", "ip", ip);
    }

    public void setFallbackIp(String ip) {
        SharedPrefs.putPreference("IP", "fip", ip);
    }

    public String getFallbackIp() {
        return (String) SharedPrefs.getPreference("IP", "fip", "");
    }

    public void setCameraIp(String ip) {
        SharedPrefs.putPreference("IP", "cip", ip);
    }

    public String getCameraIp() {
        return (String) SharedPrefs.getPreference("IP", "cip", "");
    }

    public void setPort(String port) {
        SharedPrefs.putPreference("IP", "port", port);
    }

    public void setFallbackPort(String port) {
        SharedPrefs.putPreference("IP", "fport", port);
    }

    public String getFallbackPort() {
        return (String) SharedPrefs.getPreference("IP", "fport", "");
    }

    public void setCameraPort(String port) {
        SharedPrefs.putPreference("IP", "cport", port);
    }

    public String getCameraPort() {
        return (String) SharedPrefs.getPreference("IP", "cport", "");
    }

    public void setHttps(boolean isHttps) {
        SharedPrefs.putPreference("IP", "isHttps", isHttps);
    }

    public boolean isHttps() {
        return (boolean) SharedPrefs.getPreference("IP", "isHttps", false);
    }

    public boolean isEnglish(Context context) {
        return (boolean) SharedPrefs.getPreference("config", "isenglish", false);
    }

    public Context getContext() {
        return MyApplication.getAppContext();
    }

    public String readAsset(String fileName) {
        return AssetReader.readAsset(fileName);
    }

    public String getIp() {
        return (String) SharedPrefs.getPreference("IP", "ip", "");
    }

    public String getPort() {
        // Defaults to "21856" when no port was saved, while the fallback and camera ports default
        // to an empty string.
        return (String) SharedPrefs.getPreference("IP", "port", "21856");
    }

    public boolean checkUrl(String url) {
        return StoragePaths.fileExists(url);
    }

    /**
     * Compares the package of the top task's top activity with this app's package. If
     * getRunningTasks returns nothing, the app is reported as in the foreground.
     */
    public boolean isAppInBackground() {
        boolean isInBackground = false;
        ActivityManager activityManager = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        if (!runningTaskInfo.isEmpty()) {
            ComponentName topActivity = runningTaskInfo.get(0).topActivity;
            if (topActivity.getPackageName().equals(MyApplication.getAppContext().getPackageName())) {
                isInBackground = false;
            } else {
                isInBackground = true;
            }
        }
        return isInBackground;
    }
}
