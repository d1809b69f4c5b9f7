/* Stand-in for the linphone 3.x media library (org.linphone.mediastream), members the app calls only. */
package org.linphone.mediastream.video.capture.hwconf;

/** Device quirks; the stand-in knows of no device that needs software volume. */
public final class Hacks {
    public static boolean needSoftvolume() {
        return false;
    }
}
