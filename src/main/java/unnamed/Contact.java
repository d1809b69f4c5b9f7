/*
 * Holds one SIP contact's account details and presents it through ContactInfo, so call screens
 * show the name given to setName and dial the username that getText returns in place of the
 * inherited text field.
 */
package unnamed;

import java.io.Serializable;

/**
 * A SIP contact of the home configuration ("contacts", is_master "0").
 */
public class Contact extends ContactInfo implements Serializable {
    private int homeId;
    private String prefix;
    private String username;
    private String password;
    private String serverIp;
    private String port;

    public Contact(int homeId, String name, String prefix, String username, String password, String serverIp, String port) {
        this.homeId = homeId;
        // Stored in the ContactInfo field, so getName and getDisplayName both return it; the
        // inherited id stays unset.
        setName(name);
        this.prefix = prefix;
        this.username = username;
        this.password = password;
        this.serverIp = serverIp;
        this.port = port;
    }

    public int getHomeId() {
        return homeId;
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

    public String getServerIp() {
        return serverIp;
    }

    public String getPort() {
        return port;
    }

    /** The SIP user called for this contact. */
    @Override
    public String getText() {
        return username;
    }
}
