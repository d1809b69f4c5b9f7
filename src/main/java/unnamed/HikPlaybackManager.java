/*
 * Drives remote recording search and time-based playback on an HCNetSDK device through one lazily
 * created instance whose constructor initializes the SDK. findFile turns a date and a window
 * position into a channel and opens a file search, and collectFoundFiles then drains that search
 * handle into a list. togglePlayback, findByRange and playbackByProgress open playback by time on
 * that channel into the surface given to setSurfaceHolder; the start, stop, pause, resume and
 * sound methods then act on the stored playbackId. The session, channel, search and playback
 * handles are shared fields, so findFile should run before playback and setSurfaceHolder before
 * any playback start.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.NET_DVR_VOD_PARA;
import com.hikvision.netsdk.PlaybackCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HikPlaybackManager {
    public static String ip = "192.168.88.65";
    public static String remoteIp = "203.0.113.171";
    public static String port = "8000";
    public static String defaultPort = "8000";
    public static String userName = "admin";
    public static String password = "your-password";


    private static final String TAG = "HCDVRManage";

    private static HikPlaybackManager instance;

    private NET_DVR_DEVICEINFO_V30 mDeviceInfo = null;

    /**
     * Holds -1 when no device session is open; findFile refuses to search while it is -1, and
     * togglePlayback refuses to play while it is below 0.
     */
    public int loginId = -1;
    /**
     * togglePlayback will not start playback while this is 0 or above, treating it as an open live
     * preview.
     */
    private int realPlayerId = -1;
    /**
     * Written only by findByRange, with the handle it opened; hasFindHandle reports whether it
     * differs from -1.
     */
    private int findId = -1;

    /**
     * Computed by findFile from the window position and reused by every playback start; until
     * findFile runs it holds the int default 0.
     */
    private int channel;

    private boolean isPause = false;
    /**
     * 回放Handle
     */
    int playbackId = -1;
    /**
     * 查找录像的句柄
     */
    int findHandle;
    public int fileFindHandle;
    /**
     * 回放默认通道
     */
    int defaultChannel = 1;

    /**
     * Read through getSurface() each time playback starts; if it is still null, togglePlayback
     * catches the resulting exception and returns -1, while playbackByProgress lets it propagate.
     */
    private SurfaceHolder sur;

    //单例模式
    public static synchronized HikPlaybackManager getInstance() {
        // Because the method is synchronized, concurrent first calls create only one instance and
        // so run the constructor's SDK initialization once.
        if (instance == null) {
            instance = new HikPlaybackManager();
        }
        return instance;
    }

    //初始化播放的Surface
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        sur = surfaceHolder;
    }

    private HikPlaybackManager() {
        // A failed SDK init is only logged; the instance is still created and returned.
        initSdk();
    }

    //初始化sdk
    public boolean initSdk() {
        boolean bInit = HCNetSDK.getInstance().NET_DVR_Init();
        // File logging is configured only after a successful init.
        if (bInit) {
            Log.i(TAG, "初始化SDK成功！");
            // 配置日志
            HCNetSDK.getInstance().NET_DVR_SetLogToFile(3,
                    "/mnt/sdcard/sdklog/", true);
        } else {
            Log.e(TAG, "初始化SDK失败！");
        }
        return bInit;
    }

    //注销方法
    public void logout() {
        if (loginId >= 0) {
            if (HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId)) {
                loginId = -1;
                Log.i(TAG, "登出设备成功！");
            } else {
                // After a failed logout, loginId is reset to -1, so the checks elsewhere count it
                // as logged out.
                loginId = -1;
                Log.e(
                        TAG,
                        "登出设备失败！"
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        }
    }

    //通知回放surface已更改
    public boolean updatePlaybackSurface() {
        if (-1 == HCNetSDK.getInstance().NET_DVR_PlayBackSurfaceChanged(
                playbackId, 0, sur))
            return true;
        else
            return false;
    }

    //是否已经查找到文件
    public boolean hasFindHandle() {
        // findId is written only by findByRange, so this stays false until that method has stored
        // a handle other than -1.
        if (-1 != findId)
            return true;
        else
            return false;
    }

    //设置查找的文件
    public boolean findFile(String year, String month, String day,
                            int position) {
        // Without a session the method returns false before building any search condition.
        if (-1 == loginId) {
            Log.e(TAG, "没有登录！" + loginId);
            return false;
        }
        Log.e(TAG, "登录成功！");
        NET_DVR_TIME beginTime = new NET_DVR_TIME();
        Log.e(TAG, "登录成功！" + loginId);
        // A null or empty date part falls back to a fixed default; a non-numeric one makes
        // parseInt throw NumberFormatException, which this method does not catch.
        beginTime.dwYear = Integer.parseInt((year != null && !"".equals(year)) ? year : "2016");
        beginTime.dwMonth = Integer.parseInt((month != null && !"".equals(month)) ? month : "7");
        beginTime.dwDay = Integer.parseInt((day != null && !"".equals(day)) ? day : "15");
        Log.e(TAG, beginTime.dwYear + "/" + beginTime.dwMonth + "/" + beginTime.dwDay + "******************");
        beginTime.dwHour = 0;
        beginTime.dwMinute = 0;
        beginTime.dwSecond = 0;
        NET_DVR_TIME endTime = new NET_DVR_TIME();
        endTime.dwYear = Integer.parseInt((year != null && !"".equals(year)) ? year : "2016");
        endTime.dwMonth = Integer.parseInt((month != null && !"".equals(month)) ? month : "7");
        endTime.dwDay = Integer.parseInt((day != null && !"".equals(day)) ? day : "15");
        endTime.dwHour = 24;
        endTime.dwMinute = 0;
        endTime.dwSecond = 0;
        Log.e(TAG, endTime.dwYear + "()())())" + endTime);
        Log.e(TAG, endTime.dwYear + "/" + endTime.dwMonth + "/" + endTime.dwDay + "******************" + channel);
        NET_DVR_IPPARACFG_V40 ipCfgV40 = new NET_DVR_IPPARACFG_V40();
        HCNetSDK.getInstance().NET_DVR_GetDVRConfig(HikPlaybackManager.getInstance().loginId, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, 0, ipCfgV40);

        int iStartChan;

        // Devices with analog channels start at 1, others at the first digital channel; a start of
        // 0 or below is forced to 1.
        if (ipCfgV40.dwAChanNum > 0) {
            iStartChan = 1;
        } else {
            iStartChan = ipCfgV40.dwStartDChan;
        }
        if (iStartChan <= 0) {
            iStartChan = 1;
        }
        //当前选择分割窗口播放通道
        channel = iStartChan + (position - 1);
        Log.i("TAG","now channel:"+channel);
        // File type, lock and card-number filters are passed as 0 or null; the handle kept in
        // findHandle is what collectFoundFiles reads.
        findHandle = findFileByCondition(loginId, channel, 0, 0, 0,
                null, beginTime, endTime);
        if (-1 == findHandle) {
            Log.e(TAG,
                    findHandle + "查找失败！"
                            + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        Log.e(TAG, "查找成功！" + findHandle);
        return true;

    }

    //查找文件
    public static int findFileByCondition(int lUserID, int lChannel,
                                          int dwFileType, int dwIsLocked, int dwUseCardNo, byte[] sCardNumber,
                                          NET_DVR_TIME struStartTime, NET_DVR_TIME struStopTime) {
        // Copies the arguments into a search condition and returns the SDK search handle, which
        // findFile treats as failed when it is -1.
        NET_DVR_FILECOND m_struFileCond = new NET_DVR_FILECOND();
        m_struFileCond.lChannel = lChannel; // channel
        // number
        m_struFileCond.dwFileType = dwFileType; // 文件类型
        m_struFileCond.dwIsLocked = dwIsLocked; // file lock status
        m_struFileCond.dwUseCardNo = dwUseCardNo;
        m_struFileCond.struStartTime = struStartTime;
        m_struFileCond.struStopTime = struStopTime;
        return HCNetSDK.getInstance().NET_DVR_FindFile_V30(lUserID,
                m_struFileCond);

    }

    //查找搜集文件
    public void collectFoundFiles(List<NET_DVR_FINDDATA_V30> recordList) {
        // Each call fetches one result into a fresh struct and then recurses, so every list entry
        // is its own object; the recursion depth grows with the number of results and "still
        // searching" replies.
        NET_DVR_FINDDATA_V30 record = new NET_DVR_FINDDATA_V30();

        int fileNum = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(
                findHandle, record);
        Log.e(TAG, record.struStartTime.dwMinute + "*&*");
        // On -1 the method closes the handle and returns. Any other code except
        // ISFINDING and FILE_SUCCESS closes the handle.
        if (-1 == fileNum) {
            Log.e(TAG,
                    "查找下一条失败！" + record.sFileName + "*"
                            + record.struStartTime + "*"
                            + record.byFileType);
            HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
            return;
        } else if ((HCNetSDK.getInstance().NET_DVR_ISFINDING == fileNum)
                || (HCNetSDK.getInstance().NET_DVR_FILE_SUCCESS == fileNum)) {
            // Only FILE_SUCCESS adds to the list; ISFINDING just asks for the next result again.
            if (HCNetSDK.getInstance().NET_DVR_FILE_SUCCESS == fileNum) {
                recordList.add(record);
                Log.e(TAG, record.struStopTime.dwSecond + "**"
                        + record.struStartTime.dwSecond);
                collectFoundFiles(recordList);
            } else {
                Log.e(TAG, "正在查找");
                collectFoundFiles(recordList);
            }
        } else {
            if (!HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle)) {
                Log.e(TAG, "查找关闭失败！");
                return;
            }
            Log.e(TAG, "查找关闭cg！");
            return;
        }
    }

    //开始或停止按时间回放
    public int togglePlayback(int[] startTime, int[] endTime) {
        // Returns 1 after a successful start or any stop; it returns -1 when there is no session,
        // a preview is open, the start fails, or any exception occurs, including an index error on
        // arrays shorter than six.
        try {
            if (loginId < 0) {
                Log.e(TAG, "please login on a device first");
                return -1;
            }

            // A negative playbackId means nothing is playing, so this call starts playback;
            // otherwise it stops it.
            if (playbackId < 0) {

                if (realPlayerId >= 0) {
                    Log.i(TAG, "Please stop preview first");
                    return -1;
                }
                NET_DVR_TIME timeStart = new NET_DVR_TIME();
                NET_DVR_TIME timeEnd = new NET_DVR_TIME();

                // Both arrays are read as [year, month, day, hour, minute, second], the layout
                // RecordFileEntry builds.
                timeStart.dwYear = startTime[0];
                timeStart.dwMonth = startTime[1];
                timeStart.dwDay = startTime[2];
                timeStart.dwHour = startTime[3];
                timeStart.dwSecond = startTime[5];
                timeStart.dwMinute = startTime[4];
                timeEnd.dwYear = endTime[0];
                timeEnd.dwMonth = endTime[1];
                timeEnd.dwDay = endTime[2];
                timeEnd.dwHour = endTime[3];
                timeEnd.dwSecond = endTime[5];
                timeEnd.dwMinute = endTime[4];

                System.out.println("s year:" + timeStart.dwYear + " s month:" + timeStart.dwMonth + " s day:" + timeStart.dwDay + " s hour:" + timeStart.dwHour + " s minute:" + timeStart.dwMinute + " s second:" + timeStart.dwSecond);
                System.out.println("e year:" + timeEnd.dwYear + " e month:" + timeEnd.dwMonth + " e day:" + timeEnd.dwDay + " e hour:" + timeEnd.dwHour + " e minute:" + timeEnd.dwMinute + " e second:" + timeEnd.dwSecond);

                NET_DVR_VOD_PARA vodParam = new NET_DVR_VOD_PARA();
                vodParam.struBeginTime = timeStart;
                vodParam.struEndTime = timeEnd;
                vodParam.byStreamType = 0;

                vodParam.struIDInfo.dwChannel = channel;
                vodParam.hWnd = sur.getSurface();

                // A failed start leaves playbackId negative and returns -1, so the next call starts
                // again instead of stopping.
                playbackId = HCNetSDK.getInstance().NET_DVR_PlayBackByTime_V40(
                        loginId, vodParam);
                if (playbackId < 0) {
                    Log.e(TAG, "net sdk playback by time failed");
                    return -1;
                }


            } else {
                isPause = true;
                // The handle is cleared even when the SDK stop fails, so the next call starts
                // again.
                if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(playbackId)) {
                    Log.e(TAG, "net sdk stop playback failed");
                }
                playbackId = -1;
            }


        } catch (Exception e) {
            Log.e(TAG, "error: " + e.toString());
            return -1;
        }
        return 1;
    }

    /**
     * Opens playback of [startTime, endTime] on the current channel (stopping one still open); the
     * handle, negative on failure, also marks the range as found for the surface callbacks.
     */
    public int findByRange(int[] startTime, int[] endTime) {
        // togglePlayback stops when a handle is open, so this first call closes the old playback
        // and the second call opens the new range.
        if (playbackId >= 0) {
            togglePlayback(startTime, endTime);
        }
        togglePlayback(startTime, endTime);
        // findId mirrors the new handle, which stays negative when the start failed.
        findId = playbackId;
        return playbackId;
    }

    public boolean startPlayback() {
        isPause = false;
        System.out.println("Play back id:" + playbackId);
        // With no playback open, the failure is only logged and the method still returns true;
        // false comes only from a failed PLAYSTART control.
        if (playbackId >= 0) {
            // 看看是否设置成功
            if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playbackId,
                    HCNetSDK.NET_DVR_PLAYSTART, null, 0, null)) {
                Log.e(TAG, "net sdk playback start failed!" + "Err:"
                        + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return false;
            }

            isPause = false;


        } else {
            Log.i(TAG, "NET_DVR_PlayBackByName failed, error code: "
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }

        return true;
    }

    public boolean stopPlayback() {
        isPause = true;
        // Always returns true and clears playbackId, whether or not the SDK stop succeeded.
        if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(playbackId)) {
            Log.e(TAG, "net sdk stop playback failed");
        }
        playbackId = -1;
        return true;
    }

    public void pausePlayback() {
        isPause = true;
        // playbackId is not checked here; with no playback open the SDK call fails, and that is
        // only logged.
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playbackId,
                HCNetSDK.NET_DVR_PLAYPAUSE, null, 0, null)) {
            Log.e(TAG, "net sdk playback pause failed!");
            return;
        }
    }

    public void resumePlayback() {
        isPause = false;
        // As with pause, no handle check is made; a failed restart is only logged.
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playbackId,
                HCNetSDK.NET_DVR_PLAYRESTART, null, 0, null)) {
            Log.e(TAG, "net sdk playback restart failed!");
            return;
        }
    }

    public void stopSound() {
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playbackId,
                10, null, 0, null)) {
            Log.e(TAG, "net sdk stopsounnd stop failed!");
            return;
        }
    }

    public void playSound() {
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playbackId,
                9, null, 0, null)) {
            Log.e(TAG, "net sdk playsounnd stop failed!");
            return;
        }
    }

    /**
     * Returns false while a playback is open, so callers must stop it first; progress is a
     * millisecond offset into the day given by startTime.
     */
    public boolean playbackByProgress(int progress, int[] startTime, int[] endTime) {
        isPause = false;

        PlaybackCallBack fPlaybackDataCallBack = new PlaybackCallBack() {
            @Override
            public void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
            }
        };
        if (playbackId >= 0) {
            Log.i(TAG, "Play back id not null,please stop at first");
            return false;
        }
        System.out.println("********************pgs" + progress);

        NET_DVR_TIME timeStart = new NET_DVR_TIME();

        timeStart.dwYear = startTime[0];
        timeStart.dwMonth = startTime[1];
        timeStart.dwDay = startTime[2];
        // Example: progress 5430000 gives hour 5430000 / 3600000 = 1, and formatTime yields
        // "01:30:30", so the minute is 30 and the second is 30. The hour comes from division
        // because the 12-hour text of formatTime cannot hold hours 0 or 13 to 23.
        timeStart.dwHour = progress / 3600000;
        timeStart.dwMinute = Integer.parseInt(formatTime(progress).substring(3, 5));
        timeStart.dwSecond = Integer.parseInt(formatTime(progress).substring(6, 8));
        // An offset of a full day or more, such as 86400000, gives hour 24, which is wrapped to 0
        // while the date stays that of startTime.
        if (timeStart.dwHour >= 24) {
            timeStart.dwHour = 0;
        }
        Log.e(TAG, progress + "<Progress");
        Log.e(TAG, formatTime(progress).substring(0, 2) + "**" +
                formatTime(progress).substring(2, 4) + "***" +
                formatTime(progress).substring(5, 7));
        Log.e(TAG, timeStart.dwHour + "**" +
                timeStart.dwMinute + "***" +
                timeStart.dwSecond);
        NET_DVR_TIME timeEnd = new NET_DVR_TIME();

        //设置回放时间
        timeEnd.dwYear = endTime[0];
        // The end time comes straight from endTime, independent of progress.
        timeEnd.dwMonth = endTime[1];
        timeEnd.dwDay = endTime[2];
        timeEnd.dwHour = endTime[3];
        timeEnd.dwMinute = endTime[4];
        timeEnd.dwSecond = endTime[5];


        NET_DVR_VOD_PARA vodParam = new NET_DVR_VOD_PARA();
        vodParam.struBeginTime = timeStart;
        vodParam.struEndTime = timeEnd;
        vodParam.byStreamType = 0;

        vodParam.struIDInfo.dwChannel = channel;
        vodParam.hWnd = sur.getSurface();

        // Both the start and the PLAYSTART control must succeed for true; after a failed
        // PLAYSTART, the playback is stopped and playbackId reset.
        playbackId = HCNetSDK.getInstance().NET_DVR_PlayBackByTime_V40(loginId, vodParam);
        if (playbackId < 0) {
            Log.e(TAG, "获取解码视频失败" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            Log.e(TAG, "获取解码视频失败" + playbackId);
            return false;
        } else {
            Log.e(TAG, "获取解码视频成功" + playbackId);
        }

        // 看看是否设置成功

        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(playbackId,
                HCNetSDK.NET_DVR_PLAYSTART, null, 0, null)) {
            Log.e(TAG, "net sdk playback start failed!" + "Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            HCNetSDK.getInstance().NET_DVR_StopPlayBack(playbackId);
            playbackId = -1;
            return false;
        }

        isPause = false;


        return true;
    }


    /**
     * Format milliseconds to hh:mm:ss
     */
    private String formatTime(int times) {
        // Date reads times as milliseconds since the epoch and formats it in UTC.
        // "hh" is the 12-hour field, so the hour text runs from 01 to 12.
        Date date = new Date(times);
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }
}
