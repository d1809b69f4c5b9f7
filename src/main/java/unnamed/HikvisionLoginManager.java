/*
 * Logs a camera in through one of two network SDKs, chosen by the camera's type, and searches one
 * day of recordings on it. login hands the work to a single-thread pool. The worker copies the
 * camera's address and credentials into static fields of HikPlaybackManager or NetSdkLoginHelper,
 * tries the LAN address and then the remote address read from SettingsStore, and posts 101, 404 or
 * 505 to handler, which forwards them to the static LoginCallback. The session id stays in those
 * helpers' loginId fields, which searchRecords, stopAll and onNotify reuse. onNotify retries the
 * remote address when a network state code of 2 or 5 arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录功能管理类，单例模式
 *
 */

public class HikvisionLoginManager implements NetListener2 {

    private static String TAG = "libmonitor";
    /**
     * Static, so each login call replaces the callback that receives every later message,
     * including those from earlier logins still running.
     */
    private static LoginCallback callback;
    /**
     * Set by login and read by onNotify, so login must run before any notification arrives.
     */
    private Camera2 loginParams;
    private static HikvisionLoginManager instance;
    /**
     * Loaded from ConfigParser only when the constructor finds it still null, so later managers
     * keep the first list.
     */
    private static List<Camera2> devices;

    /**
     * The no-argument Handler binds to the Looper of the thread that built the manager, so
     * callbacks run there and not on the pool thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 101 means logged in, 404 means every tried address failed, and 505 carries a
            // ContactInfo in msg.obj for type 2 cameras.
            if (msg.what == 101) {
                callback.onSuccess();
            } else if (msg.what == 404) {
                callback.onFailure();
            } else if (msg.what == 505) {
                callback.onSuccess((ContactInfo)msg.obj);
            }
        }
    };


    private HikvisionLoginManager() {
        if (devices == null) {
            devices = ConfigParser.loadCameras();
        }

    }


    /**
     * Builds the manager on the first call and returns that same object on every later call.
     */
    public static HikvisionLoginManager getInstance() {

        if (instance == null) {
            instance = new HikvisionLoginManager();
        }

        return instance;
    }

