/*
 * Static helpers for a SIP calling screen: key handling, call-state checks and network checks.
 * handleBackKey sends the user to the home screen instead of leaving the activity. handleVolumeKey
 * routes volume keys to SipManager's soft volume while LinphoneService is ready. isCallInProgress
 * extends isCallActive with the paused states. isNetworkConnected combines the active network's
 * connected flag with isNetworkUsable, which rejects only three slow mobile subtypes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.garsavo.sipmodel.LinphoneService;

import org.linphone.core.LinphoneCall;
import org.linphone.mediastream.Log;
import org.linphone.mediastream.video.capture.hwconf.Hacks;

/**
 * sip具体功能
 */
public final class TelephonyHelper {

    public static boolean handleBackKey(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first press counts, since the repeat count must be 0. Launching the home
            // intent puts the activity in the background rather than finishing it, and returning
            // true tells the caller the key was consumed.
            Intent intent = new Intent()
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 控制声音的大小软件控制
     */
    public static boolean handleVolumeKey(int keyCode) {
        // The key is passed on if it is not a volume key, or if soft volume is not needed and
        // the device is below API 15. In every other case it is consumed here.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                || !Hacks.needSoftvolume() && Build.VERSION.SDK_INT < 15) {
            return false;
        }
        if (!LinphoneService.isReady()) {
            Log.i("Couldn't change softvolume has service is not running");
            // The key is still reported as handled even though no volume change happens.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Each press moves the volume by one step: +1 for up and -1 for down.
            SipManager.getInstance().adjustVolume(1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            SipManager.getInstance().adjustVolume(-1);
        }
        return true;
    }

    public static boolean isCallActive(LinphoneCall call) {
        if (call == null) return false;
        LinphoneCall.State callState = call.getState();
        // A null call is never active; ringing, outgoing and paused states also return false here.
        return (callState == LinphoneCall.State.Connected ||
                callState == LinphoneCall.State.CallUpdating ||
                callState == LinphoneCall.State.CallUpdatedByRemote ||
                callState == LinphoneCall.State.StreamsRunning ||
                callState == LinphoneCall.State.Resuming);
    }

    //是否有呼叫过程
    public static boolean isCallInProgress(LinphoneCall call) {
        if (call == null) return false;
        LinphoneCall.State callState = call.getState();
        return (isCallActive(call) ||
                callState == LinphoneCall.State.Paused ||
                callState == LinphoneCall.State.PausedByRemote ||
                callState == LinphoneCall.State.Pausing);
    }

    /**
     * 有网络连接
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && isNetworkUsable(ni.getType(), ni.getSubtype());
    }

    /**
     * 判断移动网络是否可用，注意在非移动网络下是永远返回true的(如果网络连接的话)
     *
     * @param type    {@link android.net.ConnectivityManager#TYPE_MOBILE}
     * @param subtype 移动网络子类型
     */
    private static boolean isNetworkUsable(int type, int subtype) {
        if (type == ConnectivityManager.TYPE_MOBILE) {
            // For example, a mobile network with subtype EDGE returns false, while mobile LTE or
            // any Wi-Fi connection returns true.
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
            }
        }
        return true;
    }

}
