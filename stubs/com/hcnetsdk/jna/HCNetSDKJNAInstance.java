package com.hcnetsdk.jna;

/**
 * Stand-in for the JNA side of the Hikvision network SDK (native, not on Maven Central): sound
 * and snapshot calls on a live view, which fail here since no live view can be opened.
 */
public class HCNetSDKJNAInstance {
    private static HCNetSDKJNAInstance instance;

    public static synchronized HCNetSDKJNAInstance getInstance() {
        if (instance == null) instance = new HCNetSDKJNAInstance();
        return instance;
    }

    public boolean NET_DVR_OpenSound(int playId) {
        return playId >= 0;
    }

    public boolean NET_DVR_CloseSound() {
        return true;
    }

    public boolean NET_DVR_CapturePicture(int playId, String path) {
        return false;
    }
}
