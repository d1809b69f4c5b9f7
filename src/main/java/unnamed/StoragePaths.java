/*
 * Holds fixed storage locations, computed once on class load under an app folder at the root of
 * external storage, plus a check that a path exists.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static String appDir;

    public static String dahuaDir;

    public static String haikangDir;

    public static String sipDir;

    public static String threeDDir;

    public static String basePath;

    static {
        // Set in the static initializer, so the external storage path is read on first use of the
        // class and never refreshed; the subfolder paths end with a slash, appDir does not.
        appDir  = getExternalStoragePath() + "/SmartHome";
        dahuaDir = appDir + "/dahua/";
        haikangDir = appDir + "/haikang/";
        sipDir = appDir + "/sip/";
        threeDDir = appDir + "/3d/";
        basePath = "";
    }

    private static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() ;

    }

    public static boolean fileExists(String path) {
        try {
            // Returns true only when the File exists; any exception while checking, such as a null
            // path, yields false.
            File f = new File(path);
            if (!f.exists())
            {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
