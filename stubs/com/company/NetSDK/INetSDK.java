/*
 * Calls that would reach the network in the real SDK are answered here from standin.CameraDevices.
 * The callbacks given to Init and SetAutoReconnect are stored nowhere, so no disconnect or
 * reconnect is ever reported, and the log calls write no file.
 */
package com.company.NetSDK;

import java.lang.reflect.Field;
import java.util.List;

import standin.CameraDevices;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, talking in-process to the recorders of standin.CameraDevices (the
 * config's type-1 cameras, channels from 0) as the SDK talks to them over the network. A live
 * view sends the channel's picture to its data callback, a talk sends the camera's microphone
 * (silence) and a playback sends its data and download position, once a second; a recording is
 * 64 KB a second.
 */
public class INetSDK {
    private static final int KB_PER_SECOND = 64;

    public static void LoadLibrarys() {
    }

    public static boolean Init(CB_fDisConnect callBack) {
        return true;
    }

    public static void Cleanup() {
    }

    public static void SetConnectTime(int waitTime, int tryTimes) {
    }

    public static void SetNetworkParam(NET_PARAM param) {
    }

    public static void SetAutoReconnect(CB_fHaveReConnect callBack) {
    }

    public static boolean SetOptimizeMode(int mode, Object param) {
        return true;
    }

    public static boolean LogOpen(LOG_SET_PRINT_INFO info) {
        return true;
    }

    public static boolean LogClose() {
        return true;
    }

    public static long LoginEx(String ip, int port, String user, String password, int specCap, Object capParam, NET_DEVICEINFO info, Integer error) {
        // The error argument is left as it was, so a failed login here reports no reason; the SDK
        // returns 0 and puts an error code there.
        long login = CameraDevices.login(1, ip, port, user, password);
        if (login > 0) info.byChanNum = (byte) CameraDevices.device(login).channels;
        return Math.max(login, 0);
    }

    public static boolean Logout(long loginId) {
        return CameraDevices.logout(loginId);
    }

    public static boolean GetMemberNames(long loginId, NET_IN_MEMBERNAME in, NET_OUT_MEMBERNAME out, int waitTime) {
        // These queries always fail here, whatever the device, where the SDK answers them from the
        // device.
        return false;
    }

    public static boolean QueryNewSystemInfo(long loginId, String command, int channel, char[] buffer, Integer length, int waitTime) {
        return false;
    }

    public static boolean ParseData(String command, char[] buffer, Object out, Object reserved) {
        return false;
    }

    public static boolean QueryProductionDefinition(long loginId, SDK_PRODUCTION_DEFNITION definition, int waitTime) {
        return false;
    }

    public static long RealPlayEx(long loginId, int channel, int type) {
        return CameraDevices.open(loginId, channel, 0, 0);
    }

    public static boolean SetRealDataCallBackEx(long realHandle, CB_fRealDataCallBackEx callBack, int flag) {
        CameraDevices.Stream s = CameraDevices.stream(realHandle);
        if (s == null) return false;
        s.feed = () -> {
            byte[] picture = CameraDevices.picture(s.channel);
            callBack.invoke(realHandle, 0, picture, picture.length, flag);
        };
        s.feed.run();
        return true;
    }

    public static boolean StopRealPlayEx(long realHandle) {
        return CameraDevices.close(realHandle);
    }

    public static boolean StopSaveRealData(long realHandle) {
        return CameraDevices.stream(realHandle) != null;
    }

    public static long RealLoadPictureEx(long loginId, int channel, int eventType, boolean needPicture, CB_fAnalyzerDataCallBack callBack, int user) {
        // No event pictures are subscribed: 0 is the SDK's failure handle, and the callback is
        // never called.
        return 0;
    }

    public static boolean StopLoadPic(long handle) {
        return handle != 0;
    }

    /** Starts (stop false) or stops moving a channel's camera by command (0 up, 1 down, 2 left, 3 right, 4/5 zoom). */
    public static boolean SDKPTZControl(long loginId, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
        // The three byte parameters are ignored here, unlike in the SDK, which uses them for the
        // move; only the command is recorded.
        CameraDevices.Device d = CameraDevices.device(loginId);
        if (d == null || channel < 0 || channel >= d.channels) return false;
        d.ptz[channel] = stop ? -1 : command;
        return true;
    }

    public static boolean SetDeviceMode(long loginId, int mode, Object value) {
        return CameraDevices.device(loginId) != null;
    }

    public static long StartTalkEx(long loginId, CB_pfAudioDataCallBack callBack) {
        long talk = CameraDevices.open(loginId, -1, 0, 0);
        if (talk != 0) CameraDevices.stream(talk).feed = () -> callBack.invoke(talk, new byte[320], (byte) 1);
        return talk;
    }

    public static boolean StopTalkEx(long talkHandle) {
        return CameraDevices.close(talkHandle);
    }

    /** Fills files with the channel's recordings in [start, end] and count with their number. */
    public static boolean QueryRecordFile(long loginId, int channel, int type, NET_TIME start, NET_TIME end, String cardId, NET_RECORDFILE_INFO[] files, Integer count, int waitTime, boolean byTime) {
        CameraDevices.Device d = CameraDevices.device(loginId);
        if (d == null) return false;
        List<long[]> found = d.recordings(channel, millis(start), millis(end));
        int n = Math.min(found.size(), files.length);
        for (int i = 0; i < n; i++) {
            long[] f = found.get(i);
            byte[] name = ("rec_" + f[0] + ".dav").getBytes();
            System.arraycopy(name, 0, files[i].filename, 0, Math.min(name.length, files[i].filename.length));
            files[i].ch = channel;
            files[i].size = (int) ((f[1] - f[0]) / 1000 * KB_PER_SECOND);
            time(f[0], files[i].starttime);
            time(f[1], files[i].endtime);
        }
        setValue(count, n);
        return true;
    }

    /** Writes an Integer out-parameter in place, as the native SDK does. */
    private static void setValue(Integer box, int value) {
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            unsafe.putInt(box, unsafe.objectFieldOffset(Integer.class.getDeclaredField("value")), value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static long PlayBackByRecordFileEx(long loginId, NET_RECORDFILE_INFO file, CB_fDownLoadPosCallBack posCallBack, CB_fDataCallBack dataCallBack) {
        long play = CameraDevices.open(loginId, file.ch, millis(file.starttime), millis(file.endtime));
        if (play == 0) return 0;
        CameraDevices.Stream s = CameraDevices.stream(play);
        int total = (int) ((s.end - s.begin) / 1000 * KB_PER_SECOND);
        s.feed = () -> {
            if (s.position >= total) {
                s.feed = null;
                posCallBack.invoke(play, total, -1);
                return;
            }
            byte[] picture = CameraDevices.picture(s.channel);
            dataCallBack.invoke(play, 0, picture, picture.length);
            s.position = Math.min(total, s.position + KB_PER_SECOND);
            posCallBack.invoke(play, total, (int) s.position);
        };
        return play;
    }

    public static boolean SeekPlayBack(long playHandle, int offsetTime, int offsetByte) {
        CameraDevices.Stream s = CameraDevices.stream(playHandle);
        if (s == null) return false;
        // offsetTime is ignored here, so a seek given only as a time does not move the position;
        // the SDK seeks by either.
        s.position = offsetByte;
        return true;
    }

    public static boolean StopPlayBack(long playHandle) {
        return CameraDevices.close(playHandle);
    }

    private static long millis(NET_TIME t) {
        return CameraDevices.millis(t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
    }

    private static void time(long ms, NET_TIME t) {
        int[] f = CameraDevices.fields(ms);
        t.dwYear = f[0];
        t.dwMonth = f[1];
        t.dwDay = f[2];
        t.dwHour = f[3];
        t.dwMinute = f[4];
        t.dwSecond = f[5];
    }
}
