/*
 * Wraps the INetSDK device session in static state. initSdk loads the native libraries, registers
 * the disconnect callback, and sets the connection and network timeouts and the login capability
 * type. login then opens a session with that type and queries the device. The session handle lives
 * in the static loginId, where 0 means no session; login drops any earlier session first, and
 * release logs out before Cleanup. createFile prepares an empty file under a directory, and
 * logInfo and logError discard their text.
 */
package unnamed;

import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.NET_IN_MEMBERNAME;
import com.company.NetSDK.NET_OUT_MEMBERNAME;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;

import java.io.File;

public class NetSdkLoginHelper {
    public static String ip = "192.168.88.65";
    public static String remoteIp = "203.0.113.171";
    public static String port = "37777";
    public static String defaultPort = "37777";
    public static String userName = "admin";
    public static String password = "your-password";

    /**
     * 0 means no session; login and logoutDevice both test against 0.
     */
    public static long loginId = 0;
    /**
     * Set to 20 by initSdk and passed to LoginEx, so a login before initSdk uses 0.
     */
    private static int specCap = 0;
    private static String tag = "DH";

    public static void release()
    {
        //先登出设备，再清理SDK资源
        logoutDevice();
        INetSDK.Cleanup();
    }

    public static void login(String ip, String port, String userName, String pwd )
    {

        // The earlier session is logged out and loginId cleared regardless of the Logout result.
        if(loginId != 0)
        {
            INetSDK.Logout(loginId);
            loginId = 0 ;
        }

        NET_DEVICEINFO devInfo = new NET_DEVICEINFO();
        Integer nError = new Integer(0);
        INetSDK.SetAutoReconnect(new LivePlayer.ReconnectCallback());
        int nPort = 0;
        try {
            // A non-numeric port ends the call before LoginEx, with loginId already 0.
            nPort = Integer.parseInt(port);
        } catch (Exception e) {
            e.printStackTrace();
            logInfo("pote error");
            return;
        }

        INetSDK.SetOptimizeMode(1, null);


        loginId = INetSDK.LoginEx(ip, nPort, userName, pwd, specCap, null, devInfo, nError);

        if (loginId != 0) {
            logInfo("login success");


            NET_IN_MEMBERNAME stuSystemNamesIn = new NET_IN_MEMBERNAME();
            stuSystemNamesIn.szCommand = new String();
            NET_OUT_MEMBERNAME stuSystemNamesOut = new NET_OUT_MEMBERNAME(50, 260);
            INetSDK.GetMemberNames(loginId, stuSystemNamesIn, stuSystemNamesOut, 3000);

            CFG_CAP_ALARM_INFO capAlarmInfo = new CFG_CAP_ALARM_INFO();
            char[] bufAlarm = new char[10*1024];
            Integer retLenAlarm = new Integer(0);
            // The capability text, up to 10*1024 chars, is parsed only when the query succeeds;
            // either failure is passed to logError.
            boolean bRet = INetSDK.QueryNewSystemInfo(loginId, FinalVar.CFG_CAP_ALARM, 0, bufAlarm, retLenAlarm, 5000);
            if (bRet) {
                if(!INetSDK.ParseData(FinalVar.CFG_CAP_ALARM, bufAlarm, capAlarmInfo, null)) {
                    logError("INetSDK.ParseData CFG_CAP_ALARM error");
                }
            }
            else {
                logError("INetSDK.QueryNewSystemInfo CFG_CAP_ALARM error");
            }

            if(-1 == devInfo.byChanNum) {   							// 设备连接成功，请读取设备定义信息
                SDK_PRODUCTION_DEFNITION stuDefinition = new SDK_PRODUCTION_DEFNITION();
                INetSDK.QueryProductionDefinition(loginId, stuDefinition, 3000);
            }
        } else {
            logError("login failed !");
        }
    }

    private static void logoutDevice()
    {
        if(loginId == 0)
            return;
        // loginId is cleared only when Logout succeeds, so a failed logout keeps the handle for a
        // later attempt.
        if(INetSDK.Logout(loginId)){
            loginId = 0;
        }
    }

    public static boolean initSdk() {
        boolean bInit = false;
        // 初始化NetSDK
        INetSDK.LoadLibrarys();
        // The Init result is returned, but the connection settings below are applied whether it
        // succeeded or not.
        bInit = INetSDK.Init(new LivePlayer.DisconnectCallback());

        // 配置连接参数
        INetSDK.SetConnectTime(4000, 3);
        NET_PARAM param = new NET_PARAM();

        param.nWaittime = 3000;
        param.nSearchRecordTime = 30000;
        INetSDK.SetNetworkParam(param);

        // 登录时使用的能力类型
        specCap = 20;
        INetSDK.LogClose();
        return bInit;
    }

    public static boolean createFile(String path, String filename)
    {
        File dir = new File(path);
        if(!dir.exists())
        {
            try
            {
                // A false from mkdirs returns false; an exception from it is only printed, and the
                // method goes on to create the file.
                if(!dir.mkdirs())
                {
                    logInfo("App can't create path " + path);
                    return false;
                }
            }
            catch ( Exception e)
            {
                e.printStackTrace();
            }
        }

        // path and filename are joined as plain strings, so path needs its trailing separator:
        // "a/b/" with "c.dav" gives "a/b/c.dav", but "a/b" gives "a/bc.dav".
        File file = new File(path+filename);

        if(file.exists())
        {
            // An existing file is deleted so the result is a new empty file; the delete result is
            // not checked, and if the delete fails, createNewFile returns false.
            file.delete();
        }

        try{
            if(!file.createNewFile()){
                logInfo("App can't crete file " + path+filename);
                return false;
            }
        }
        catch ( Exception e)
        {
            // An exception from createNewFile is printed, and the method returns false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void logInfo(String info)
    {
        // 日志输出已关闭
    }

    public static void logError(String error)
    {
        // 日志输出已关闭
    }

}
