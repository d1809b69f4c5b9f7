package unnamed;

/**
 * A camera of the home configuration ("camera"): type 0 and 1 pick the camera SDK (PlayerManager).
 */
public class Camera2 {
    private String name;
    private int type;
    private String ip;
    private String port;
    private String oPort;
    private String prefix;
    private String username;
    private String password;
    private String channel;

    public Camera2(String name, int type, String ip, String port, String oPort, String prefix, String username, String password, String channel) {
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.port = port;
        this.oPort = oPort;
        this.prefix = prefix;
        this.username = username;
        this.password = password;
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getOPort() {
        return oPort;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The vendor whose SDK plays and searches it (0 Hikvision, 1 Dahua), the same as the type.
     */
    public int getMode() {
        return type;
    }

    public int getLoginHandle() {
        return type;
    }
}
