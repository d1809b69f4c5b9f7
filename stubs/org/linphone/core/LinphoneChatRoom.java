/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** Appears only as a listener parameter type. */
public interface LinphoneChatRoom {
}
