package com.company.PlaySDK;

import android.view.SurfaceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.CameraDevices;
import unnamed.AudioCallbacks;

/**
 * Stand-in for the Dahua play SDK (native decoder/renderer, not on Maven Central): stream ports
 * open and take data, and keep the last picture they were given (the device stand-in sends
 * pictures as bitmaps, so that is what a snapshot saves); nothing is drawn. a and b are its
 * surface calls under short names (start playing on a surface, and the surface was created).
 */
public class IPlaySDK {
    private static final Set<Integer> ports = new HashSet<>();
    private static final Map<Integer, byte[]> pictures = new HashMap<>();
    /** The ports whose sound plays, and those paused. */
    public static final Set<Integer> sound = new HashSet<>(), paused = new HashSet<>();
    private static boolean recording;

    public static synchronized int PLAYGetFreePort() {
        int port = 1;
        while (!ports.add(port)) port++;
        return port;
    }

    public static synchronized int PLAYReleasePort(int port) {
        pictures.remove(port);
        return ports.remove(port) ? 1 : 0;
    }

    public static synchronized int PLAYOpenStream(int port, byte[] header, int headerSize, int bufferSize) {
        pictures.remove(port);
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

    public static synchronized int PLAYPlaySoundShare(int port) {
        sound.add(port);
        return 1;
    }

    public static synchronized int PLAYStopSoundShare(int port) {
        return sound.remove(port) ? 1 : 0;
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

    /** Saves the last picture the port was given; 0 when it has none. */
    public static synchronized int PLAYCatchPicEx(int port, String file, int type) {
        return pictures.containsKey(port) && CameraDevices.write(pictures.get(port), file) ? 1 : 0;
    }

    public static synchronized int PLAYInputData(int port, byte[] data, int length) {
        if (data.length > 1 && data[0] == 'B' && data[1] == 'M') pictures.put(port, data.clone());
        return 1;
    }

    /** Opens the microphone (nothing is captured here). */
    public static synchronized int PLAYOpenAudioRecord(AudioCallbacks.RecordListener listener, int bits, int sampleRate, int length, long user) {
        recording = true;
        return 1;
    }

    public static synchronized int PLAYCloseAudioRecord() {
        boolean was = recording;
        recording = false;
        return was ? 1 : 0;
    }

    public static int PLAYSetPlayedTimeEx(int port, int time) {
        return 1;
    }

    public static int PLAYResetBuffer(int port, int type) {
        return 1;
    }

    public static synchronized int PLAYPause(int port, short pause) {
        if (pause == 1) paused.add(port);
        else paused.remove(port);
        return 1;
    }
}
