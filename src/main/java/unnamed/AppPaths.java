package unnamed;

/**
 * The SIP account SipManager registers (accountName@accountToken on port, password deviceSerial), its
 * fallback server, the call flags set from the SIP screens, and the folder of the 3D pack (where Settings unzips it).
 */
public class AppPaths {
    public static String accountToken = "";
    public static String accountName = "";
    public static String deviceSerial = "";
    public static int port = 17582;
    public static String fallbackIp = "";
    public static int fallbackPort;
    public static boolean inContacts;
    public static boolean videoCall;
    public static String fileDir = StoragePaths.threeDDir;
    public static String basePath = StoragePaths.threeDDir;
}
