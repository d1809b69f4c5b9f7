/*
 * Manages live video for a grid of surfaces and for one enlarged surface, with two camera paths
 * chosen by Camera2.getType(): type 0 drives HCNetSDK sessions through numeric play handles, and
 * type 1 delegates to LivePlayer objects. Callers start a grid with startPreview, or start a
 * single view with startSinglePreview. Sound, capture, stop and PTZ calls then act on either the
 * single-view handle or the grid slot, depending on is_play_one. Type 0 sessions stay tied to
 * their SurfaceHolder through the surfaceCreated and surfaceDestroyed callbacks. Any other camera
 * type leaves all state unchanged, and the boolean methods then return false.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hcnetsdk.jna.HCNetSDKJNAInstance;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process-wide singleton, registered as the SurfaceHolder callback on every type 0 surface so it
 * can move a play handle to a recreated surface.
 */
public class PlayerManager implements SurfaceHolder.Callback {
    private static String TAG = "PlayerManager";
    /**
     * Created lazily by getInstance(), which startPreview and startSinglePreview rely on because
     * they register this field, not this, as the callback.
     */
    private static PlayerManager instance;
    /**
     * -1 means no single-view session is open; startZoom, stopZoom, startPtz and stopPtz return
     * without doing anything while it is negative.
     */
    private int one_play_id=-1;                        //单独播放Play_id
    /**
     * Per-slot type 0 play handles. The array is reallocated on each startPreview call, and each
     * entry holds Java's default 0 until the background playAllChannels task writes it. A negative
     * value means that slot failed to start or has been stopped.
     */
    private int[] play_ids;
    private SurfaceView[] mSurfaceViews;
    private int[] channel_nos;
    /**
     * Static, so it outlives any one preview. Its entries stay null until the background
     * createChannelPlayers task fills them.
     */
    private static LivePlayer[] channelPlayers;
    /**
     * Type 1 single-view player. It is rebuilt on each startSinglePreview call and is used by the
     * sound, capture and stop calls while is_play_one is true.
     */
    private static LivePlayer selectedPlayer;
    /**
     * Set true by startSinglePreview and false by startPreview; it decides whether later calls use
     * the single-view player or handle, or the grid slot given by channel.
     */
    private boolean is_play_one = false;               //判断是否显示单路

    private PlayerManager(){

    }

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static PlayerManager getInstance() {
        if(instance == null) {
            instance = new PlayerManager();
        }

        return instance;
    }

