/*
 * Init, file logging and the exception callback are accepted and do nothing here, so no exception
 * is ever reported. Only the IP-channel config query is answered; searches, playbacks and live
 * views are served from standin.CameraDevices.
 */
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CameraDevices;

/**
 * Stand-in for the Hikvision network SDK (a native camera/recorder SDK, not on Maven Central):
 * the members the app calls, talking in-process to the recorders of standin.CameraDevices (the
 * config's type-0 cameras) as the SDK talks to them over the network. Those recorders number
 * their channels as IP channels from 33 on; a live view and a playback render into the app's
 * surface (nothing is drawn here).
 */
public class HCNetSDK {
    public static final int NET_DVR_GET_IPPARACFG_V40 = 1062;
    public static final int NET_DVR_PLAYSTART = 1;
    public static final int NET_DVR_PLAYPAUSE = 3;
    public static final int NET_DVR_PLAYRESTART = 4;
    public static final int NET_DVR_PLAYSTARTAUDIO = 9;
    public static final int NET_DVR_PLAYSTOPAUDIO = 10;
    /** Error codes: wrong user or password, not logged in, no such channel, the device could not be reached, no such file. */
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NOTLOGIN = 3;
    public static final int NET_DVR_CHANNEL_ERROR = 4;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_FILE_NOT_FOUND = 21;
    /** The first IP channel of the recorders. */
    public static final int START_DCHAN = 33;

    public final int NET_DVR_FILE_SUCCESS = 1000;
    public final int NET_DVR_FILE_NOFIND = 1001;
    public final int NET_DVR_ISFINDING = 1002;
    public final int NET_DVR_NOMOREFILE = 1003;

    private static HCNetSDK instance;
    private int lastError;
    private final Map<Integer, List<long[]>> finds = new HashMap<>();
    private int nextFind = 0;

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) instance = new HCNetSDK();
        return instance;
    }

    public boolean NET_DVR_Init() {
        return true;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return callBack != null;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        // info is left unfilled here, where the SDK fills it with the device's details and channel
        // counts.
        long login = CameraDevices.login(0, ip, port, user, password);
        lastError = login == 0 ? NET_DVR_NETWORK_FAIL_CONNECT : NET_DVR_PASSWORD_ERROR;
        return login > 0 ? (int) login : -1;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return CameraDevices.logout(userId);
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_IPPARACFG_V40 config) {
        CameraDevices.Device d = CameraDevices.device(userId);
        // Any other command fails with NET_DVR_NOTLOGIN here, even when the user is logged in.
        if (d == null || command != NET_DVR_GET_IPPARACFG_V40) return fail(NET_DVR_NOTLOGIN);
        config.dwAChanNum = 0;
        config.dwDChanNum = d.channels;
        config.dwStartDChan = START_DCHAN;
        return true;
    }

    private boolean fail(int error) {
        lastError = error;
        return false;
    }

    private int open(int userId, int channel, long begin, long end) {
        long handle = CameraDevices.open(userId, channel - START_DCHAN, begin, end);
        if (handle == 0) fail(CameraDevices.device(userId) == null ? NET_DVR_NOTLOGIN : end > 0 ? NET_DVR_FILE_NOT_FOUND : NET_DVR_CHANNEL_ERROR);
        return handle == 0 ? -1 : (int) handle;
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, Object callBack) {
        return open(userId, info.lChannel, 0, 0);
    }

    public boolean NET_DVR_StopRealPlay(int playId) {
        return CameraDevices.close(playId);
    }

    public int NET_DVR_RealPlaySurfaceChanged(int playId, int index, SurfaceHolder holder) {
        return CameraDevices.stream(playId) != null ? 0 : -1;
    }

    /** Starts (stop 0) or stops (stop 1) moving the live view's camera by command (21 up, 22 down, 23 left, 24 right, 11/12 zoom). */
    public boolean NET_DVR_PTZControlWithSpeed(int playId, int command, int stop, int speed) {
        // speed is ignored here, where the SDK moves the camera at that speed.
        CameraDevices.Stream s = CameraDevices.stream(playId);
        if (s == null) return fail(NET_DVR_NOTLOGIN);
        s.device.ptz[s.channel] = stop == 0 ? command : -1;
        return true;
    }

    public int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND condition) {
        CameraDevices.Device d = CameraDevices.device(userId);
        if (d == null) {
            fail(NET_DVR_NOTLOGIN);
            return -1;
        }
        finds.put(nextFind, new ArrayList<>(d.recordings(condition.lChannel - START_DCHAN, millis(condition.struStartTime), millis(condition.struStopTime))));
        return nextFind++;
    }

    public int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
        List<long[]> files = finds.get(findHandle);
        if (files == null) return -1;
        if (files.isEmpty()) return NET_DVR_NOMOREFILE;
        long[] f = files.remove(0);
        byte[] name = ("rec_" + f[0] + ".mp4").getBytes();
        System.arraycopy(name, 0, data.sFileName, 0, Math.min(name.length, data.sFileName.length));
        time(f[0], data.struStartTime);
        time(f[1], data.struStopTime);
        return NET_DVR_FILE_SUCCESS;
    }

    public boolean NET_DVR_FindClose_V30(int findHandle) {
        return finds.remove(findHandle) != null;
    }

    /** Opens a playback of the channel's recordings in the time range; its sound plays. */
    public int NET_DVR_PlayBackByTime_V40(int userId, NET_DVR_VOD_PARA param) {
        int play = open(userId, param.struIDInfo.dwChannel, millis(param.struBeginTime), millis(param.struEndTime));
        if (play >= 0) CameraDevices.stream(play).sound = true;
        return play;
    }

    public boolean NET_DVR_PlayBackControl_V40(int playId, int command, byte[] in, int inLength, Object out) {
        // Commands other than start, restart, pause and the two audio ones succeed here and do
        // nothing, and in and out are ignored; the SDK also handles speed and position commands.
        CameraDevices.Stream s = CameraDevices.stream(playId);
        if (s == null || s.end == 0) return fail(NET_DVR_NOTLOGIN);
        if (command == NET_DVR_PLAYSTART || command == NET_DVR_PLAYRESTART || command == NET_DVR_PLAYPAUSE) s.paused = command == NET_DVR_PLAYPAUSE;
        if (command == NET_DVR_PLAYSTARTAUDIO || command == NET_DVR_PLAYSTOPAUDIO) s.sound = command == NET_DVR_PLAYSTARTAUDIO;
        return true;
    }

    public boolean NET_DVR_StopPlayBack(int playId) {
        return CameraDevices.close(playId);
    }

    public int NET_DVR_PlayBackSurfaceChanged(int playId, int index, SurfaceHolder holder) {
        return CameraDevices.stream(playId) != null ? 0 : -1;
    }

    private static long millis(NET_DVR_TIME t) {
        return CameraDevices.millis(t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
    }

    private static void time(long ms, NET_DVR_TIME t) {
        int[] f = CameraDevices.fields(ms);
        t.dwYear = f[0];
        t.dwMonth = f[1];
        t.dwDay = f[2];
        t.dwHour = f[3];
        t.dwMinute = f[4];
        t.dwSecond = f[5];
    }
}
