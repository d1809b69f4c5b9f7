package com.hcnetsdk.jna;

import standin.CameraDevices;

/**
 * Stand-in for the JNA side of the Hikvision network SDK (native, not on Maven Central): the sound
 * of one live view at a time, and a snapshot of a live view written as the recorder's picture of
 * its channel (standin.CameraDevices).
 */
public class HCNetSDKJNAInstance {
    private static HCNetSDKJNAInstance instance;
    private CameraDevices.Stream sound;

    public static synchronized HCNetSDKJNAInstance getInstance() {
        if (instance == null) instance = new HCNetSDKJNAInstance();
        return instance;
    }

    public synchronized boolean NET_DVR_OpenSound(int playId) {
        CameraDevices.Stream s = CameraDevices.stream(playId);
        if (s == null) return false;
        NET_DVR_CloseSound();
        sound = s;
        s.sound = true;
        return true;
    }

    public synchronized boolean NET_DVR_CloseSound() {
        if (sound != null) sound.sound = false;
        sound = null;
        return true;
    }

    public boolean NET_DVR_CapturePicture(int playId, String path) {
        CameraDevices.Stream s = CameraDevices.stream(playId);
        return s != null && CameraDevices.write(CameraDevices.picture(s.channel), path);
    }
}
