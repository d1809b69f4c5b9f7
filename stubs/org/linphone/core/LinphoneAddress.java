/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** A SIP address: [Display Name] [<]sip:[user@]domain[:port][;params][>]. */
public class LinphoneAddress {
    public enum TransportType {
        LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls
    }

    private String displayName, userName, domain;
    private int port;
    private TransportType transport;

    LinphoneAddress(String text) throws LinphoneCoreException {
        String s = text.trim();
        int lt = s.indexOf('<');
        if (lt >= 0) {
            String name = s.substring(0, lt).trim().replace("\"", "");
            displayName = name.isEmpty() ? null : name;
            int gt = s.indexOf('>', lt);
            s = s.substring(lt + 1, gt < 0 ? s.length() : gt);
        }
        // Only the plain sip: scheme is parsed, so a sips: address throws here, while linphone's
        // own address parser accepts it.
        if (!s.startsWith("sip:")) throw new LinphoneCoreException("not a sip address: " + text);
        s = s.substring(4);
        // Parameters other than transport are dropped when parsing, unlike linphone, which keeps
        // every URI parameter on the address.
        int semi = s.indexOf(';');
        if (semi >= 0) {
            if (s.substring(semi).contains("transport=tcp")) transport = TransportType.LinphoneTransportTcp;
            else if (s.substring(semi).contains("transport=tls")) transport = TransportType.LinphoneTransportTls;
            else if (s.substring(semi).contains("transport=udp")) transport = TransportType.LinphoneTransportUdp;
            s = s.substring(0, semi);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            userName = s.substring(0, at);
            s = s.substring(at + 1);
        }
        int colon = s.indexOf(':');
        if (colon >= 0) {
            try {
                port = Integer.parseInt(s.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new LinphoneCoreException("bad port in " + text);
            }
            s = s.substring(0, colon);
        }
        if (s.isEmpty()) throw new LinphoneCoreException("no domain in " + text);
        domain = s;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setTransport(TransportType type) {
        transport = type;
    }

    public String asStringUriOnly() {
        StringBuilder b = new StringBuilder("sip:");
        if (userName != null) b.append(userName).append('@');
        b.append(domain);
        if (port > 0) b.append(':').append(port);
        if (transport == TransportType.LinphoneTransportTcp) b.append(";transport=tcp");
        if (transport == TransportType.LinphoneTransportTls) b.append(";transport=tls");
        return b.toString();
    }

    public String asString() {
        return displayName == null ? asStringUriOnly() : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
    }

    @Override
    public String toString() {
        return asString();
    }
}
