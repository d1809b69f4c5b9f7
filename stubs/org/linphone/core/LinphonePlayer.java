/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** Plays a file into a call: open fails (-1) on a missing file, start fails (-1) when nothing is open. */
public class LinphonePlayer {
    private String file;
    private boolean playing;

    public int open(String filename) {
        if (!new java.io.File(filename).isFile()) return -1;
        file = filename;
        return 0;
    }

    public int start() {
        if (file == null) return -1;
        playing = true;
        return 0;
    }

    public void close() {
        file = null;
        playing = false;
    }
}