    // 启动监控
    public void startPreview(SurfaceView[] surfaceViews, Camera2 camera) {
        Log.i(TAG, "开始播放监控");
        // All per-slot arrays take the length of surfaceViews, so channel arguments to later calls
        // must be below that length.
        mSurfaceViews = surfaceViews;
        channel_nos = new int[mSurfaceViews.length];
        is_play_one = false;
        play_ids = new int[mSurfaceViews.length];

        // 0: Hikvision SDK, 1: Dahua SDK
        if (camera.getType() == 0){
            for (int i = 0; i < mSurfaceViews.length; i++) {
                channel_nos[i] = -1;
                // Registering the singleton here means a surface that is recreated later gets its
                // play handle rebound in surfaceCreated.
                mSurfaceViews[i].getHolder().addCallback(instance);
            }
            // Playback starts off the caller's thread. play_ids is filled only when this task
            // runs, so calls made right after startPreview can still see the zero defaults.
            ThreadPools.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    playAllChannels();
                }
            });
        } else if (camera.getType() == 1) {
            for (int i = 0; i < mSurfaceViews.length; i++) {
                channel_nos[i] = -1;
            }
            // The array is allocated on the calling thread before the task runs, so later calls
            // find a non-null array whose entries may still be null.
            channelPlayers = new LivePlayer[channel_nos.length];
            ThreadPools.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    createChannelPlayers();
                    System.out.println("Gride:" + channelPlayers[0].getRealHandle());
                }
            });
        }
    }

    //显示1路
    public void startSinglePreview(SurfaceView mSurfaceView, int channel, Camera2 camera) {
        // Flipped before the work is queued, so sound and capture calls switch to the single-view
        // target at once, even before playback has started.
        is_play_one = true;
        if (camera.getType() == 0) {
            mSurfaceView.getHolder().addCallback(instance);
            ThreadPools.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    playSingleChannel(channel, mSurfaceView);
                }
            });
        } else if (camera.getType() == 1) {
            // Type 1 single view requires a prior grid startPreview; without channelPlayers the
            // call returns and nothing is started.
            if (channelPlayers == null || channelPlayers.length <= 0)
                return;
            ThreadPools.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Select device handle:" + channelPlayers[channel].getRealHandle());
                    // A fresh LivePlayer with its own initSdk call replaces selectedPlayer on
                    // every call; the previous one is not stopped here.
                    selectedPlayer = new LivePlayer();
                    selectedPlayer.initSdk();
                    selectedPlayer.bindSurface(mSurfaceView, channel);
                }
            });
        }
    }

    /**
     * Builds one LivePlayer per slot and binds slot i to surface i, with i as its channel index.
     */
    private void createChannelPlayers() {
        Log.i("TAG", "show DH");
        for (int i = 0; i < channel_nos.length; i++) {
            LivePlayer livePlayer = new LivePlayer();
            channelPlayers[i] = livePlayer;
            livePlayer.bindSurface(mSurfaceViews[i], i);
        }
    }

    /**
     * Opens one main-stream, blocked RealPlay session per grid slot on consecutive device channels
     * and stores each handle in play_ids.
     */
    private void playAllChannels(){
        try {
            // loginId comes from HikPlaybackManager; while it is negative, no handles are written
            // and play_ids keeps its previous contents.
            if (HikPlaybackManager.getInstance().loginId < 0) {
                Log.e(TAG, "please login on device first");
                return;
            }
            NET_DVR_IPPARACFG_V40 m_strIpparaCfg_v40 = new NET_DVR_IPPARACFG_V40();
            // Fills the configuration struct whose dwAChanNum and dwStartDChan fields set the
            // first channel number below.
            HCNetSDK.getInstance().NET_DVR_GetDVRConfig(HikPlaybackManager.getInstance().loginId,
                    1062, 0,
                    m_strIpparaCfg_v40);
            Log.i(TAG, "dwAChanNum:::::::::::::::" +m_strIpparaCfg_v40.dwAChanNum);
            Log.i(TAG, "dwStartDChan:::::::::::::::" +m_strIpparaCfg_v40.dwStartDChan);
            int iFirstChannelNo = 0;
            // Example: if dwAChanNum is 4, slots get channels 1, 2, 3 and so on. If dwAChanNum is
            // 0 and dwStartDChan is 33, slots get 33, 34 and so on. If dwStartDChan is 0 or less,
            // numbering falls back to 1.
            if (m_strIpparaCfg_v40.dwAChanNum > 0) {
                iFirstChannelNo = 1;
            } else {
                iFirstChannelNo = m_strIpparaCfg_v40.dwStartDChan;
            }
            if (iFirstChannelNo <=0) {
                iFirstChannelNo = 1;
            }
            Log.i(TAG, "iFirstChannelNo:****************************"+ iFirstChannelNo);
            for (int i = 0; i < channel_nos.length; i++) {
                {
                    NET_DVR_PREVIEWINFO strClientInfo = new NET_DVR_PREVIEWINFO();
                    strClientInfo.lChannel = iFirstChannelNo + i;
                    strClientInfo.dwStreamType = 0;
                    strClientInfo.bBlocked = 1;
                    strClientInfo.hHwnd = mSurfaceViews[i].getHolder();
                    // A failed slot keeps its negative handle and the loop goes on, so one bad
                    // channel does not stop the others from starting.
                    play_ids[i] = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(HikPlaybackManager.getInstance().loginId, strClientInfo, null);
                    if (play_ids[i] < 0) {
                        Log.e(TAG, "NET_DVR_RealPlay is failed!Err:"
                                + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    }
                }
            }
            Log.i(TAG, "NetSdk Play sucess **************************************************");
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }
    }

    /**
     * Opens a single main-stream session for channel on mSurfaceView and keeps its handle in
     * one_play_id; any earlier single-view session is closed first.
     */
    private void playSingleChannel(int channel, SurfaceView mSurfaceView) {
        try {
            if (HikPlaybackManager.getInstance().loginId < 0) {
                Log.e(TAG, "please login on device first");
                return;
            }

            NET_DVR_IPPARACFG_V40 m_strIpparaCfg_v40 = new NET_DVR_IPPARACFG_V40();
            HCNetSDK.getInstance().NET_DVR_GetDVRConfig(HikPlaybackManager.getInstance().loginId,
                    1062, 0,
                    m_strIpparaCfg_v40);
            int iFirstChannelNo = 0;
            // Unlike playAllChannels, channel is used without a +1 offset. Example: channel 2
            // gives channel 2 when dwAChanNum is positive, and 35 when dwAChanNum is 0 and
            // dwStartDChan is 33. A sum of 0 or less falls back to channel itself.
            if (m_strIpparaCfg_v40.dwAChanNum > 0) {
                iFirstChannelNo = channel;
            } else {
                iFirstChannelNo = m_strIpparaCfg_v40.dwStartDChan + channel;
            }
            if (iFirstChannelNo <=0) {
                iFirstChannelNo = channel;
            }
            Log.i(TAG, "iFirstChannelNo:"+ iFirstChannelNo);

            NET_DVR_PREVIEWINFO strClientInfo = new NET_DVR_PREVIEWINFO();
            strClientInfo.lChannel = iFirstChannelNo;
            strClientInfo.dwStreamType = 0;
            strClientInfo.bBlocked = 1;
            strClientInfo.hHwnd = mSurfaceView.getHolder();
            Log.i(TAG, "Now Playid:" + one_play_id);
            // Forces a fresh RealPlay even if a session is open. The old session is stopped
            // first.
            if (one_play_id >= 0){
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(one_play_id);
                one_play_id = -1;
            }
            if (one_play_id < 0) {
                one_play_id = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(HikPlaybackManager.getInstance().loginId, strClientInfo, null);
            }

            if (one_play_id < 0) {
                Log.e(TAG, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError() + " PlayOne Id:" + one_play_id);
                return;
            } else {
                    Log.i(TAG, "NetSdk Play sucess ***********************3***************************" + one_play_id);

            }
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }
    }

    // 停止单路预览
    public boolean stopSinglePreview(Camera2 camera) {
        // For type 0, the handle is reset to -1 only after the SDK confirms the stop, so a failed
        // stop leaves one_play_id pointing at the old session.
        if (camera.getType() == 0) {
            if (one_play_id < 0) {
                Log.e(TAG, "m_iPlayID < 0");
                return false;
            }

            //停止播放
            if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(one_play_id)){
                Log.e(TAG, "StopRealPlay is failed!Err:"
                        + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return false;
            }
            one_play_id = -1;
            return true;
        } else if (camera.getType() == 1) {
            if (selectedPlayer != null) {
                // Returns whatever stopIfActive reports; with no single view ever started it
                // returns false.
                return selectedPlayer.stopIfActive();
            } else {
                return false;
            }
        }

        return false;
    }

    // 关闭声音
    public boolean closeSound(int channel, Camera2 camera) {
        // The type 0 branch ignores channel and the view mode, because NET_DVR_CloseSound takes no
        // handle.
        if (camera.getType() == 0) {
            if (!HCNetSDKJNAInstance.getInstance().NET_DVR_CloseSound()) {
                Log.e(TAG, "关闭声音失败！");
                return false;
            } else {
                return true;
            }
        } else if (camera.getType() == 1) {
            // Picks the single-view player or the grid player; a slot not yet filled by
            // createChannelPlayers is null and yields false.
            LivePlayer player = is_play_one ? selectedPlayer : channelPlayers[channel];
            // Reports success when toggleSound returns false, which is the mirror of openSound,
            // where a true result means success.
            return player != null && !player.toggleSound();
        }

        return false;
    }

    // 打开声音
    public boolean openSound(int channel, Camera2 camera) {
        if (camera.getType() == 0) {
            // Type 0 opens sound on the single-view session or on the grid entry play_ids[channel].
            if (HCNetSDKJNAInstance.getInstance().NET_DVR_OpenSound(is_play_one ? one_play_id : play_ids[channel])) {
                Log.e(TAG, "NET_DVR_OpenSound Succ!");
                return true;
            } else {
                return false;
            }
        } else if (camera.getType() == 1) {
            // Same player choice as closeSound, but here a true result from toggleSound counts as
            // success.
            LivePlayer player = is_play_one ? selectedPlayer : channelPlayers[channel];
            if (player != null && player.toggleSound()) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    // 捕获图像
    public boolean capturePicture(int channel, Camera2 camera) {
        if (camera.getType() == 0) {
            // HH is the 24-hour field, so 03:15:07 and 15:15:07 on the same day give different
            // names. Two captures within one second still share a name.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String currentTime = format.format(new Date());
            // The same directory string and name are passed here and to NET_DVR_CapturePicture.
            // Because the directory is joined straight onto the name, it must already end with a
            // path separator for the file to be created inside that directory.
            LivePlayer.ensureFile(SettingsStore.getInstance().getClientUrl(), currentTime + ".bmp");
            // In single view, channel is ignored and one_play_id is captured; otherwise
            // play_ids[channel] is captured.
            if (is_play_one) {
                if (HCNetSDKJNAInstance.getInstance().NET_DVR_CapturePicture(one_play_id, SettingsStore.getInstance().getClientUrl() + currentTime + ".bmp")) {
                    Log.e(TAG, "NET_DVR_CapturePicture Succ!");
                    return true;
                } else {
                    Log.e(TAG, "NET_DVR_CapturePicture fail! Err:"
                            + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    return false;
                }
            } else {
                if (HCNetSDKJNAInstance.getInstance().NET_DVR_CapturePicture(play_ids[channel], SettingsStore.getInstance().getClientUrl() + currentTime + ".bmp")) {
                    Log.e(TAG, "NET_DVR_CapturePicture Succ!");
                    return true;
                } else {
                    Log.e(TAG, "NET_DVR_CapturePicture fail! Err:"
                            + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    return false;
                }
            }
        } else if (camera.getType() == 1) {
            // LivePlayer chooses its own file location. A null player returns false instead of
            // throwing, in both branches.
            if (is_play_one) {
                return selectedPlayer != null && selectedPlayer.capturePicture();
            } else {
                if (channelPlayers[channel] != null && channelPlayers[channel].capturePicture())
                    return true;
                else return false;
            }
        }

        return false;
    }

    /**
     * Type 0 always returns true without contacting the device. Type 1 returns the result of
     * startTalk on the grid player for channel, with no null check.
     */
    public boolean isRecording(int channel, Camera2 camera) {
        if (camera.getType() == 0) {
            return true;
        } else if (camera.getType() == 1) {
            return channelPlayers[channel].startTalk();
        }

        return false;
    }

    /**
     * Type 0 always returns true. Type 1 returns the result of stopTalk on the grid player for
     * channel.
     */
    public boolean isPtzEnabled(int channel, Camera2 camera) {
        if (camera.getType() == 0) {
            return true;
        } else if (camera.getType() == 1) {
            return channelPlayers[channel].stopTalk();
        }

        return false;
    }

    // 停止某通道播放
    public boolean stopChannelPlay(int channel, Camera2 camera) {
        // For type 0, the slot is cleared to -1 only after a confirmed stop; a slot that already
        // holds a negative handle is reported as false without calling the SDK.
        if (camera.getType() == 0) {
            if (play_ids[channel] < 0) {
                Log.e(TAG, "m_iPlayID < 0");
                return false;
            }

            //停止播放
            if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(play_ids[channel])) {
                Log.e(TAG, "StopRealPlay is failed!Err:"
                        + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return false;
            }
            channel_nos[channel] = -1;
            play_ids[channel] = -1;
            return true;
        } else if (camera.getType() == 1) {
            return channelPlayers[channel] != null && channelPlayers[channel].stopIfActive();
        }

        return false;
    }

    //启动某通道播放
    public void startChannelPlay(int channel, Camera2 camera) {
        if (camera.getType() == 0) {
            try {
                if (HikPlaybackManager.getInstance().loginId < 0) {
                    Log.e(TAG, "please login on device first");
                    return;
                }

                NET_DVR_IPPARACFG_V40 m_strIpparaCfg_v40 = new NET_DVR_IPPARACFG_V40();
                HCNetSDK.getInstance().NET_DVR_GetDVRConfig(HikPlaybackManager.getInstance().loginId,
                        1062, 0,
                        m_strIpparaCfg_v40);
                Log.i("main", "dwAChanNum:::::::::::::::" +m_strIpparaCfg_v40.dwAChanNum);
                Log.i("main", "dwStartDChan:::::::::::::::" +m_strIpparaCfg_v40.dwStartDChan);
                int iFirstChannelNo = 0;
                // Unlike playSingleChannel, an index is shifted by one when dwAChanNum is
                // positive. Example: channel 0 gives 1, or 33 when dwAChanNum is 0 and
                // dwStartDChan is 33. A result of 0 or less falls back to channel + 1.
                if (m_strIpparaCfg_v40.dwAChanNum > 0) {
                    iFirstChannelNo = channel + 1;
                } else {
                    iFirstChannelNo = m_strIpparaCfg_v40.dwStartDChan + channel;
                }
                if (iFirstChannelNo <=0) {
                    iFirstChannelNo = channel + 1;
                }
                Log.i(TAG, "iFirstChannelNo:****************************"+ iFirstChannelNo);

                NET_DVR_PREVIEWINFO strClientInfo = new NET_DVR_PREVIEWINFO();
                strClientInfo.lChannel = iFirstChannelNo;
                strClientInfo.dwStreamType = 0;
                strClientInfo.bBlocked = 1;
                strClientInfo.hHwnd = mSurfaceViews[channel].getHolder();
                // Overwrites the slot handle without stopping any session it held, so callers pair
                // this with stopChannelPlay.
                play_ids[channel] = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(HikPlaybackManager.getInstance().loginId, strClientInfo, null);

                if (play_ids[channel] < 0) {
                    Log.e(TAG, "NET_DVR_RealPlay is failed!Err:"
                            + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    return;
                } else {
                    Log.i(TAG, "NetSdk Play sucess **************************************************");
                }
            } catch (Exception err) {
                Log.e(TAG, "error: " + err.toString());
            }
        } else if (camera.getType() == 1) {
            // Reuses the slot's existing LivePlayer and rebinds it to its original surface; it
            // relies on startPreview having created the players.
            channelPlayers[channel].bindSurface(mSurfaceViews[channel], channel);
        }
    }

    /**
     * Type 1 passes the whole touch event to controlPtz with direction index 2, and the other
     * touch handlers use 3, 1, 0, 4 and 5. Type 0 sends code 4 on press and the same code on
     * release, and it always returns false, so the event is not reported as consumed.
     */
    public boolean onPtzTouchLeft(int channel, Camera2 camera, MotionEvent event) {
        if (camera.getType() == 1) {
            // The trailing byte arguments, 0 and 5, are the same in every type 1 PTZ handler here;
            // only the fourth argument differs.
            return channelPlayers[channel].controlPtz(event, channel, 2, (byte)0, (byte)5);
        } else if (camera.getType() == 0) {
            // Only ACTION_DOWN and ACTION_UP matter. Moves and cancels are ignored, so a cancelled
            // gesture sends no stop command.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPtz(4);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtz(4);
                    break;
            }
        }

        return false;
    }

    /**
     * Same pattern as onPtzTouchLeft with type 1 index 3 and type 0 code 6.
     */
    public boolean onPtzTouchRight(int channel, Camera2 camera, MotionEvent event) {
        if (camera.getType() == 1) {
            return channelPlayers[channel].controlPtz(event, channel, 3, (byte)0, (byte)5);
        }else if (camera.getType() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPtz(6);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtz(6);
                    break;
            }
        }

        return false;
    }

    /**
     * Same pattern with type 1 index 0 and type 0 code 8.
     */
    public boolean onPtzTouchUp(int channel, Camera2 camera, MotionEvent event) {
        if (camera.getType() == 1) {
            return channelPlayers[channel].controlPtz(event, channel, 0, (byte)0, (byte)5);
        } else if (camera.getType() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //开始方向移动
                    startPtz(8);
                    break;
                case MotionEvent.ACTION_UP:
                    //停止方向移动
                    stopPtz(8);
                    break;
            }
        }

        return false;
    }

    /**
     * Same pattern with type 1 index 1 and type 0 code 2.
     */
    public boolean onPtzTouchDown(int channel, Camera2 camera, MotionEvent event) {
        if (camera.getType() == 1) {
            return channelPlayers[channel].controlPtz(event, channel, 1, (byte)0, (byte)5);
        } else if (camera.getType() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPtz(2);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtz(2);
                    break;
            }
        }

        return false;
    }

    /**
     * Type 0 maps a positive direction to PTZ command 11 in startZoom and stopZoom; type 1 uses
     * controlPtz index 4.
     */
    public boolean onZoomTouch(int channel, Camera2 camera, MotionEvent event) {
        if (camera.getType() == 1) {
            return channelPlayers[channel].controlPtz(event, channel, 4, (byte)0, (byte)5);
        } else if (camera.getType() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startZoom(1);
                    break;
                case MotionEvent.ACTION_UP:
                    stopZoom(1);
                    break;
            }
        }

        return false;
    }

    /**
     * Type 0 passes -1, which startZoom and stopZoom turn into command 12; type 1 uses controlPtz
     * index 5.
     */
    public boolean onIrisTouch(int channel, Camera2 camera, MotionEvent event) {
        if (camera.getType() == 1) {
            return channelPlayers[channel].controlPtz(event, channel, 5, (byte)0, (byte)5);
        } else if (camera.getType() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startZoom(-1);
                    break;
                case MotionEvent.ACTION_UP:
                    stopZoom(-1);
                    break;
            }
        }

        return false;
    }

    // 区域放大
    private void startZoom(int direction) {
        // All type 0 PTZ commands go through one_play_id, so they work only while a single-view
        // session is open, never on grid handles.
        if (one_play_id < 0) {
            return ;
        }

        // Example: direction -1 sends command 12 with third argument 0 and speed 2; stopZoom sends
        // the same command with 1 in that position.
        if (direction < 0) {
            HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 12, 0, 2);
        } else {
            HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 11, 0, 2);
        }
    }

    // 停止区域放大
    public void stopZoom(int direction) {
        if (one_play_id < 0) {
            return ;
        }

        if (direction < 0) {
            HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 12, 1, 2);
        } else {
            HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 11, 1, 2);
        }
    }

    // 方向控制
    private void startPtz(int code) {
        // Translates codes 1 to 9 into SDK command numbers and sends each with third argument 0
        // and speed 2; any other code sends nothing.
        if (one_play_id < 0) {
            return ;
        }
        switch(code) {
            case 1:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 27, 0, 2);
                break;
            case 2:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 22, 0, 2);
                break;
            case 3:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 28, 0, 2);
                break;
            case 4:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 23, 0, 2);
                break;
            case 5:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 29, 0, 2);
                break;
            case 6:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 24, 0, 2);
                break;
            case 7:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 25, 0, 2);
                break;
            case 8:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 21, 0, 2);
                break;
            case 9:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 26, 0, 2);
                break;
        }
    }

    //停止云台控制
    public void stopPtz(int code) {
        // Mirrors startPtz, using the same code-to-command table but with third argument 1. The
        // stop must use the code that started the motion; for example, code 4 maps to command 23
        // in both methods.
        if (one_play_id < 0) {
            return ;
        }
        switch(code) {
            case 1:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 27, 1, 2);
                break;
            case 2:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 22, 1, 2);
                break;
            case 3:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 28, 1, 2);
                break;
            case 4:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 23, 1, 2);
                break;
            case 5:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 29, 1, 2);
                break;
            case 6:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 24, 1, 2);
                break;
            case 7:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 25, 1, 2);
                break;
            case 8:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 21, 1, 2);
                break;
            case 9:
                HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(one_play_id, 26, 1, 2);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surface is created");
        // In single view, one_play_id is rebound to whatever holder triggered the callback,
        // without checking which view owns it.
        if (is_play_one) {
            if (true == holder.getSurface().isValid()) {
                if (one_play_id != -1 ) {
                    // NET_DVR_RealPlaySurfaceChanged signals failure with -1; the failure is
                    // logged and the session keeps running.
                    if (-1 == HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(one_play_id, 0, holder)) {
                        Log.e(TAG, "Player setVideoWindow failed!");
                    }
                }
            }
        } else {
            for (int i = 0; i < channel_nos.length; i++) {
                Log.i(TAG, "surface is created" + channel_nos[i]);
                // Only the slot whose view owns this holder is rebound.
                if (mSurfaceViews[i].getHolder() != holder) {
                    continue;
                }
                if (true == holder.getSurface().isValid()) {
                    if (play_ids[i] != -1 ) {
                        if (-1 == HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(play_ids[i], 0, holder)) {
                            Log.e(TAG, "Player setVideoWindow failed!");
                        }
                    }
                }
            }
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surface is change");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (is_play_one) {
            if (true == holder.getSurface().isValid()) {
                if (one_play_id != -1 ) {
                    // Detaching happens only while the surface still reports itself valid;
                    // otherwise the handle is left bound as it is.
                    if (-1 == HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(one_play_id, 0, null)) {
                        Log.e(TAG, "Player setVideoWindow failed!");
                    }
                }
            }
        } else {
            for (int i = 0; i < channel_nos.length; i++) {
                Log.i(TAG, "surface is created" + channel_nos[i]);
                if (mSurfaceViews[i].getHolder() != holder) {
                    continue;
                }
                if (true == holder.getSurface().isValid()) {
                    if (play_ids[i] != -1 ) {
                        if (-1 == HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(play_ids[i], 0, null)) {
                            Log.e(TAG, "Player setVideoWindow failed!");
                        }
                    }
                }
            }
        }
    }

}
