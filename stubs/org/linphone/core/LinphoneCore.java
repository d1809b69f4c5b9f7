/*
 * Stand-in for the linphone 3.x SIP library's core (org.linphone.core.LinphoneCore), which is not
 * served by Maven Central: members the app calls only. It is an in-process core that keeps what the
 * app gives it (proxy configs, auth infos, codec choices, listeners, calls, call logs) and reports
 * state changes to its listeners; it sends no SIP traffic and renders no media. Registration
 * (refreshRegisters) succeeds for each register-enabled account whose identity has auth info with
 * a password, and fails otherwise. Calls come from invite (outgoing) or from the network side,
 * receiveCall (incoming), and move through accept, pause, resume and terminate.
 */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {
    public enum GlobalState { GlobalOff, GlobalStartup, GlobalOn, GlobalShutdown }

    public enum RegistrationState { RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed }

    public enum EcCalibratorStatus { InProgress, Done, Failed, DoneNoEcho }

    public enum RemoteProvisioningState { ConfiguringSuccessful, ConfiguringFailed, ConfiguringSkipped }

    public enum LogCollectionUploadState { LogCollectionUploadStateInProgress, LogCollectionUploadStateDelivered, LogCollectionUploadStateNotDelivered }

    public enum AuthMethod { HttpDigest, Tls }

    private final List<LinphoneCoreListener> listeners = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private final List<LinphoneCallLog> callLogs = new ArrayList<>();
    private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private LinphoneProxyConfig defaultProxy;
    private final PayloadType[] audioCodecs = {new PayloadType("opus"), new PayloadType("speex"),
            new PayloadType("PCMU"), new PayloadType("PCMA"), new PayloadType("GSM"), new PayloadType("G722")};
    private final PayloadType[] videoCodecs = {new PayloadType("VP8"), new PayloadType("H264")};
    private boolean videoCapture = true, videoDisplay = true, speaker, micMuted;
    private int missedCalls, rotation;
    private Object videoWindow, previewWindow;
    private final StringBuilder dtmfSent = new StringBuilder();

    LinphoneCore() {
    }

    public synchronized void addListener(LinphoneCoreListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    private synchronized LinphoneCoreListener[] listeners() {
        return listeners.toArray(new LinphoneCoreListener[0]);
    }

    // ---- accounts and registration

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister) throws LinphoneCoreException {
        return new LinphoneProxyConfig(identity, proxy, route, enableRegister);
    }

    public synchronized void addProxyConfig(LinphoneProxyConfig cfg) throws LinphoneCoreException {
        if (!proxyConfigs.contains(cfg)) proxyConfigs.add(cfg);
    }

    public synchronized void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxy = cfg;
    }

    public synchronized LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy;
    }

    public synchronized LinphoneProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new LinphoneProxyConfig[0]);
    }

    public synchronized void addAuthInfo(LinphoneAuthInfo info) {
        authInfos.add(info);
    }

    /** Removes every auth info for the same user and domain. */
    public synchronized void removeAuthInfo(LinphoneAuthInfo info) {
        for (int i = authInfos.size() - 1; i >= 0; i--) {
            LinphoneAuthInfo a = authInfos.get(i);
            if (eq(a.getUsername(), info.getUsername()) && eq(a.getDomain(), info.getDomain())) authInfos.remove(i);
        }
    }

    /** Registers every register-enabled account (the default one too, if it was never added). */
    public void refreshRegisters() {
        List<LinphoneProxyConfig> cfgs = new ArrayList<>();
        synchronized (this) {
            cfgs.addAll(proxyConfigs);
            if (defaultProxy != null && !cfgs.contains(defaultProxy)) cfgs.add(defaultProxy);
        }
        for (LinphoneProxyConfig cfg : cfgs) {
            if (!cfg.registerEnabled()) continue;
            report(cfg, RegistrationState.RegistrationProgress, "Refreshing registration");
            boolean ok = findAuth(cfg.getAddress()) != null;
            report(cfg, ok ? RegistrationState.RegistrationOk : RegistrationState.RegistrationFailed,
                    ok ? "Registration successful" : "No credentials for " + cfg.getIdentity());
        }
    }

    private synchronized LinphoneAuthInfo findAuth(LinphoneAddress identity) {
        for (LinphoneAuthInfo a : authInfos) {
            if (eq(a.getUsername(), identity.getUserName()) && eq(a.getDomain(), identity.getDomain())
                    && a.getPassword() != null && !a.getPassword().isEmpty()) return a;
        }
        return null;
    }

    private void report(LinphoneProxyConfig cfg, RegistrationState state, String message) {
        cfg.state = state;
        for (LinphoneCoreListener l : listeners()) l.registrationState(this, cfg, state, message);
    }

    // ---- codecs

    public PayloadType[] getAudioCodecs() {
        return audioCodecs.clone();
    }

    public PayloadType[] getVideoCodecs() {
        return videoCodecs.clone();
    }

    public void enablePayloadType(PayloadType pt, boolean enable) throws LinphoneCoreException {
        pt.enabled = enable;
    }

    public boolean isPayloadTypeEnabled(PayloadType pt) {
        return pt.enabled;
    }

    // ---- calls

    /** A call arriving from the network side for this core's account. */
    public LinphoneCall receiveCall(String from, boolean video) throws LinphoneCoreException {
        LinphoneCall call = new LinphoneCall(CallDirection.Incoming, new LinphoneAddress(from), new LinphoneCallParams(video && videoCapture), new LinphoneCallParams(video));
        synchronized (this) {
            calls.add(call);
        }
        setState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
        return call;
    }

    public LinphoneCall inviteAddressWithParams(LinphoneAddress to, LinphoneCallParams params) throws LinphoneCoreException {
        LinphoneCall call = new LinphoneCall(CallDirection.Outgoing, to, params.copy(), new LinphoneCallParams(params.getVideoEnabled()));
        synchronized (this) {
            calls.add(call);
        }
        setState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        return call;
    }

    public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        acceptCallWithParams(call, call.params);
    }

    public void acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) throws LinphoneCoreException {
        if (call.state != LinphoneCall.State.IncomingReceived) throw new LinphoneCoreException("call is not ringing");
        call.params = params.copy();
        call.connectedAt = System.currentTimeMillis();
        setState(call, LinphoneCall.State.Connected, "Connected");
        setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    public LinphoneCallParams createCallParams(LinphoneCall call) {
        return call != null ? call.params.copy() : new LinphoneCallParams(videoCapture && videoDisplay);
    }

    /**
     * This stub always returns 0, even for a call this core does not hold, and it goes straight
     * through CallUpdating to StreamsRunning; linphone returns -1 on failure and waits for the far
     * end before the streams run again.
     */
    public int updateCall(LinphoneCall call, LinphoneCallParams params) {
        if (params != null) call.params = params.copy();
        setState(call, LinphoneCall.State.CallUpdating, "Updating call");
        setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
        return 0;
    }

    public void acceptCallUpdate(LinphoneCall call, LinphoneCallParams params) throws LinphoneCoreException {
        if (!calls.contains(call)) throw new LinphoneCoreException("no such call");
        call.params = params.copy();
        setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    /**
     * This stub always returns 0 and reports Paused at once, while in linphone a call reaches
     * Paused only after the far end accepts the pause.
     */
    public int pauseCall(LinphoneCall call) {
        setState(call, LinphoneCall.State.Pausing, "Pausing");
        setState(call, LinphoneCall.State.Paused, "Paused");
        return 0;
    }

    /**
     * This stub always returns 0 and reports StreamsRunning at once, with no answer awaited from
     * the far end as linphone does.
     */
    public int resumeCall(LinphoneCall call) {
        setState(call, LinphoneCall.State.Resuming, "Resuming");
        setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
        return 0;
    }

    /** Ends the call and logs it: answered calls as Success, unanswered incoming ones as Missed, others Aborted. */
    public void terminateCall(LinphoneCall call) {
        synchronized (this) {
            if (!calls.remove(call)) return;
            LinphoneCallLog.CallStatus status = call.connectedAt != 0 ? LinphoneCallLog.CallStatus.Success
                    : call.direction == CallDirection.Incoming ? LinphoneCallLog.CallStatus.Missed : LinphoneCallLog.CallStatus.Aborted;
            if (status == LinphoneCallLog.CallStatus.Missed) missedCalls++;
            LinphoneAddress self = defaultProxy != null ? defaultProxy.getAddress() : null;
            boolean in = call.direction == CallDirection.Incoming;
            callLogs.add(new LinphoneCallLog(call.direction, status, in ? call.remote : self, in ? self : call.remote, System.currentTimeMillis()));
        }
        setState(call, LinphoneCall.State.CallEnd, "Call ended");
    }

    public void terminateAllCalls() {
        for (LinphoneCall call : getCalls()) terminateCall(call);
    }

    /** Ends the core: its listeners hear no more and its accounts are gone. */
    public synchronized void destroy() {
        listeners.clear();
        proxyConfigs.clear();
        authInfos.clear();
        defaultProxy = null;
    }

    /** The stand-in holds no conferences. */
    public boolean isInConference() {
        return false;
    }

    public int getConferenceSize() {
        return 0;
    }

    public void terminateConference() {
    }

    /**
     * Listeners are called at once on the caller's thread, so acceptCall, updateCall, pauseCall
     * and the rest return only after every state has been reported, whereas linphone reports call
     * states later, from its iterate loop.
     */
    private void setState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.state = state;
        for (LinphoneCoreListener l : listeners()) l.callState(this, call, state, message);
    }

    /** The call that is not paused, or null. */
    public synchronized LinphoneCall getCurrentCall() {
        for (LinphoneCall call : calls) {
            if (call.state != LinphoneCall.State.Paused && call.state != LinphoneCall.State.Pausing) return call;
        }
        return null;
    }

    public synchronized LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public synchronized int getCallsNb() {
        return calls.size();
    }

    public synchronized LinphoneCallLog[] getCallLogs() {
        return callLogs.toArray(new LinphoneCallLog[0]);
    }

    public synchronized void resetMissedCallsCount() {
        missedCalls = 0;
    }

    // ---- media settings (kept, not rendered)

    public void enableVideo(boolean capture, boolean display) {
        videoCapture = capture;
        videoDisplay = display;
    }

    public void setVideoWindow(Object window) {
        videoWindow = window;
    }

    public void setPreviewWindow(Object window) {
        previewWindow = window;
    }

    public void setDeviceRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isSpeakerEnabled() {
        return speaker;
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void muteMic(boolean mute) {
        micMuted = mute;
    }

    /** The stand-in carries no media, so no tone is played: the tones sent are kept, in order, as the far end heard them. */
    public synchronized void sendDtmf(char digit) {
        dtmfSent.append(digit);
    }

    public synchronized String getDtmfSent() {
        return dtmfSent.toString();
    }

    public void stopDtmf() {
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
