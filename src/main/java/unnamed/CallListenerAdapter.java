/*
 * Implements the whole LinphoneCoreListener interface so it can be registered with the core, but
 * acts on only two callbacks. callState forwards the integer state value and dtmfReceived forwards
 * a bare notification, both to the wrapped CallStateListener. Every other callback is empty, and
 * fileTransferSend returns 0. SipManager.addCallListener creates one adapter per listener and
 * registers it with the core, and removeCallListener finds that adapter again through getListener.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallStats;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneContent;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneEvent;
import org.linphone.core.LinphoneFriend;
import org.linphone.core.LinphoneFriendList;
import org.linphone.core.LinphoneInfoMessage;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PublishState;
import org.linphone.core.SubscriptionState;

/**
 * Forwards call state changes and received DTMF from the Linphone core to a CallStateListener.
 */
public class CallListenerAdapter implements LinphoneCoreListener {


    /**
     * Wrapped listener, fixed at construction. A null listener throws NullPointerException on the
     * first forwarded event.
     */
    private CallStateListener listener;

    /**
     * Exposes the wrapped listener so an owner can match adapters to listeners, as
     * SipManager.removeCallListener does with equals.
     */
    public CallStateListener getListener() {
        return listener;
    }

    public CallListenerAdapter(CallStateListener listener) {
        this.listener = listener;
    }

    /**
     * Global core state changes are not forwarded.
     */
    @Override
    public void globalState(final LinphoneCore lc, final LinphoneCore.GlobalState state, final String message) {

    }

    @Override
    public void callState(final LinphoneCore lc, final LinphoneCall call, final LinphoneCall.State state, final String message) {
        // Only the numeric state is passed on. The call, core and message text are dropped, so
        // listeners cannot tell which call changed when several calls exist.
        listener.onCallStateChanged(state.value());

    }
    public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
        listener.onDtmfReceived();
    }
    /**
     * Encryption, statistics and registration events are received but ignored. Registration
     * completion reaches callers through SipManager's message 505 instead.
     */
    @Override
    public void callEncryptionChanged(final LinphoneCore lc, final LinphoneCall call, final boolean encrypted, final String authenticationToken) {

    }

    @Override
    public void callStatsUpdated(final LinphoneCore lc, final LinphoneCall call, final LinphoneCallStats stats) {

    }


    @Override
    public void registrationState(final LinphoneCore lc, final LinphoneProxyConfig proxy, final LinphoneCore.RegistrationState state, final String message) {

    }

    /**
     * Presence, chat and info-message callbacks are empty, so nothing the core receives there is
     * surfaced through this adapter.
     */
    @Override
    public void newSubscriptionRequest(final LinphoneCore lc, final LinphoneFriend friend, final String url) {

    }

    @Override
    public void notifyPresenceReceived(final LinphoneCore lc, final LinphoneFriend friend) {

    }

    @Override
    public void messageReceived(final LinphoneCore lc, final LinphoneChatRoom room, final LinphoneChatMessage msg) {

    }

    @Override
    public void messageReceivedUnableToDecrypted(final LinphoneCore linphoneCore, final LinphoneChatRoom linphoneChatRoom, final LinphoneChatMessage linphoneChatMessage) {

    }

    @Override
    public void isComposingReceived(final LinphoneCore lc, final LinphoneChatRoom room) {

    }

    @Override
    public void ecCalibrationStatus(final LinphoneCore lc, final LinphoneCore.EcCalibratorStatus status, final int delayMs, final Object data) {

    }

    @Override
    public void notifyReceived(final LinphoneCore linphoneCore, final LinphoneCall linphoneCall, final LinphoneAddress linphoneAddress, final byte[] bytes) {

    }

    /**
     * Transfer state changes are ignored, even though they carry a call state.
     */
    @Override
    public void transferState(final LinphoneCore lc, final LinphoneCall transfered, final LinphoneCall.State newCallState) {

    }

    @Override
    public void infoReceived(final LinphoneCore lc, final LinphoneCall call, final LinphoneInfoMessage info) {

    }

    @Override
    public void subscriptionStateChanged(final LinphoneCore lc, final LinphoneEvent linphoneEvent, final SubscriptionState state) {

    }

    @Override
    public void notifyReceived(final LinphoneCore linphoneCore, final LinphoneEvent linphoneEvent, final String s, final LinphoneContent linphoneContent) {

    }

    @Override
    public void publishStateChanged(final LinphoneCore linphoneCore, final LinphoneEvent linphoneEvent, final PublishState publishState) {

    }

    /**
     * Provisioning and display callbacks are no-ops.
     */
    @Override
    public void configuringStatus(final LinphoneCore lc, final LinphoneCore.RemoteProvisioningState state, final String message) {

    }

    @Override
    public void show(final LinphoneCore lc) {

    }

    @Override
    public void displayStatus(final LinphoneCore lc, final String message) {

    }

    @Override
    public void displayMessage(final LinphoneCore lc, final String message) {

    }

    @Override
    public void displayWarning(final LinphoneCore lc, final String message) {
    }

    @Override
    public void fileTransferProgressIndication(final LinphoneCore linphoneCore, final LinphoneChatMessage linphoneChatMessage, final LinphoneContent linphoneContent, final int i) {

    }

    @Override
    public void fileTransferRecv(final LinphoneCore linphoneCore, final LinphoneChatMessage linphoneChatMessage, final LinphoneContent linphoneContent, final byte[] bytes, final int i) {

    }

    /**
     * Returns 0 without writing anything into the buffer.
     */
    @Override
    public int fileTransferSend(final LinphoneCore linphoneCore, final LinphoneChatMessage linphoneChatMessage, final LinphoneContent linphoneContent, final ByteBuffer byteBuffer, final int i) {
        return 0;
    }

    @Override
    public void friendListCreated(final LinphoneCore linphoneCore, final LinphoneFriendList linphoneFriendList) {

    }

    @Override
    public void friendListRemoved(final LinphoneCore linphoneCore, final LinphoneFriendList linphoneFriendList) {

    }

    /**
     * Network reachability is not reported here; SipManager learns of network changes through its
     * own NetListener2 subscription.
     */
    @Override
    public void networkReachableChanged(final LinphoneCore linphoneCore, final boolean b) {

    }

    /**
     * Authentication requests are not answered here; credentials are supplied when SipManager
     * registers the account.
     */
    @Override
    public void authInfoRequested(final LinphoneCore linphoneCore, final String s, final String s1, final String s2) {

    }

    @Override
    public void uploadProgressIndication(final LinphoneCore linphoneCore, final int i, final int i2) {

    }

    @Override
    public void uploadStateChanged(final LinphoneCore linphoneCore, final LinphoneCore.LogCollectionUploadState logCollectionUploadState, final String s) {

    }

    public void authenticationRequested(final LinphoneCore lc, final LinphoneAuthInfo authInfo, final LinphoneCore.AuthMethod method) {
    }
}
