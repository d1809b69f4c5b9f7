/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** A codec the core offers; enabled is changed by LinphoneCore.enablePayloadType. */
public class PayloadType {
    private final String mime;
    boolean enabled = true;

    PayloadType(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }
}
