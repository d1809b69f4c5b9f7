/* Stand-in for the linphone 3.x media library (org.linphone.mediastream), members the app calls only. */
package org.linphone.mediastream;

public final class Log {
    public static void i(Object... parts) {
        StringBuilder b = new StringBuilder();
        for (Object p : parts) b.append(p);
        android.util.Log.i("Linphone", b.toString());
    }
}
