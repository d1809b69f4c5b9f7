package unnamed;

/**
 * A door machine of the home configuration ("emachine"): its SIP account, group, device id and code.
 */
public class Contact2 extends Contact {
    private String group;
    private String id;
    private String code;

    public Contact2(int homeId, String name, String prefix, String userName, String password, String serverIp, String port, String group, String id, String code) {
        super(homeId, name, prefix, userName, password, serverIp, port);
        this.group = group;
        this.id = id;
        this.code = code;
    }

    public String getUserName() {
        return getUsername();
    }

    public String getGroup() {
        return group;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
