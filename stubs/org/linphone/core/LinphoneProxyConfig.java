/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** One SIP account as the core holds it: identity, proxy and route, and its registration state. */
public class LinphoneProxyConfig {
    private final LinphoneAddress identity;
    private LinphoneAddress proxy;
    private final String route;
    private boolean register;
    LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    LinphoneProxyConfig(String identity, String proxy, String route, boolean register) throws LinphoneCoreException {
        this.identity = new LinphoneAddress(identity);
        this.proxy = new LinphoneAddress(proxy);
        this.route = route;
        this.register = register;
    }

    public String getIdentity() {
        return identity.asString();
    }

    public LinphoneAddress getAddress() {
        return identity;
    }

    public String getProxy() {
        return proxy.asStringUriOnly();
    }

    public void setProxy(String address) throws LinphoneCoreException {
        proxy = new LinphoneAddress(address);
    }

    public String getDomain() {
        return identity.getDomain();
    }

    public void enableRegister(boolean enabled) {
        register = enabled;
    }

    public boolean registerEnabled() {
        return register;
    }

    public LinphoneCore.RegistrationState getState() {
        return state;
    }
}
