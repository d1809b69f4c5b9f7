package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, so that its code runs where no camera or recorder is reachable.
 */
public class INetSDK {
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
        return 0;
    }

    public static boolean Logout(long loginId) {
        return loginId != 0;
    }

    public static boolean GetMemberNames(long loginId, NET_IN_MEMBERNAME in, NET_OUT_MEMBERNAME out, int waitTime) {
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
        return 0;
    }

    public static boolean SetRealDataCallBackEx(long realHandle, CB_fRealDataCallBackEx callBack, int flag) {
        return realHandle != 0;
    }

    public static boolean StopRealPlayEx(long realHandle) {
        return realHandle != 0;
    }

    public static boolean StopSaveRealData(long realHandle) {
        return realHandle != 0;
    }

    public static long RealLoadPictureEx(long loginId, int channel, int eventType, boolean needPicture, CB_fAnalyzerDataCallBack callBack, int user) {
        return 0;
    }

    public static boolean StopLoadPic(long handle) {
        return handle != 0;
    }

    public static boolean SDKPTZControl(long loginId, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
        return loginId != 0;
    }

    public static boolean SetDeviceMode(long loginId, int mode, Object value) {
        return loginId != 0;
    }

    public static long StartTalkEx(long loginId, CB_pfAudioDataCallBack callBack) {
        return 0;
    }

    public static boolean StopTalkEx(long talkHandle) {
        return talkHandle != 0;
    }

    public static boolean QueryRecordFile(long loginId, int channel, int type, NET_TIME start, NET_TIME end, String cardId, NET_RECORDFILE_INFO[] files, Integer count, int waitTime, boolean byTime) {
        return false;
    }

    public static long PlayBackByRecordFileEx(long loginId, NET_RECORDFILE_INFO file, CB_fDownLoadPosCallBack posCallBack, CB_fDataCallBack dataCallBack) {
        return 0;
    }

    public static boolean SeekPlayBack(long playHandle, int offsetTime, int offsetByte) {
        return playHandle != 0;
    }

    public static boolean StopPlayBack(long playHandle) {
        return playHandle != 0;
    }
}
