/* Stand-in for the linphone 3.x media library (org.linphone.mediastream), members the app calls only. */
package org.linphone.mediastream;

public final class Version {
    public static boolean sdkAboveOrEqual(int level) {
        return android.os.Build.VERSION.SDK_INT >= level;
    }
}