    /**
     * 设备登录
     * @param camera
     * @param callback
     * @return
     */
    public boolean login(final Camera2 camera, LoginCallback callback) {

        // Stored before the worker starts, because the worker's messages go through this static
        // callback.
        this.callback = callback;
        this.loginParams = camera;

        // Registers the singleton as a NetListener2 so that onNotify can log in again with
        // loginParams.
        NetCenter.getInstance().addListener(instance);

        ThreadPools.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {

                if (camera.getType() == 0) {

                    HikPlaybackManager.getInstance();
                    HikPlaybackManager.ip = camera.getIp();
                    HikPlaybackManager.defaultPort = camera.getOPort();
                    HikPlaybackManager.port = camera.getPort();
                    HikPlaybackManager.password = camera.getPassword();
                    HikPlaybackManager.userName = camera.getUsername();


                    // connectDevice's doLogin only opens a session while loginId is negative, so
                    // an existing session is closed first in the else branch.
                    if(HikPlaybackManager.getInstance().loginId < 0){
                        connectDevice();
                    }else{
                        // 已登录时先注销再重新登录
                        HikPlaybackManager.getInstance().logout();
                        connectDevice();
                    }


                } else if (camera.getType() == 1) {

                    // Same fallback order as connectDevice, but NetSdkLoginHelper.login reports
                    // failure as a loginId of 0, not a negative one.
                    NetSdkLoginHelper.ip = camera.getIp();
                    NetSdkLoginHelper.defaultPort = camera.getOPort();
                    NetSdkLoginHelper.port = camera.getPort();
                    NetSdkLoginHelper.password =  camera.getPassword();
                    NetSdkLoginHelper.userName = camera.getUsername();

                    NetSdkLoginHelper.initSdk();

                    if (AppUtils.isWifiConnected()) { //大华WIFI登录
                        NetSdkLoginHelper.login(NetSdkLoginHelper.ip,
                                NetSdkLoginHelper.port, NetSdkLoginHelper.userName, NetSdkLoginHelper.password);
                        if (NetSdkLoginHelper.loginId == 0) {
                            System.out.println("大华，内网登录失败,尝试本地存储外网连接");
                            NetSdkLoginHelper.remoteIp = SettingsStore.getInstance().getCameraIp();
                            // The stored port replaces the camera's OPort only when it is
                            // non-empty; with "" the remote attempt keeps the camera's own OPort.
                            if (!SettingsStore.getInstance().getCameraPort().equals("")) {
                                NetSdkLoginHelper.defaultPort = SettingsStore.getInstance().getCameraPort();
                            }
                            NetSdkLoginHelper.login(NetSdkLoginHelper.remoteIp, NetSdkLoginHelper.defaultPort, NetSdkLoginHelper.userName, NetSdkLoginHelper.password);
                            if (NetSdkLoginHelper.loginId == 0) { //重新获取IP登录
                                AppController.getInstance().setLevel(5);
                                handler.sendEmptyMessage(404);
                                System.out.println("大华，本地存储网登录失败,重新获取IP，尝试外网连接");
                            } else {
                                handler.sendEmptyMessage(101);
                            }
                        } else {
                            handler.sendEmptyMessage(101);
                            System.out.println("大华，内网登录成功");
                        }
                    } else if (AppUtils.isMobileConnected()) { //大华4G登录
                        System.out.println("大华，本地存储外网连接");
                        NetSdkLoginHelper.remoteIp = SettingsStore.getInstance().getCameraIp();
                        if (!SettingsStore.getInstance().getCameraPort().equals("")) {
                            NetSdkLoginHelper.defaultPort = SettingsStore.getInstance().getCameraPort();
                        }
                        NetSdkLoginHelper.login(NetSdkLoginHelper.remoteIp, NetSdkLoginHelper.defaultPort, NetSdkLoginHelper.userName, NetSdkLoginHelper.password);
                        if (NetSdkLoginHelper.loginId == 0) { //重新获取IP登录
                            AppController.getInstance().setLevel(5);
                            handler.sendEmptyMessage(404);
                            System.out.println("大华，本地存储网登录失败,重新获取IP，尝试外网连接");
                        } else {
                            handler.sendEmptyMessage(101);
                        }
                    } else {
                        // With neither Wi-Fi nor mobile data, failure is reported without any
                        // login attempt.
                        handler.sendEmptyMessage(404);
                    }
                } else if (camera.getType() == 2) {
                    // Type 2 involves no network login; the camera's username becomes the contact
                    // text, and the result is posted as 505. Any other type posts nothing, so the
                    // callback never fires.
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setText(camera.getUsername());
                    contactInfo.setName(camera.getName());
                    Message msg=new Message();
                    msg.obj=contactInfo;
                    msg.what=505;
                    handler.sendMessage(msg);

                }

            }
        });

        // Always returns false at once; the real outcome reaches the caller later through the
        // callback.
        return false;

    }

    /**
     * On Wi-Fi the LAN address is tried first, then the stored remote address. On mobile data only
     * the remote one is tried. With neither, the failure is reported. devInfo is shared
     * across attempts.
     */
    private void connectDevice() {

        // Passed to both attempts, so the remote attempt reuses the same device-info object.
        NET_DVR_DEVICEINFO_V30 devInfo = new NET_DVR_DEVICEINFO_V30();

        if (AppUtils.isWifiConnected()) {

            doLogin(HikPlaybackManager.ip,
                    HikPlaybackManager.port, HikPlaybackManager.userName, HikPlaybackManager.password, devInfo);

            System.out.println("海康登录信息：" + HikPlaybackManager.ip
                    + "," + HikPlaybackManager.port + "," + HikPlaybackManager.userName
                    + "," + "***");


            // A negative loginId after the LAN attempt means hikLogin failed; the second doLogin
            // still sees it negative and logs in instead of logging out.
            if (HikPlaybackManager.getInstance().loginId < 0) {
                System.out.println("海康，内网登录失败,尝试外网连接");
                HikPlaybackManager.remoteIp = SettingsStore.getInstance().getCameraIp();
                // When SettingsStore holds an empty port, defaultPort keeps the camera's OPort set
                // in login.
                if (!SettingsStore.getInstance().getCameraPort().equals("")) {
                    HikPlaybackManager.defaultPort = SettingsStore.getInstance().getCameraPort();
                }
                System.out.println("海康登录信息：" + HikPlaybackManager.remoteIp
                        + "," + HikPlaybackManager.defaultPort + "," + HikPlaybackManager.userName
                        + "," + "***");
                doLogin(HikPlaybackManager.remoteIp, HikPlaybackManager.defaultPort, HikPlaybackManager.userName, HikPlaybackManager.password, devInfo);
                // Success here is a loginId of zero or more, matching the id returned by
                // NET_DVR_Login_V30.
                if (HikPlaybackManager.getInstance().loginId >= 0) {
                    System.out.println("海康，外网登录成功");
                    // Reported through handler, as at the LAN success below.
                    handler.sendEmptyMessage(101);
                } else {    //重新获取IP
                    AppController.getInstance().setLevel(5);
                    handler.sendEmptyMessage(404);
                    System.out.println("海康，重新获取IP，外网登录失败");
                }
            } else {
                handler.sendEmptyMessage(101);
                System.out.println("海康，内网登录成功!");
            }

        } else if (AppUtils.isMobileConnected()) { //4G连接
            // No LAN attempt on mobile data; the remote address and port are taken from
            // SettingsStore as in the Wi-Fi fallback.
            System.out.println("4G登录");
            HikPlaybackManager.remoteIp = SettingsStore.getInstance().getCameraIp();
            if (!SettingsStore.getInstance().getCameraPort().equals("")) {
                HikPlaybackManager.defaultPort = SettingsStore.getInstance().getCameraPort();
            }
            System.out.println("海康登录信息：" + HikPlaybackManager.remoteIp
                    + "," + HikPlaybackManager.defaultPort + "," + HikPlaybackManager.userName
                    + "," + "***");
            doLogin(HikPlaybackManager.remoteIp, HikPlaybackManager.defaultPort, HikPlaybackManager.userName, HikPlaybackManager.password, devInfo);
            if (HikPlaybackManager.getInstance().loginId >= 0) {
                System.out.println("海康，外网登录成功");
                handler.sendEmptyMessage(101);
            } else {    //重新获取IP
                AppController.getInstance().setLevel(5);
                handler.sendEmptyMessage(404);
                System.out.println("海康，重新获取IP，外网登录失败");
            }
        } else {
            // Reached when neither connection check is true.
            handler.sendEmptyMessage(404);
            System.out.println("网络连接失败，请检查网络设置！");
        }


    }

    /**
     * Toggles the session. With loginId negative it logs in and installs the exception callback.
     * Otherwise it logs the session out and resets loginId to -1, leaving the arguments unused.
     */
    private void doLogin(String ip, String u, String username, String passwd, NET_DVR_DEVICEINFO_V30 devInfo) {
        try {

            if (HikPlaybackManager.getInstance().loginId < 0) {

                // The id is stored before the checks below, so a failed exception-callback setup
                // still leaves the session marked as open.
                HikPlaybackManager.getInstance().loginId = hikLogin(ip, u, username, passwd, devInfo);
                Log.e(" Main", "海康，m_iLogID:" + HikPlaybackManager.getInstance().loginId);
                // hikLogin returns -1 on any failure, so this check covers both SDK and
                // null-argument failures.
                if (HikPlaybackManager.getInstance().loginId < 0) {
                    Log.e(TAG, "This device logins failed!");
                    return;
                }

                ExceptionCallBack oexceptionCbf = createExceptionCallback();

                if (oexceptionCbf == null) {
                    Log.e(TAG, "ExceptionCallBack object is failed!");
                    return;
                }

                // Only reached after a successful login; a false result is logged but the session
                // is kept.
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf)) {
                    Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
                    return;
                }
                Log.i(TAG, "Login sucess *******************************************************");



            } else {

                // If the SDK logout fails, loginId keeps the old id, so the next doLogin will try
                // to log out again.
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(HikPlaybackManager.getInstance().loginId)) {
                    Log.e(TAG, " NET_DVR_Logout is failed!");
                    return;
                }
                HikPlaybackManager.getInstance().loginId = -1;

            }
        } catch (Exception err) {
            // Catches the NumberFormatException from a non-numeric port in hikLogin, leaving
            // loginId as it was.
            Log.e(TAG, "error: " + err.toString());

        }

    }

    /**
     * Returns the SDK's session id, or -1 when devInfo is null or the SDK login fails.
     */
    private int hikLogin(String ip, String u, String username, String passwd, NET_DVR_DEVICEINFO_V30 devInfo) {
        if (devInfo == null) {
            Log.e(TAG, "HKNetDvrDeviceInfoV30 new is failed!");
            return -1;
        }

        u.equals("");

        // The port string must be a decimal number; for example "8000" gives 8000, while "" throws
        // NumberFormatException.
        int port = Integer.valueOf(u).intValue();

        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, username, passwd, devInfo);

        if (iLogID < 0) {

            // The SDK's last error code is read right after the failed call, before any other SDK
            // call can replace it.
            Log.e(TAG, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }

        Log.i(TAG, "NET_DVR_Login is Successful!");

        return iLogID;
    }

    /**
     * Returns a callback with an empty body, so SDK exception notifications are accepted and
     * dropped.
     */
    private ExceptionCallBack createExceptionCallback() {
        return new ExceptionCallBack() {
            @Override
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {

            }
        };
    }

    /**
     * 录像搜索
     *
     * @param year
     * @param month
     * @param day
     * @param channel
     * @param vendorId（0：海康，1：大华）
     * @return
     */
    public List<RecordFileEntry> searchRecords(String year, String month,
                                               String day, int channel, int vendorId) {

        // Returned empty for a vendorId other than 0 or 1, or when nothing is found.
        List<RecordFileEntry> list = new ArrayList<RecordFileEntry>();

        if (vendorId == 0) {
            List<NET_DVR_FINDDATA_V30> founds = new ArrayList<NET_DVR_FINDDATA_V30>();
            // The HCNetSDK search gets channel + 1, while the INetSDK query below gets channel
            // unchanged; both paths need a prior login of the matching helper.
            boolean hasSearched = HikPlaybackManager.getInstance().findFile(year, month, day, channel+1);
            if (hasSearched) {
                // Found entries are collected only when the search started successfully; otherwise
                // founds stays empty.
                HikPlaybackManager.getInstance().collectFoundFiles(founds);
            }
            for (int i = 0; i < founds.size(); i++) {
                RecordFileEntry entry = new RecordFileEntry(founds.get(i));
                list.add(entry);
            }
        } else if(vendorId == 1){
            // Each slot is filled with an object before the query, and the query writes results
            // into them.
            NET_RECORDFILE_INFO[] recordFiles = new NET_RECORDFILE_INFO[100];
            String startTimeString = "00:00:00";
            String endTimeString = "23:59:59";
            // Splitting gives "00","00","00" and "23","59","59", so the query covers the whole
            // given day.
            String[] array1 = startTimeString.split(":");
            String[] array2 = endTimeString.split(":");

            NET_TIME startTime = new NET_TIME();
            // year, month and day must be decimal strings; a non-numeric value throws
            // NumberFormatException out of this method.
            startTime.dwYear = Integer.parseInt(year);
            startTime.dwMonth = Integer.parseInt(month);
            startTime.dwDay = Integer.parseInt(day);
            startTime.dwHour = Integer.parseInt(array1[0]);
            startTime.dwMinute = Integer.parseInt(array1[1]);
            startTime.dwSecond = Integer.parseInt(array1[2]);
            NET_TIME endTime = new NET_TIME();
            endTime.dwYear = Integer.parseInt(year);
            endTime.dwMonth = Integer.parseInt(month);
            endTime.dwDay = Integer.parseInt(day);
            endTime.dwHour = Integer.parseInt(array2[0]);
            endTime.dwMinute = Integer.parseInt(array2[1]);
            endTime.dwSecond = Integer.parseInt(array2[2]);
            for (int j = 0; j < recordFiles.length; j++) {
                recordFiles[j] = new NET_RECORDFILE_INFO();
            }
            Integer nFindCount = new Integer(0);
            // Queries on NetSdkLoginHelper's current session, so a login of a type 1 camera must
            // come first.
            boolean fileStatus = INetSDK.QueryRecordFile(NetSdkLoginHelper.loginId, channel, 0,
                    startTime, endTime, "", recordFiles, nFindCount, 30000, false);
            if (fileStatus && nFindCount > 0) {
                int count = nFindCount;
                // Only the first nFindCount slots are read; the rest of the 100 are ignored.
                for (int i = 0; i < count; i++) {
                    RecordFileEntry entry = new RecordFileEntry(recordFiles[i]);
                    list.add(entry);
                }
            }
        }
        return list;
    }



    /**
     * Ends both helpers' sessions whichever camera type was used.
     */
    public void stopAll() {
        NetSdkLoginHelper.release();
        HikPlaybackManager.getInstance().logout();
    }

    @Override
    public void onNotify(int state) {
        // Only state codes 5 and 2 trigger a new login; every other code is ignored.
        if (state == 5
                || state == 2) {
            // The camera type from the last login call picks which helper retries, and only the
            // remote address is tried.
            if (loginParams.getType() == 1) {
                NetSdkLoginHelper.remoteIp = SettingsStore.getInstance().getCameraIp();
                if (!SettingsStore.getInstance().getCameraPort().equals("")) {
                    NetSdkLoginHelper.defaultPort = SettingsStore.getInstance().getCameraPort();
                }
                ThreadPools.getSinglePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        NetSdkLoginHelper.login(NetSdkLoginHelper.remoteIp, NetSdkLoginHelper.defaultPort, NetSdkLoginHelper.userName, NetSdkLoginHelper.password);
                        // As in login, a loginId of 0 from NetSdkLoginHelper counts as failure.
                        if (NetSdkLoginHelper.loginId == 0) {
                            handler.sendEmptyMessage(404);
                        } else {
                            handler.sendEmptyMessage(101);
                        }
                    }
                });
            } else if (loginParams.getType() == 0) {
                // A non-empty stored port overrides defaultPort before the retry runs on the pool
                // thread.
                HikPlaybackManager.remoteIp = SettingsStore.getInstance().getCameraIp();
                if (!SettingsStore.getInstance().getCameraPort().equals("")) {
                    HikPlaybackManager.defaultPort = SettingsStore.getInstance().getCameraPort();
                }
                ThreadPools.getSinglePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        NET_DVR_DEVICEINFO_V30 devInfo = new NET_DVR_DEVICEINFO_V30();
                        // doLogin logs out an open session instead of logging in, so end it first.
                        HikPlaybackManager.getInstance().logout();
                        HikvisionLoginManager.this.doLogin(HikPlaybackManager.remoteIp,
                                HikPlaybackManager.defaultPort, HikPlaybackManager.userName, HikPlaybackManager.password, devInfo);
                        // Success needs loginId at zero or above, and the result goes to the
                        // static callback through handler.
                        if (HikPlaybackManager.getInstance().loginId >= 0) {
                            handler.sendEmptyMessage(101);
                        } else {
                            handler.sendEmptyMessage(404);
                        }
                    }
                });
            }
        }
    }

}
