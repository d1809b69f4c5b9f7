/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    public LinphoneAuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new LinphoneAuthInfo(username, userid, passwd, ha1, realm, domain);
    }

    public LinphoneAddress createLinphoneAddress(String address) throws LinphoneCoreException {
        return new LinphoneAddress(address);
    }

    /** A new core reporting to listener (the SIP module's service creates it once). */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, Object context) {
        LinphoneCore core = new LinphoneCore();
        if (listener != null) core.addListener(listener);
        return core;
    }
}
