package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the SIP core that LinphoneService starts, the screens attached to it, and the call
 * operations (CallManager) the SIP screens use.
 */
public class LinphoneManager {
    private static LinphoneManager instance;
    private final Context context;
    private final LinphoneCore core;
    private final CallManager callManager = new CallManager();
    private final List<Activity> activities = new ArrayList<>();

    private LinphoneManager(Context context) {
        this.context = context.getApplicationContext();
        core = LinphoneCoreFactory.instance().createLinphoneCore(null, this.context);
    }

    public static synchronized LinphoneManager createAndStart(Context context) {
        if (instance == null) instance = new LinphoneManager(context);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.core.terminateAllCalls();
            instance.core.destroy();
        }
        instance = null;
    }

    public static synchronized LinphoneManager getInstance() {
        return instance;
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static LinphoneCore getCore() {
        return instance.core;
    }

    /** Null until the service has started the core. */
    public static synchronized LinphoneCore getCoreIfReady() {
        return instance != null ? instance.core : null;
    }

    public static boolean hasActiveCall() {
        LinphoneCore lc = getCoreIfReady();
        return lc != null && lc.getCallsNb() > 0;
    }

    public static CallManager getCallManager() {
        return instance.callManager;
    }

    public static void attachActivity(Activity activity) {
        if (!instance.activities.contains(activity)) instance.activities.add(activity);
    }

    public static void detachActivity(Activity activity) {
        instance.activities.remove(activity);
    }

    /** Back in front: the account registrations are refreshed. */
    public void resume() {
        core.refreshRegisters();
    }

    /** Soft volume: one step of the call volume up (i > 0) or down. */
    public void adjustVolume(int i) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, i > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /** An address to call: the text is the SIP address, the displayed name its label. */
    public interface MessageContent {
        void setText(CharSequence text);

        CharSequence getText();

        void setDisplayedName(String name);

        String getDisplayedName();
    }

    public class CallManager {
        public void terminateCall() {
            LinphoneCall call = core.getCurrentCall();
            if (call != null) core.terminateCall(call);
        }

        /** Answers the ringing call with params; false if it can't be answered. */
        public boolean updateCallParams(LinphoneCall call, LinphoneCallParams params) {
            try {
                core.acceptCallWithParams(call, params);
                return true;
            } catch (LinphoneCoreException e) {
                return false;
            }
        }

        /** Answers the current call if it still rings. */
        public void acceptCall() {
            LinphoneCall call = core.getCurrentCall();
            if (call != null && call.getState() == LinphoneCall.State.IncomingReceived) {
                updateCallParams(call, core.createCallParams(call));
            }
        }

        public void answerCall() {
            acceptCall();
        }

        public void pauseCall() {
            LinphoneCall call = core.getCurrentCall();
            if (call != null) core.pauseCall(call);
        }

        public void unpauseCall() {
            for (LinphoneCall call : core.getCalls()) {
                if (call.getState() == LinphoneCall.State.Paused) {
                    core.resumeCall(call);
                    return;
                }
            }
        }

        public void resumeCall() {
            unpauseCall();
        }

        /** Calls the address in content's text, with video as the SIP settings say. */
        public void sendInfoMessage(MessageContent content) {
            try {
                String to = content.getText().toString();
                if (!to.startsWith("sip:")) {
                    // A bare number is completed with the domain of the registered account.
                    LinphoneProxyConfig cfg = core.getDefaultProxyConfig();
                    to = "sip:" + to + "@" + (cfg != null ? cfg.getDomain() : AppPaths.accountToken);
                }
                LinphoneAddress address = LinphoneCoreFactory.instance().createLinphoneAddress(to);
                address.setDisplayName(content.getDisplayedName());
                LinphoneCallParams params = core.createCallParams(null);
                params.setVideoEnabled(ConfigStore.getInstance().isVideoEnabled());
                core.inviteAddressWithParams(address, params);
            } catch (LinphoneCoreException e) {
                android.util.Log.e("sip", e.toString());
            }
        }
    }
}
