/*
 * Wraps the Linphone-based SIP stack behind one lazily created singleton that the app uses for
 * registration, call control, video surfaces, DTMF and call history. start copies account settings
 * from AppConfig into the static AppPaths fields, then registers either after a fixed delay or
 * once a ServiceWaitThread sees LinphoneService become ready. registerAccount enables the allowed
 * codecs, registers, subscribes to network changes and posts message 505 so that messageHandler
 * runs the pending NetphoneCallback once. onNotify re-registers on network changes, using fallback
 * settings for some types. Most other methods forward to LinphoneManager's core or call manager,
 * or to ConfigStore preferences, and expect a current call where they use one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.garsavo.sipmodel.LinphoneService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphonePlayer;
import org.linphone.core.PayloadType;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;

public class SipManager implements NetListener2 {
    /**
     * Single shared instance. handleMessage and onNotify read the pending callback through it
     * rather than through this.
     */
    private static SipManager instance;
    /**
     * Holds one CallListenerAdapter per addCallListener call, so removeCallListener can find the
     * adapter that was registered with the core for a given CallStateListener.
     */
    private ArrayList<CallListenerAdapter> listeners = new ArrayList<>();
    /**
     * Thread polling for service readiness. ServiceWaitThread sets it back to null once it has
     * registered.
     */
    private Thread registerThread;
    /**
     * Created in start on the calling thread and used for the delayed registration.
     */
    private Handler handler;
    /**
     * Pending registration callback. start sets it and it is cleared after it fires, so it runs at
     * most once per start.
     */
    private NetphoneCallback registrationCallback;
    /**
     * The surfaces last passed to setVideoSurfaces; the next call compares against them to decide
     * whether the existing video window can be reused.
     */
    private SurfaceView localVideoSurface;
    private SurfaceView previewSurface;
    /**
     * Video window built for those surfaces. It is also the lock object when the window is
     * attached to or detached from the core.
     */
    private AndroidVideoWindowImpl videoWindow;

    // Message 505 signals that registration has been performed
    private Handler messageHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so the callback runs on that thread even when 505 is sent from a background thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 505 is handled. The callback is cleared after it runs, so a later 505,
            // such as one from onNotify, does nothing unless start has set a new callback.
            if (msg.what == 505) {
                if (instance.registrationCallback != null) {
                    instance.registrationCallback.onRegistered();
                    instance.registrationCallback = null;
                }
            }
        }
    };

    private SipManager() {
    }

    /**
     * Lazily creates the singleton on first call; the private constructor makes this the only way
     * to obtain one.
     */
    public static SipManager getInstance() {
        if (instance == null) {
            instance = new SipManager();
        }
        return instance;
    }

    public void start(Context context, NetphoneCallback callback) {
        // Stored before registration starts so that the 505 message from registerAccount can
        // deliver it.
        this.instance.registrationCallback = callback;
        // Each setting falls back when null or empty: the token, account name and serial become an
        // empty string, and the port becomes 17582.
        if (AppConfig.getAccountToken() != null && !AppConfig.getAccountToken().equals("")) {
            AppPaths.accountToken = AppConfig.getAccountToken();
        } else {
            AppPaths.accountToken = "";
        }

        if (AppConfig.getRegionCode() != null && !AppConfig.getRegionCode().equals("")) {
            // Integer.valueOf throws NumberFormatException for a non-numeric region code. For
            // example, "5060" gives port 5060, while an empty code gives 17582.
            AppPaths.port = Integer.valueOf(AppConfig.getRegionCode());
        } else {
            AppPaths.port = 17582;
        }

        if (AppConfig.getAccountName() != null && !AppConfig.getAccountName().equals("")) {
            AppPaths.accountName = AppConfig.getAccountName();
        } else {
            AppPaths.accountName = "";
        }

        if (AppConfig.getDeviceSerial() != null && !AppConfig.getDeviceSerial().equals("")) {
            AppPaths.deviceSerial = AppConfig.getDeviceSerial();
        } else {
            AppPaths.deviceSerial = "";
        }
        System.out.println("注册：" + AppPaths.accountName);
        // A new Handler is made on each start and bound to this thread's Looper, so start must run
        // on a thread that has a Looper, such as the main thread.
        handler = new Handler();
        // When LinphoneService.isReady() already returns true, registration runs 2500 ms later on the
        // calling thread's looper. Otherwise the service is started and ServiceWaitThread polls
        // until isReady() returns true. Either way registerAccount's message 505 fires the callback once.
        if (LinphoneService.isReady()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    registerAccount();
                }
            }, 2500);
        } else {
            context.startService(new Intent(
                    Intent.ACTION_MAIN).setClass(context, LinphoneService.class));
            registerThread = new ServiceWaitThread();
            registerThread.start();
        }
    }

    /**
     * True only when LinphoneManager reports started and LinphoneService.isReady() returns true.
     */
    public boolean isReady() {
        return LinphoneManager.isStarted() && LinphoneService.isReady();
    }

    public boolean isCallRunning() {
        return ConfigStore.getInstance().isRunning();
    }

    public void releaseCall() {
        LinphoneManager.getCallManager().terminateCall();
    }

    public void addCallListener(CallStateListener listener) {
        // When the core is not ready, the listener is silently dropped. Adding the same listener
        // twice creates two adapters and two core registrations.
        LinphoneCore linphoneCore = LinphoneManager.getCoreIfReady();
        if (linphoneCore != null) {
            CallListenerAdapter adapter = new CallListenerAdapter(listener);
            listeners.add(adapter);
            linphoneCore.addListener(adapter);
        }
    }
    public  void removeCallListener(CallStateListener listener){
        // Matches adapters by equals on the wrapped listener and removes only the first match. If
        // the core is not ready, nothing is removed and the loop continues.
        for (int i=0;i<listeners.size();i++){
            if (listeners.get(i).getListener().equals(listener)){
                LinphoneCore linphoneCore = LinphoneManager.getCoreIfReady();
                if (linphoneCore != null) {
                    linphoneCore.removeListener(listeners.get(i));
                    listeners.remove(i);
                    break;
                }
            }
        }

    }

    public void setMainActivity(Class<? extends Activity> activityClass) {
        LinphoneService.instance().setActivityToLaunchOnIncomingReceived(activityClass);

    }

    public void refreshCallState(final VideoStateListener listener) {
        // Does nothing when there is no current call.
        final LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
        if (call == null) {
            return;
        }
        // inContacts becomes true only when the caller's user name equals that of one of the
        // configured entrance machines. loadEntranceMachines is called again for every loop check
        // and comparison.
        AppPaths.inContacts = false;
        for (int i = 0; i < ConfigParser.loadEntranceMachines().size(); i++) {
            if (ConfigParser.loadEntranceMachines().get(i).getUserName()
                    .equals(call.getRemoteAddress().getUserName())) {
                AppPaths.inContacts = true;
                break;
            }

        }
        LinphoneCallParams params = LinphoneManager.getCore().createCallParams(call);
        // Low bandwidth is requested when the device reports no network connection.
        boolean isLowBandwidthConnection = !TelephonyHelper.isNetworkConnected(LinphoneService.instance()
                .getApplicationContext());

        if (params != null) {
            params.enableLowBandwidth(isLowBandwidthConnection);
            System.out.println("Low bandwidth enabled in call params");
        }

        // The call is accepted only when params exist and updateCallParams reports success. The
        // video callback then needs both remote video and the local video preference; otherwise
        // the audio-only callback runs. Neither callback fires when the update fails.
        if (params != null && LinphoneManager.getCallManager().updateCallParams(call, params)) {
            LinphoneManager.getCallManager().acceptCall();

            LinphoneCallParams remote = call.getRemoteParams();
            if (remote != null && remote.getVideoEnabled() && ConfigStore.getInstance()
                    .isVideoEnabled()) {
                listener.onVideoStateChanged(AppPaths.inContacts);
            } else {
                listener.onAudioOnlyChanged(AppPaths.inContacts);
            }

        }
    }

    public void unregister() {
        DeviceUtils.endCall();

    }

    public void setCameraEnabledPref(boolean enabled) {
        // The preference is saved first. The camera is then switched on the first call that
        // getCalls() returns, which throws ArrayIndexOutOfBoundsException when there are no calls.
        ConfigStore.getInstance().setVideoEnabled(enabled);
        LinphoneManager.getCore().getCalls()[0].enableCamera(enabled);
    }

    public CallInfo getCurrentCall() {
        // Returns a snapshot of the current call, or null when there is none. Later state changes
        // do not show in the returned CallInfo.
        return LinphoneManager.getCore().getCurrentCall() != null ? new CallInfo(LinphoneManager.getCore().getCurrentCall()) : null;
    }

    public void resumeCall() {
        LinphoneManager.getCallManager().resumeCall();
    }

    public void disableVideo() {
        LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
        if (call == null) {
            return;
        }
        // Works on a copy of the current parameters; updateCall then renegotiates the call without
        // video.
        LinphoneCallParams params = call.getCurrentParamsCopy();
        params.setVideoEnabled(false);
        LinphoneManager.getCore().updateCall(call, params);
    }

    public void setVideoSurfaces(SurfaceView localSurface, SurfaceView previewSurface) {
        // With the same surfaces as last time and an existing window, that window is reattached
        // instead of building a new one, for example after clearVideoWindow detached it.
        if (this.localVideoSurface != null && this.previewSurface != null && this.localVideoSurface
                .equals(localSurface) && this.previewSurface.equals(previewSurface) && videoWindow != null) {
            if (videoWindow != null) {
                synchronized (videoWindow) {
                    LinphoneManager.getCore().setVideoWindow(videoWindow);
                }
            }
        } else {
            this.localVideoSurface = localSurface;
            this.previewSurface = previewSurface;

            // A new window replaces the old one whenever either surface changes. Its listener
            // attaches it to the core when the rendering surface is ready and sets the preview
            // window when the preview surface is ready.
            videoWindow = new AndroidVideoWindowImpl(localSurface, previewSurface, new AndroidVideoWindowImpl.VideoWindowListener() {
                @Override
                public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl videoWindow, SurfaceView surface) {
                    LinphoneManager.getCore().setVideoWindow(videoWindow);
                    localVideoSurface = surface;
                    // Rotation is reset to 0 each time the rendering surface becomes ready.
                    LinphoneManager.getCore().setDeviceRotation(0);
                }

                @Override
                public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl videoWindow) {
                }

                @Override
                public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl videoWindow, SurfaceView surface) {
                    SipManager.this.previewSurface = surface;
                    if (SipManager.this.previewSurface != null) {
                        LinphoneManager.getCore().setPreviewWindow(SipManager.this.previewSurface);
                    }
                }

                @Override
                public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl videoWindow) {
                }
            });

            if (videoWindow != null) {
                // Locks on the window so this attachment does not interleave with the detachment
                // in clearVideoWindow, which locks on the same object.
                synchronized (videoWindow) {
                    LinphoneManager.getCore().setVideoWindow(videoWindow);
                }
            }
        }
    }

    public void clearVideoWindow() {
        if (videoWindow != null) {
            // Detaches the window from the core but keeps videoWindow, so a later setVideoSurfaces
            // call with the same surfaces can reattach it.
            synchronized (videoWindow) {

                Log.i("TAG", "video fragment on pause destroy");
                LinphoneManager.getCore().setVideoWindow(null);
            }
        }

    }

    public void attachActivity(Activity activity) {
        LinphoneManager.attachActivity(activity);
    }

    public void detachActivity(Activity activity) {
        LinphoneManager.detachActivity(activity);
    }

    public boolean isVideoCallActive() {
        return TelephonyHelper.isCallInProgress(LinphoneManager.getCore().getCurrentCall());
    }

    public boolean isLocalVideoEnabled() {
        // False when there is no current call; otherwise the negotiated local video flag, read
        // from a copy of the current parameters.
        return LinphoneManager.getCore().getCurrentCall() != null ? LinphoneManager.getCore().getCurrentCall().getCurrentParamsCopy().getVideoEnabled() : false;
    }

    public boolean isRemoteVideoEnabled() {
        LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
        LinphoneCallParams remote = call != null ? call.getRemoteParams() : null;
        // False when there is no call or the remote side has not sent parameters.
        return remote != null && remote.getVideoEnabled();
    }

    public boolean isVideoEnabledSetting() {
        return ConfigStore.getInstance().isVideoEnabled();
    }

    public boolean isEchoCancelled() {
        return ConfigStore.getInstance().isEchoCancelled();
    }

    public boolean isSpeakerEnabled() {
        return LinphoneManager.getCore().isSpeakerEnabled();
    }

    public boolean isMicMuted() {
        return LinphoneManager.getCore().isMicMuted();
    }

    public void acceptVideoUpdate(boolean accepted) {
        LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
        if (call == null) {
            return;
        }
        // Parameters start from createCallParams for the call. When the update is not accepted
        // they are sent unchanged, so the update is still answered but video is not added.
        LinphoneCallParams params = LinphoneManager.getCore().createCallParams(call);
        if (accepted) {
            params.setVideoEnabled(true);
            // enableVideo(true, true) turns on both video capture and video display in the core
            // before the update is accepted.
            LinphoneManager.getCore().enableVideo(true, true);
        }
        try {
            LinphoneManager.getCore().acceptCallUpdate(call, params);
        } catch (LinphoneCoreException e) {
            Log.i("Main", "Call update error:" + e.toString());
        }
    }

    public void setDeviceRotation(int rotation) {
        LinphoneCore lc = LinphoneManager.getCoreIfReady();
        if (lc != null) {
            // A ready core always receives the rotation. The call is re-sent with null params only
            // when the camera is on and video is negotiated, so audio-only calls are not
            // renegotiated.
            lc.setDeviceRotation(rotation);
            LinphoneCall call = lc.getCurrentCall();
            if (call == null) {
                return;
            }

            if (call.cameraEnabled() && call.getCurrentParamsCopy().getVideoEnabled()) {
                lc.updateCall(call, null);
            }
        }
    }

    public void sendInfoMessage(LinphoneManager.MessageContent message) {
        LinphoneManager.getCallManager().sendInfoMessage(message);
    }

    public boolean isTlsEnabled() {
        return ConfigStore.getInstance().isTlsEnabled();
    }

    public void resetMissedCalls() {
        LinphoneManager.getCore().resetMissedCallsCount();
    }

    public void setHold(boolean isHeld) {
        if (isHeld) {
            LinphoneManager.getCallManager().pauseCall();
        } else {
            LinphoneManager.getCallManager().unpauseCall();
        }
    }

    public void answerCall() {
        LinphoneManager.getCallManager().answerCall();
    }

    public void acceptCall() {
        LinphoneManager.getCallManager().acceptCall();
    }

    public boolean isNetworkType(int type) {
        return TelephonyHelper.handleVolumeKey(type);
    }

    public void enableCamera(boolean value) {
        // Applies to the first call only and throws ArrayIndexOutOfBoundsException when no call
        // exists. Unlike setCameraEnabledPref, it leaves the stored preference unchanged.
        LinphoneManager.getCore().getCalls()[0].enableCamera(value);
    }

    public void setMicMuted(boolean muted) {
        LinphoneManager.getCore().muteMic(muted);
    }


    public void setSpeakerEnabled(boolean enable) {
        LinphoneManager.getCore().enableSpeaker(enable);
    }

    public void adjustVolume(int i) {
        LinphoneManager.getInstance().adjustVolume(i);
    }

    public void sendDtmf(String dtmf) {
        // Each accepted key sends one tone and stops it at once. "10" maps to '*' and "11" to '#';
        // for example "7" sends '7', while "12" or any other string sends nothing. A null string
        // throws NullPointerException.
        if (dtmf.equals("#")) {
            LinphoneManager.getCore().sendDtmf('#');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("*")) {
            LinphoneManager.getCore().sendDtmf('*');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("0")) {
            LinphoneManager.getCore().sendDtmf('0');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("1")) {
            LinphoneManager.getCore().sendDtmf('1');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("2")) {
            LinphoneManager.getCore().sendDtmf('2');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("3")) {
            LinphoneManager.getCore().sendDtmf('3');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("4")) {
            LinphoneManager.getCore().sendDtmf('4');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("5")) {
            LinphoneManager.getCore().sendDtmf('5');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("6")) {
            LinphoneManager.getCore().sendDtmf('6');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("7")) {
            LinphoneManager.getCore().sendDtmf('7');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("8")) {
            LinphoneManager.getCore().sendDtmf('8');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("9")) {
            LinphoneManager.getCore().sendDtmf('9');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("10")) {
            LinphoneManager.getCore().sendDtmf('*');
            LinphoneManager.getCore().stopDtmf();
        } else if (dtmf.equals("11")) {
            LinphoneManager.getCore().sendDtmf('#');
            LinphoneManager.getCore().stopDtmf();
        }

    }

    public List<CallLogEntry> getCallHistory() {
        // Entries keep the order of the core's call log array, and each CallLogEntry reads its
        // direction and status once.
        List<LinphoneCallLog> logs = Arrays.asList(LinphoneManager.getCore().getCallLogs());
        List<CallLogEntry> callLog = new ArrayList<CallLogEntry>();

        for (int i = 0; i < logs.size(); i++) {
            callLog.add(new CallLogEntry(logs.get(i)));
        }
        return callLog;
    }

    public void startCall(boolean videoEnabled, ContactInfo contact) {
        // Nothing is dialled here. The video choice is stored in AppPaths and ConfigStore, and the
        // contact is then sent as an info message.
        AppPaths.videoCall = videoEnabled;
        ConfigStore.getInstance().setVideoEnabled(videoEnabled);
        sendNotification(contact);
    }

    public void playFile(String filePath) {
        LinphoneCall call = LinphoneManager.getCore().getCurrentCall();
        // Plays only during a call whose current parameters have video. If open or start returns
        // -1, the attempt ends, and a failed start closes the player first.
        if (call != null && call.getCurrentParamsCopy().getVideoEnabled()) {
            LinphonePlayer player = call.getPlayer();
            if (player.open(filePath) == -1) {

                return;
            }

            if (player.start() == -1) {
                player.close();

                String message = "Could not start playing " + filePath;
                return;
            }
        }
    }

    public void endVideoCall() {
        // The stored video preference is cleared, then the current call is paused through the call
        // manager rather than terminated.
        ConfigStore.getInstance().setVideoEnabled(false);
        LinphoneManager.getCallManager().pauseCall();
    }

    public boolean handleKeyEvent(Activity activity, int keyCode, KeyEvent event) {
        return TelephonyHelper.handleBackKey(activity, keyCode, event);
    }
    public boolean isInConference(){
        return LinphoneManager.getCore().isInConference();
    }
    public int getConferenceSize(){
        return LinphoneManager.getCore().getConferenceSize();
    }

    public int getCallsCount(){
        return LinphoneManager.getCore().getCallsNb();
    }

    public void sendNotification(ContactInfo contact) {

        // Wraps the contact's display name and text in a TextMessage and passes it to the call
        // manager's sendInfoMessage. A null contact throws NullPointerException.
        LinphoneManager.MessageContent content = new TextMessage();
        content.setDisplayedName(contact.getDisplayName());
        content.setText(contact.getText());
        LinphoneManager.getCallManager().sendInfoMessage(content);
    }

    /**
     * Plain holder for the text and display name that sendNotification sends.
     */
    class TextMessage implements LinphoneManager.MessageContent {

        private String text;
        private String displayedName;

        @Override
        public void setText(CharSequence seq) {
            // Converts the sequence to a String when stored, so getText returns a String. A null
            // sequence throws NullPointerException.
            text = seq.toString();
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        @Override
        public void setDisplayedName(String display) {
            displayedName = display;

        }

        @Override
        public String getDisplayedName() {
            return displayedName;
        }

    }

    private void registerAccount() {
        android.util.Log.i("sip", "sip server ready");
        ConfigStore cfg = ConfigStore.getInstance();
        // Marks the account registered and turns on video and echo cancellation in ConfigStore
        // before registration is tried, so these settings stay in place even if registerSip fails.
        cfg.setRegistered(true);
        cfg.setVideoEnabled(true);
        cfg.setEchoCancelled(true);
        LinphoneAuthInfo authInfo = null;
        authInfo = LinphoneCoreFactory.instance().createAuthInfo(
                AppPaths.accountName, null, AppPaths.deviceSerial, null, null, AppPaths.accountToken);
        configureCodecs();
        try {
            DeviceUtils.registerSip(authInfo, AppPaths.port);
        } catch (LinphoneCoreException e) {
            android.util.Log.i("sip", e.toString());
            e.printStackTrace();
        }
        // Subscribes to network changes, which arrive in onNotify.
        NetCenter.getInstance().addListener(this);
        messageHandler.sendEmptyMessage(505);
    }

    // Only PCMU, PCMA and opus audio and H264 video stay enabled
    private void configureCodecs() {
        LinphoneCore linphoneCore = LinphoneManager.getCoreIfReady();
        // The result of getCoreIfReady is used without a null check, so a core that is not ready
        // throws NullPointerException here.
        PayloadType audioPayloadTypes[] = linphoneCore.getAudioCodecs();
        for (final PayloadType payloadType : audioPayloadTypes) {
            // The MIME match is case-sensitive: for example "opus" is enabled, while "G722" is
            // disabled. A failure on any payload is logged and the loop continues.
            if (payloadType.getMime().equals("PCMU")
                    || payloadType.getMime().equals("PCMA")
                    || payloadType.getMime().equals("opus")) {
                try {
                    LinphoneManager.getCoreIfReady().enablePayloadType(payloadType, true);

                } catch (LinphoneCoreException e) {
                    android.util.Log.e("SetError", e.toString());
                }
            } else {
                try {
                    LinphoneManager.getCoreIfReady().enablePayloadType(payloadType, false);
                } catch (LinphoneCoreException e) {
                    android.util.Log.e("SetError", e.toString());
                }
            }
        }
        PayloadType videoPayloadTypes[] = linphoneCore.getVideoCodecs();
        for (final PayloadType payloadType : videoPayloadTypes) {
            if (payloadType.getMime().equals("H264")) {
                try {
                    LinphoneManager.getCoreIfReady().enablePayloadType(payloadType, true);
                } catch (LinphoneCoreException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    LinphoneManager.getCoreIfReady().enablePayloadType(payloadType, false);
                } catch (LinphoneCoreException e) {
                    android.util.Log.e("SetError", e.toString());
                }
            }
        }
    }

    @Override
    public void onNotify(int type) {
        System.out.println("sip on net change");
        LinphoneAuthInfo authInfo = null;
        switch (type) {
            case 2:
            case 5: {
                System.out.println(SettingsStore.getInstance().getFallbackIp());
                System.out.println(SettingsStore.getInstance().getFallbackPort());
                AppPaths.fallbackIp = SettingsStore.getInstance().getFallbackIp();
                // An empty fallback port reuses the primary port, so "" with port 17582 gives
                // 17582. A non-empty value must be numeric, or Integer.valueOf throws.
                if (SettingsStore.getInstance().getFallbackPort().equals("")) {
                    AppPaths.fallbackPort = AppPaths.port;
                } else {
                    AppPaths.fallbackPort = Integer.valueOf(SettingsStore.getInstance().getFallbackPort());
                }
                authInfo = LinphoneCoreFactory.instance().createAuthInfo(
                        AppPaths.accountName, null, AppPaths.deviceSerial, null, null, AppPaths.fallbackIp);
                System.out.println(authInfo.toString());
                try {
                    // When the service is ready, the callback runs directly on this thread.
                    // Otherwise a waiting thread registers and posts 505, so the handler runs the
                    // callback on its own Looper thread.
                    if (LinphoneService.isReady()) {
                        DeviceUtils.registerSip(authInfo, AppPaths.fallbackPort);

                        if (instance.registrationCallback != null) {
                            instance.registrationCallback.onRegistered();
                            instance.registrationCallback = null;
                        }
                    } else {
                        new Thread() {
                            public void run() {
                                super.run();
                                // Uses the same 30 ms polling as ServiceWaitThread. The auth info
                                // is rebuilt from AppPaths after the wait, so any values changed
                                // in the meantime are used.
                                while (!LinphoneService.isReady()) {
                                    try {
                                        this.sleep(30L);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException("waiting thread sleep() has been interrupted");
                                    }
                                }
                                LinphoneAuthInfo authInfo = LinphoneCoreFactory.instance().createAuthInfo(
                                        AppPaths.accountName, null, AppPaths.deviceSerial, null, null, AppPaths.fallbackIp);
                                try {
                                    android.util.Log.i("sip", "sip ready");
                                    DeviceUtils.registerSip(authInfo, AppPaths.fallbackPort);
                                    messageHandler.sendEmptyMessage(505);
                                } catch (Exception e1) {

                                }
                            }
                        }.start();
                    }
                } catch (LinphoneCoreException e) {
                    android.util.Log.i("sip", e.toString());
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                authInfo = LinphoneCoreFactory.instance().createAuthInfo(
                        AppPaths.accountName, null, AppPaths.deviceSerial, null, null, AppPaths.accountToken);
                try {
                    if (LinphoneService.isReady()) {
                        DeviceUtils.registerSip(authInfo, AppPaths.port);
                        messageHandler.sendEmptyMessage(505);
                    } else {
                        // When the service is not ready, ServiceWaitThread runs the full
                        // registerAccount path, including codec setup and its own 505.
                        registerThread = new ServiceWaitThread();
                        registerThread.start();
                    }
                } catch (LinphoneCoreException e) {
                    android.util.Log.i("sip", e.toString());
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    // Waits until the service is ready, then registers the account
    class ServiceWaitThread extends Thread {
        /**
         * Polls LinphoneService.isReady() every 30 ms. An interrupt ends the thread with a
         * RuntimeException and no registration.
         */
        public void run() {
            while (!LinphoneService.isReady()) {
                try {
                    this.sleep(30L);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            android.util.Log.i("sip", "sip ready");
            registerAccount();
            // Cleared after registering so the field no longer refers to a finished thread.
            registerThread = null;
        }
    }
}
