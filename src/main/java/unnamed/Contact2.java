package unnamed;

/**
 * A door machine of the home configuration ("emachine"): its SIP account, group, device id and code.
 */
public class Contact2 {
    private int homeId;
    private String name;
    private String prefix;
    private String userName;
    private String password;
    private String serverIp;
    private String port;
    private String group;
    private String id;
    private String code;

    public Contact2(int homeId, String name, String prefix, String userName, String password, String serverIp, String port, String group, String id, String code) {
        this.homeId = homeId;
        this.name = name;
        this.prefix = prefix;
        this.userName = userName;
        this.password = password;
        this.serverIp = serverIp;
        this.port = port;
        this.group = group;
        this.id = id;
        this.code = code;
    }

    public int getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getPort() {
        return port;
    }

    public String getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
