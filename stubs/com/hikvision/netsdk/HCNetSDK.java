package com.hikvision.netsdk;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Hikvision network SDK (a native camera/recorder SDK, not on Maven Central):
 * the members the app calls, so that its code runs where no camera or recorder is reachable.
 */
public class HCNetSDK {
    public static final int NET_DVR_GET_IPPARACFG_V40 = 1062;
    public static final int NET_DVR_PLAYSTART = 1;
    public static final int NET_DVR_PLAYPAUSE = 3;
    public static final int NET_DVR_PLAYRESTART = 4;
    /** Error code: the device could not be reached. */
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;

    public final int NET_DVR_FILE_SUCCESS = 1000;
    public final int NET_DVR_FILE_NOFIND = 1001;
    public final int NET_DVR_ISFINDING = 1002;

    private static HCNetSDK instance;
    private int lastError;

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

    /** No recorder answers here: every login fails with a connection error. */
    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return userId >= 0;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_IPPARACFG_V40 config) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return false;
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, Object callBack) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_StopRealPlay(int playId) {
        return playId >= 0;
    }

    public int NET_DVR_RealPlaySurfaceChanged(int playId, int index, SurfaceHolder holder) {
        return playId >= 0 ? 0 : -1;
    }

    public boolean NET_DVR_PTZControlWithSpeed(int playId, int command, int stop, int speed) {
        return playId >= 0;
    }

    public int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND condition) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
        return findHandle >= 0 ? NET_DVR_FILE_NOFIND : -1;
    }

    public boolean NET_DVR_FindClose_V30(int findHandle) {
        return findHandle >= 0;
    }

    public int NET_DVR_PlayBackByTime_V40(int userId, NET_DVR_VOD_PARA param) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_PlayBackControl_V40(int playId, int command, byte[] in, int inLength, Object out) {
        return playId >= 0;
    }

    public boolean NET_DVR_StopPlayBack(int playId) {
        return playId >= 0;
    }

    public int NET_DVR_PlayBackSurfaceChanged(int playId, int index, SurfaceHolder holder) {
        return playId >= 0 ? 0 : -1;
    }
}
