/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

public class LinphoneAuthInfo {
    private final String username, password, domain;

    LinphoneAuthInfo(String username, String userId, String password, String ha1, String realm, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "LinphoneAuthInfo[" + username + "@" + domain + "]";
    }
}
