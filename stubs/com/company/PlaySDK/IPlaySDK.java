package com.company.PlaySDK;

import android.view.SurfaceView;

import unnamed.AudioCallbacks;

/**
 * Stand-in for the Dahua play SDK (native decoder/renderer, not on Maven Central): stream ports
 * open and take data, but nothing is decoded or drawn; a and b are its surface calls under short
 * names (start playing on a surface, and the surface was created).
 */
public class IPlaySDK {
    private static int nextPort = 1;

    public static synchronized int PLAYGetFreePort() {
        return nextPort++;
    }

    public static int PLAYOpenStream(int port, byte[] header, int headerSize, int bufferSize) {
        return 1;
    }

    public static int PLAYSetStreamOpenMode(int port, int mode) {
        return 1;
    }

    public static int a(int port, SurfaceView surface) {
        return 1;
    }

    public static int b(int port, SurfaceView surface) {
        return 1;
    }

    public static int PLAYPlaySoundShare(int port) {
        return 1;
    }

    public static int PLAYStopSoundShare(int port) {
        return 1;
    }

    public static int PLAYStop(int port) {
        return 1;
    }

    public static int PLAYCloseStream(int port) {
        return 1;
    }

    public static int PLAYGetVolume(int port) {
        return 0;
    }

    public static int PLAYSetVolume(int port, int volume) {
        return 1;
    }

    /** Nothing is decoded here, so there is no picture to capture. */
    public static int PLAYCatchPicEx(int port, String file, int type) {
        return 0;
    }

    public static int PLAYInputData(int port, byte[] data, int length) {
        return 1;
    }

    /** No microphone capture here. */
    public static int PLAYOpenAudioRecord(AudioCallbacks.RecordListener listener, int bits, int sampleRate, int length, long user) {
        return 0;
    }

    public static int PLAYCloseAudioRecord() {
        return 1;
    }

    public static int PLAYSetPlayedTimeEx(int port, int time) {
        return 1;
    }

    public static int PLAYResetBuffer(int port, int type) {
        return 1;
    }

    public static int PLAYPause(int port, short pause) {
        return 1;
    }
}
